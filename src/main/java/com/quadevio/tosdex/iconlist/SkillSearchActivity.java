/*
 * Lets the user choose skills to filter by. The skill names come from a comma-separated string
 * from AppPaths, and the choice is saved under FITERTYPE_SKILLS as one '0'/'1' flag per skill.
 * Each chosen skill also appears as a removable tag in a horizontal strip, which selectedSkills
 * and selectedViews keep in step. The label view shows filteredItems, which filterSkills rebuilds
 * from the query text and updateLabels pushes out. saveSelection writes the flags and puts the
 * count in the title.
 */
package com.quadevio.tosdex.iconlist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.libs.labelsview.LabelsView;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;

import java.util.ArrayList;
import java.util.List;

public class SkillSearchActivity extends BaseActivity {
	private TextView titleView;
	EditText queryInput;
	ImageView cleanQueryButton;
	LabelsView labelsView;
	private HorizontalScrollView selectedScrollView;
	private LinearLayout selectedContainer;
	private LinearLayout resetLayout;
	/**
	 * Parallel to selectedSkills: index i holds the tag view for the name at index i.
	 */
	private List<View> selectedViews;
	private List<String> selectedSkills;
	/**
	 * Every skill in source order, where index i matches character i of the saved flag string.
	 */
	List<SkillFilterItem> skillItems;
	/**
	 * The subset of skillItems whose label contains the current query, kept in the same order.
	 */
	List<SkillFilterItem> filteredItems;
	Thread searchThread;

	private void initViews() {
		AppLogger.logEnter(studioName);
		setContentView(R.layout.skill_search);
		titleView = findViewById(R.id.textViewTitle);
		queryInput = findViewById(R.id.textViewQuery);
		cleanQueryButton = findViewById(R.id.imageViewCleanQuery);
		selectedScrollView = findViewById(R.id.horizontalScrollViewDidSelect);
		selectedContainer = findViewById(R.id.linearLayoutDidSelect);
		labelsView = findViewById(R.id.labels);
		resetLayout = findViewById(R.id.linearLayoutReset);
	}

	private void bindListeners() {
		AppLogger.logEnter(studioName);
		resetLayout.setOnClickListener(new ClearAllClickListener(this));
		queryInput.addTextChangedListener(new QueryTextWatcher(this));
		cleanQueryButton.setOnClickListener(new ClearSearchClickListener(this));
		labelsView.setOnLabelClickListener(new SkillLabelClickListener(this));
	}

	/**
	 * Appends the name and builds its grey tag, which holds the text and a close button whose
	 * listener keeps the name. The view goes into selectedViews right after the name goes into
	 * selectedSkills, so the two lists stay aligned.
	 */
	final void addSelectedSkill(String skillName) {
		selectedSkills.add(skillName);
		LinearLayout skillLayout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 0, 0, 0);
		skillLayout.setLayoutParams(params);
		skillLayout.setOrientation(LinearLayout.HORIZONTAL);
		skillLayout.setGravity(Gravity.CENTER);
		skillLayout.setPadding(5, 5, 5, 5);
		skillLayout.setBackgroundDrawable(new ColorDrawable(0xff656565));
		
		TextView skillText = new TextView(this);
		skillText.setText(skillName);
		skillText.setTextSize(14);
		skillText.setTextColor(0xffffffff);
		skillText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		skillText.setGravity(Gravity.CENTER);
		
		skillLayout.addView(skillText);
		
		Button closeButton = new Button(this);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(50, 50);
		closeButton.setLayoutParams(btnParams);
		closeButton.setBackgroundResource(R.drawable.icon_btn_close);
		skillLayout.addView(closeButton);
		
		closeButton.setOnClickListener(new SkillTagClickListener(this, skillName));
		selectedContainer.addView(skillLayout);
		selectedScrollView.fullScroll(View.FOCUS_RIGHT);
		selectedViews.add(skillLayout);
	}

	/**
	 * Removes only the first match, taking out the name and the view at the same index so both
	 * lists stay aligned. An unknown name changes nothing.
	 */
	final void removeSelectedSkill(String skillName) {
		for (int i = 0; i < selectedSkills.size(); i++) {
			if (selectedSkills.get(i).equals(skillName)) {
				selectedSkills.remove(i);
				selectedContainer.removeView(selectedViews.get(i));
				selectedViews.remove(i);
				break;
			}
		}
	}

	final void filterSkills() {
		filteredItems.clear();
		String query = queryInput.getText().toString().toLowerCase();
		for (int i = 0; i < skillItems.size(); i++) {
			// Matching is a case-insensitive substring test, and an empty query keeps every skill.
			// For example, query "Atk" keeps label "ATK up" but not "Heal".
			if (query.length() > 0 && !skillItems.get(i).label.toLowerCase().contains(query)) {
				continue;
			}
			filteredItems.add(skillItems.get(i));
		}
	}

	/**
	 * Selection is set by position in filteredItems, not in skillItems. If the query leaves two
	 * items and only the second is selected, the list passed is [1].
	 */
	final void updateLabels() {
		labelsView.setLabels(filteredItems, new SkillLabelTextProvider(this));
		List<Integer> selection = new ArrayList<Integer>();
		for (int i = 0; i < filteredItems.size(); i++) {
			if (filteredItems.get(i).selected) {
				selection.add(i);
			}
		}
		labelsView.setSelects(selection);
	}

	// Stores one '0'/'1' per skill, or an empty string when nothing is selected.
	final void saveSelection() {
		// Example: three skills with only the second selected give "010" and a title count of 1.
		String selectionStr = "";
		int count = 0;
		for (int i = 0; i < skillItems.size(); i++) {
			if (skillItems.get(i).selected) {
				selectionStr += "1";
				count++;
			}
			else {
				selectionStr += "0";
			}
		}

		if (count == 0) {
			selectionStr = "";
		}
		
		settings.edit().putString("FITERTYPE_SKILLS",  selectionStr).commit();
		titleView.setText("技能篩選(" + count + ")");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		bindListeners();
		skillItems = new ArrayList<SkillFilterItem>();
		selectedViews = new ArrayList<View>();
		selectedSkills = new ArrayList<String>();
		filteredItems = new ArrayList<SkillFilterItem>();
		String[] apiSkills = AppPaths.getInstance().getSkillSearchName().split(",");
		String selectionStr = settings.getString("FITERTYPE_SKILLS", "");
		// Saved flags of the wrong length are wiped, so the substring below never reads past the
		// end of the string.
		if (apiSkills.length != selectionStr.length()) {
			settings.edit().putString("FITERTYPE_SKILLS", "").commit();
			selectionStr = "";
		}
		for (int i = 0; i < apiSkills.length; i++) {
			// A "1" at character i restores skill i as selected and adds its tag. The lists were
			// created just above, so addSelectedSkill can append to them.
			if (selectionStr.length() > 0 && selectionStr.substring(i, i + 1).equals("1")) {
				skillItems.add(new SkillFilterItem(apiSkills[i], true));
				addSelectedSkill(apiSkills[i]);
			}
			else {
				skillItems.add(new SkillFilterItem(apiSkills[i], false));
			}
		}
		// Saving right away writes back any wiped flags and sets the title count.
		filterSkills();
		updateLabels();
		saveSelection();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
