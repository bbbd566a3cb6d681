/*
 * Shows one Dragon as a fixed-ratio card of images and text that the fragment builds in code, with
 * a row of buttons to switch between the dragon's skills. onCreateView reads the dragon from the
 * arguments and sizes the card to the screen. It then creates every view through a
 * PercentLayoutHelper, wires the click listeners and calls bindDragon and bindSkills. bindSkills
 * runs again on each skill-button click and redraws from the shared selectedSkill field. The image
 * views must exist before any bind method runs, because each one reads its view's layout params to
 * size the image it loads.
 */
package com.quadevio.tosdex.showdragons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.PercentLayoutHelper;
import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseFragmentActivity;

public class ShowDragonsFragment extends Fragment {
	/**
	 * Either handed in by newInstance or created in onCreateView when still null; every drawable
	 * on the card is loaded through it with ImageLoader.SOURCE_RESOURCE.
	 */
	ImageLoader imageLoader;
	Dragon dragon;
	/**
	 * Built in onCreateView from the computed card size and used later by loadLevelIcon, so it is
	 * null until the view has been created.
	 */
	PercentLayoutHelper layoutHelper;

	ImageView backgroundImage, stoneImage, raceImage, levelImage, modeIcon;
	TextView nameText;
	ImageView levelIcon;
	AutoResizeToCorpInsideTextView descriptionText;
	ImageView modeBadge;
	TextView modeNameText;
	ImageView skillIcon;
	TextView skillTypeText;
	AutoResizeToCorpInsideTextView secondDescriptionText;
	/**
	 * Six slots, filled in onCreateView; bindSkills indexes them from 0 up to dragon.level - 1, so
	 * it relies on the level being at most skillButtons.length.
	 */
	Button[] skillButtons = new Button[6];
	AutoResizeToCorpInsideTextView skillText;
	TextView conditionText;
	TextView numberText;

	/**
	 * One-based index of the skill on show; the default of 1 means the first skill is shown when
	 * the card opens, and a value above dragon.level leaves no button selected and the skill text
	 * empty.
	 */
	int selectedSkill = 1;

	/**
	 * Stores the loader directly on the instance rather than in the arguments, so it is lost if
	 * the system re-creates the fragment; onCreateView covers that case.
	 */
	public static ShowDragonsFragment newInstance(ImageLoader imageLoader){
		ShowDragonsFragment myFragment = new ShowDragonsFragment();
		myFragment.imageLoader = imageLoader;
		return myFragment;
	}

	/**
	 * Finishes the host activity when no dragon was supplied. Otherwise it resolves drawables by
	 * building resource names from the dragon's fields and looks them up with getIdentifier.
	 */
	private void bindDragon(){
		if(dragon == null){
			getActivity().finish();
		}else{
			// For example, mode 2 and attribute 3 look up the drawable named "stone2_3".
			int stone_drawable_id = getActivity().getResources().getIdentifier("stone"+dragon.mode+"_"+dragon.attribute, "drawable", getActivity().getPackageName());
			imageLoader.displayImage(Integer.toString(stone_drawable_id), stoneImage, stoneImage.getLayoutParams().width, stoneImage.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);

			// The race layer is drawn only for a positive race value; otherwise raceImage keeps
			// whatever it showed before.
			if(dragon.race > 0){
				int race_drawable_id = getActivity().getResources().getIdentifier("race"+dragon.race, "drawable", getActivity().getPackageName());
				imageLoader.displayImage(Integer.toString(race_drawable_id), raceImage, raceImage.getLayoutParams().width, raceImage.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
			}

			// The level overlay is offset by one, so level 3 with mode 2 resolves "level2_2", and
			// level 1 or lower draws no overlay.
			if(dragon.level > 1){
				int level_drawable_id = getActivity().getResources().getIdentifier("level"+dragon.mode+"_"+(dragon.level-1), "drawable", getActivity().getPackageName());
				imageLoader.displayImage(Integer.toString(level_drawable_id), levelImage, levelImage.getLayoutParams().width, levelImage.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
			}

			loadModeIcon(dragon.mode, modeIcon);
			nameText.setText(dragon.name);
			loadLevelIcon(dragon.level, levelIcon);
			descriptionText.setText(dragon.description);
			secondDescriptionText.setText(dragon.secondDescription);

			// Only modes 1 to 8 set the badge and label; any other mode leaves both untouched.
			switch(dragon.mode){
			case 1:
				modeBadge.setBackgroundResource(R.drawable.mode1);
				modeNameText.setText("連鎖龍紋");
				break;
			case 2:
				modeBadge.setBackgroundResource(R.drawable.mode2);
				modeNameText.setText("轉動龍印");
				break;
			case 3:
				modeBadge.setBackgroundResource(R.drawable.mode3);
				modeNameText.setText("破碎龍咒");
				break;
			case 4:
				modeBadge.setBackgroundResource(R.drawable.mode4);
				modeNameText.setText("映照龍符");
				break;
			case 5:
				modeBadge.setBackgroundResource(R.drawable.mode5);
				modeNameText.setText("疾速龍玉");
				break;
			case 6:
				modeBadge.setBackgroundResource(R.drawable.mode6);
				modeNameText.setText("裂空龍刃");
				break;
			case 7:
				modeBadge.setBackgroundResource(R.drawable.mode7);
				modeNameText.setText("落影龍璃");
				break;
			case 8:
				modeBadge.setBackgroundResource(R.drawable.mode8);
				modeNameText.setText("擴散龍結");
				break;
			}

			numberText.setText("No. "+dragon.number);
		}
	}

	/**
	 * Resolves the drawable named "icon_dragon_mode_" plus the id and loads it sized to the target
	 * view's layout params.
	 */
	private void loadModeIcon(int name_id, ImageView imageView){
		int icon_drawable_id = getActivity().getResources().getIdentifier("icon_dragon_mode_"+name_id, "drawable", getActivity().getPackageName());
		imageLoader.displayImage(Integer.toString(icon_drawable_id), imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);
	}

	/**
	 * Shows one button per skill the dragon has and gives the selected one the "_l" drawable and
	 * the rest the "_d" drawable. It then fills the type, text and condition views from the
	 * matching skill fields.
	 */
	private void bindSkills(){
		if(dragon == null){
			getActivity().finish();
		}else{
			String skill_text = "";
			String skill_condition = "";
			String skill_type = "";
			// This only ever makes buttons visible; buttons past dragon.level stay hidden because
			// onCreateView created them INVISIBLE.
			for(int i=0; i<dragon.level; i++){
				skillButtons[i].setVisibility(View.VISIBLE);
				if(selectedSkill == i+1){
					int skill_unexpanded_id = getActivity().getResources().getIdentifier("dragon_skill_"+(i+1)+"_l", "drawable", getActivity().getPackageName());
					skillButtons[i].setBackgroundResource(skill_unexpanded_id);

					// The switch maps the one-based button number to the dragon's numbered skill
					// fields; the default branch falls back to skill 1.
					switch (i + 1) {
					case 1:
						skill_text = dragon.skillText1;
						skill_condition = dragon.skillCondition1;
						skill_type = dragon.skillType1;
						break;
					case 2:
						skill_text = dragon.skillText2;
						skill_condition = dragon.skillCondition2;
						skill_type = dragon.skillType2;
						break;
					case 3:
						skill_text = dragon.skillText3;
						skill_condition = dragon.skillCondition3;
						skill_type = dragon.skillType3;
						break;
					case 4:
						skill_text = dragon.skillText4;
						skill_condition = dragon.skillCondition4;
						skill_type = dragon.skillType4;
						break;
					case 5:
						skill_text = dragon.skillText5;
						skill_condition = dragon.skillCondition5;
						skill_type = dragon.skillType5;
						break;
					case 6:
						skill_text = dragon.skillText6;
						skill_condition = dragon.skillCondition6;
						skill_type = dragon.skillType6;
						break;
					default:
						skill_text = dragon.skillText1;
						skill_condition = dragon.skillCondition1;
						skill_type = dragon.skillType1;
					}

					// Type letters are matched ignoring case; a letter other than a, d, s or c
					// leaves the icon and type label as they were.
					if(skill_type.equalsIgnoreCase("a")){
						skillIcon.setBackgroundResource(R.drawable.icon_sort_icon_0_);
						skillTypeText.setText("攻擊");
					}else if(skill_type.equalsIgnoreCase("d")){
						skillIcon.setBackgroundResource(R.drawable.icon_sort_icon_1_);
						skillTypeText.setText("防禦");
					}else if(skill_type.equalsIgnoreCase("s")){
						skillIcon.setBackgroundResource(R.drawable.icon_sort_icon_2_);
						skillTypeText.setText("特殊");
					}else if(skill_type.equalsIgnoreCase("c")){
						skillIcon.setBackgroundResource(R.drawable.icon_sort_icon_3_);
						skillTypeText.setText("符石轉換");
					}
				}else{
					int skill_unexpanded_id = getActivity().getResources().getIdentifier("dragon_skill_"+(i+1)+"_d", "drawable", getActivity().getPackageName());
					skillButtons[i].setBackgroundResource(skill_unexpanded_id);
				}
			}

			// Written after the loop, so these show only the selected skill; with no match they
			// show an empty text and an empty condition inside the fixed wording.
			skillText.setText(skill_text);
			conditionText.setText("(發動條件：" + skill_condition + " 積分)");
		}
	}

	/**
	 * Levels 2 to 10 pick the matching icon_sN drawable; any other value, including 1, 0,
	 * negatives or anything above 10, falls back to icon_s1. The two floats repeat the width and
	 * height given when levelIcon was created.
	 */
	private void loadLevelIcon(int level, ImageView iconImage){
		switch(level){
		case 2:
			layoutHelper.setImage(iconImage, R.drawable.icon_s2, 0.65f, 0.0325f);
			break;
		case 3:
			layoutHelper.setImage(iconImage, R.drawable.icon_s3, 0.65f, 0.0325f);
			break;
		case 4:
			layoutHelper.setImage(iconImage, R.drawable.icon_s4, 0.65f, 0.0325f);
			break;
		case 5:
			layoutHelper.setImage(iconImage, R.drawable.icon_s5, 0.65f, 0.0325f);
			break;
		case 6:
			layoutHelper.setImage(iconImage, R.drawable.icon_s6, 0.65f, 0.0325f);
			break;
		case 7:
			layoutHelper.setImage(iconImage, R.drawable.icon_s7, 0.65f, 0.0325f);
			break;
		case 8:
			layoutHelper.setImage(iconImage, R.drawable.icon_s8, 0.65f, 0.0325f);
			break;
		case 9:
			layoutHelper.setImage(iconImage, R.drawable.icon_s9, 0.65f, 0.0325f);
			break;
		case 10:
			layoutHelper.setImage(iconImage, R.drawable.icon_s10, 0.65f, 0.0325f);
			break;
		default:
			layoutHelper.setImage(iconImage, R.drawable.icon_s1, 0.65f, 0.0325f);
		}
	}

	/**
	 * Sizes the card to the usable screen, builds every view, attaches listeners and binds the
	 * data. Children are added to the RelativeLayout in drawing order, so later views draw over
	 * earlier ones.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must carry the dragon under "mDragon". imageLoader is set by newInstance,
		// or made here when the system re-creates the fragment.
		dragon = (Dragon) getArguments().getParcelable("mDragon");
		if (imageLoader == null) imageLoader = new ImageLoader(getActivity(), -1);

		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.weight_to_absolute, container, false);
		RelativeLayout parent = (RelativeLayout) root.findViewById(R.id.relativeLayoutRoot);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float fullWidth = displaymetrics.widthPixels;
		float fullHeight = displaymetrics.heightPixels;

		int result = 0;
		// Uses the system's status bar height when the framework defines it, otherwise 25dp; 44dp
		// more is then reserved at the bottom.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		if(result == 0){
			result = (int)(25.0f * getResources().getDisplayMetrics().density);
		}
		int marginBottom = (int)(44.0f * getResources().getDisplayMetrics().density);

		// With 1080x1920 pixels, density 3 and the 25dp fallback, this is 1920 - 75 - 132 = 1713.
		float displayHeight = fullHeight - result - marginBottom;
		int layoutHeight, layoutWidth;

		// 資訊卡高寬比為 3:2，依可用空間決定以寬度或高度為準
		if(displayHeight / fullWidth >= 1.5f){
			// In that example 1713 / 1080 is about 1.59, so width wins: the card is 1080 wide and
			// 1620 tall. At 1080x1800 the same math gives 1593 / 1080 ≈ 1.48, so height wins: 1593
			// tall and 1062 wide.
			layoutHeight = (int)(fullWidth * 1.5f);
			layoutWidth = (int)fullWidth;
		}else{
			layoutHeight = (int) displayHeight;
			layoutWidth = (int)(displayHeight / 1.5f);
		}
		layoutHelper = new PercentLayoutHelper(getActivity(), parent, layoutWidth, layoutHeight);

		// Added first so it sits beneath everything else on the card.
		backgroundImage = layoutHelper.createImageView(0, 0, 1.0f, 1.0f, ImageView.ScaleType.FIT_XY);
		parent.addView(backgroundImage);

		// Stone, race and level views share one rectangle and are stacked in that order, so the
		// race and level images overlay the stone.
		stoneImage = layoutHelper.createImageView(0, 0.145f, 1.0f, 0.365f, ImageView.ScaleType.CENTER_INSIDE);
		parent.addView(stoneImage);

		raceImage = layoutHelper.createImageView(0, 0.145f, 1.0f, 0.365f, ImageView.ScaleType.CENTER_INSIDE);
		parent.addView(raceImage);

		levelImage = layoutHelper.createImageView(0, 0.145f, 1.0f, 0.365f, ImageView.ScaleType.CENTER_INSIDE);
		parent.addView(levelImage);

		// Loaded only after the view exists, because the requested size comes from its layout
		// params.
		imageLoader.displayImage(Integer.toString(R.drawable.icon_dragon_bg), backgroundImage, backgroundImage.getLayoutParams().width, backgroundImage.getLayoutParams().height, ImageLoader.SOURCE_RESOURCE);

		modeIcon = layoutHelper.createImageView(0, 0, 0.21f, 0.13f, ImageView.ScaleType.FIT_XY);
		parent.addView(modeIcon);

		nameText = layoutHelper.createTextView(0.21f, 0.0195f, 0.65f, 0.0455f);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setShadowLayer(1.0f, -2f, -2f, 0xFF000000);
		nameText.setTextColor(0xFFFFFFFF);
		nameText.setSingleLine(true);
		parent.addView(nameText);

		levelIcon = layoutHelper.createImageView(0.21f, 0.065f, 0.65f, 0.0325f, ImageView.ScaleType.FIT_START);
		parent.addView(levelIcon);

		descriptionText = layoutHelper.createTextView(0.065f, 0.605f, 0.88f, 0.08f);
		descriptionText.setShadowLayer(1.0f, 2f, 2f, 0xFF000000);
		descriptionText.setTextColor(0xFFFFFFFF);
		parent.addView(descriptionText);

		modeBadge = layoutHelper.createImageView(0.5283f, 0.697f, 0.04125f, 0.0275f, ImageView.ScaleType.FIT_CENTER);
		parent.addView(modeBadge);

		modeNameText = layoutHelper.createTextView(0.68f, 0.695f, 0.27f, 0.03f);
		modeNameText.setGravity(Gravity.CENTER);
		modeNameText.setShadowLayer(1.0f, 2f, 2f, 0xFF000000);
		modeNameText.setTextColor(0xFFFFFFFF);
		modeNameText.setSingleLine(true);
		parent.addView(modeNameText);

		skillIcon = layoutHelper.createImageView(0.5283f, 0.84f, 0.04125f, 0.0275f, ImageView.ScaleType.FIT_CENTER);
		parent.addView(skillIcon);

		skillTypeText = layoutHelper.createTextView(0.68f, 0.84f, 0.27f, 0.03f);
		skillTypeText.setGravity(Gravity.CENTER);
		skillTypeText.setShadowLayer(1.0f, 2f, 2f, 0xFF000000);
		skillTypeText.setTextColor(0xFFFFFFFF);
		skillTypeText.setSingleLine(true);
		parent.addView(skillTypeText);

		secondDescriptionText = layoutHelper.createTextView(0.065f, 0.7475f, 0.88f, 0.08f);
		secondDescriptionText.setShadowLayer(1.0f, 2f, 2f, 0xFF000000);
		secondDescriptionText.setTextColor(0xFFFFFFFF);
		parent.addView(secondDescriptionText);

		for(int i=0; i<skillButtons.length; i++){
			// Buttons step across by 0.1 from 0.2, so the sixth starts at 0.7; they begin hidden
			// until bindSkills reveals as many as the dragon's level.
			skillButtons[i] = layoutHelper.createButton(0.2f+(0.1f*i), 0.842f, 0.08f, 0.03f);
			skillButtons[i].setVisibility(View.INVISIBLE);
			parent.addView(skillButtons[i]);
		}

		skillText = layoutHelper.createTextView(0.065f, 0.88591f, 0.88f, 0.08f);
		skillText.setShadowLayer(1.0f, 2f, 2f, 0xFF000000);
		skillText.setTextColor(0xFFFFFFFF);
		parent.addView(skillText);

		conditionText = layoutHelper.createTextView(0.065f, 0.9339f, 0.87f, 0.03f);
		conditionText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		conditionText.setTextColor(this.getResources().getColor(R.color.goldenrod));
		conditionText.setSingleLine(true);
		parent.addView(conditionText);

		numberText = layoutHelper.createTextView(0.45f, 0.9769f, 0.1f, 0.02f);
		numberText.setGravity(Gravity.CENTER);
		numberText.setShadowLayer(1.0f, 2f, 2f, 0xFF000000);
		numberText.setTextColor(0xFFFFFFFF);
		numberText.setSingleLine(true);
		parent.addView(numberText);

		// Capping at three lines and adding a scrolling movement method lets longer text scroll
		// inside the fixed box instead of growing the view.
		descriptionText.setMaxLines(3);
		descriptionText.setVerticalScrollBarEnabled(true);
		descriptionText.setMovementMethod(new ScrollingMovementMethod());
		secondDescriptionText.setMaxLines(3);
		secondDescriptionText.setVerticalScrollBarEnabled(true);
		secondDescriptionText.setMovementMethod(new ScrollingMovementMethod());
		skillText.setMaxLines(3);
		skillText.setVerticalScrollBarEnabled(true);
		skillText.setMovementMethod(new ScrollingMovementMethod());

		// Tapping the mode label opens an info dialog through the host activity, which must be a
		// BaseFragmentActivity for the cast to succeed.
		modeNameText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				BaseFragmentActivity baseActivity = (BaseFragmentActivity) getActivity();
				String mode_name = "";
				String mode_description = "";
				// Reads dragon at click time; a mode outside 1 to 8 sends empty title and
				// description strings to the dialog.
				switch(dragon.mode){
				case 1:
					mode_name = "連鎖龍紋";
					mode_description = "點擊符石向周邊相同屬性的符石延伸，延伸連結 3 粒或以上相同屬性的符石，即可發動消除\n\n"
							+ " - 消除 5 粒或以上相同屬性的符石時，\n"
							+ "    場上所有相剋屬性的符石會被消除；\n"
							+ " - 消除強化符石時，\n"
							+ "    場上所有同屬性的符石會被消除";
					break;
				case 2:
					mode_name = "轉動龍印";
					mode_description = "每次可將符石移動 1 格，與上下左右的符石互換位置，將 3 粒或以上相同屬性的符石相連，即可發動消除\n\n"
							+ " - 消除 3 粒相同屬性的符石時，\n"
							+ "    同一行的符石會被消除；\n"
							+ " - 消除 4 粒相同屬性的符石時，\n"
							+ "    直行及橫行符石會被消除；\n"
							+ " - 消除 5 粒或以上相同屬性的符石時，\n"
							+ "    直行及橫行的符石，\n"
							+ "    連同相剋屬性的符石一同消除；\n"
							+ " - 消除強化符石時，\n"
							+ "    場上所有同屬性的符石會被消除；\n"
							+ " - 每產生一粒強化符石，\n"
							+ "    於龍刻脈動完結後\n"
							+ "    場上該屬性的符石會轉化為強化符石";
					break;
				case 3:
					mode_name = "破碎龍咒";
					mode_description = "點擊 2 粒或以上相連的相同屬性符石，即可發動消除。消除 3 粒或以上相同屬性的符石才會計算連擊 (Combo)\n\n"
							+ " - 每累計消除 5 粒或以上相同屬性的符石，\n"
							+ "    將產生 1 粒強化符石；\n"
							+ " - 消除 5 粒或以上相連的相同屬性符石，\n"
							+ "    周邊的符石會被消除；\n"
							+ " - 消除強化符石時，\n"
							+ "    場上所有相同屬性的符石會被消除";
					break;
				case 4:
					mode_name = "映照龍符";
					mode_description = "點擊並鎖定 2 粒或以上相連的相同屬性符石，然後點擊另外 1 粒或以上該相同屬性的符石，即可發動消除\n\n"
							+ " - 於限時內重複點擊已鎖定的符石，\n"
							+ "    可以解除鎖定，\n"
							+ "    並不影響連擊 (Combo) 的計算；\n"
							+ " - 消除強化符石時，\n"
							+ "    場上所有相同屬性的符石會被消除";
					break;
				case 5:
					mode_name = "疾速龍玉";
					mode_description = "拉扯並彈出指定龍玉，以攻擊場上的符石球\n\n"
							+ " - 擊中我方其他龍玉，\n"
							+ "    將會觸發該龍玉的友情技能 \n"
							+ "    (每回合最多發動一次)；\n"
							+ " - 擊中指定的符石球，\n"
							+ "    將可獲得雙倍積分；\n"
							+ " - 成功擊退強化符石球，\n"
							+ "    於龍刻脈動完結後，\n"
							+ "    場上該屬性的符石會轉化為強化符石";
					break;
				case 6:
					mode_name = "裂空龍刃";
					mode_description = "跟隨著畫面上的斬擊提示，\n快速滑動以斬殺敵人；\n若遇上亂入出現的瘋頭，\n連續點擊將其釋放\n\n"
							+ " - 成功釋放瘋頭，\n"
							+ "   將可獲得額外積分；\n"
							+ " - 每斬殺或釋放 1 個目標，\n"
							+ "   於龍刻脈動完結後，\n"
							+ "   場上隨機 2 粒符石會轉化為強化符石";
					break;
				case 7:
					mode_name = "落影龍璃";
					mode_description = "點擊從天而降的屬性符石或重複點擊凍結符石，即可發動消除\n\n"
							+ " - 點擊爆擊符石，\n"
							+ "   連擊 (Combo) 將會重置；\n"
							+ " - 消除強化符石或凍結符石，\n"
							+ "   將可獲得額外積分；\n"
							+ " - 每消除一組屬性符石或凍結符石，\n"
							+ "   於龍刻脈動完結後，\n"
							+ "   場上隨機 1 粒符石會轉化為強化符石";
					break;
				case 8:
					mode_name = "擴散龍結";
					mode_description = "點擊 1 粒或相連的相同屬性符石，即可發動消除。\n\n"
							+ " - 消除 6 粒或以上相連的相同屬性符石，\n"
							+ "   最後消除符石的位置\n"
							+ "   將產生 1 粒該屬性的特大強化符石；\n"
							+ " - 消除特大強化符石時，\n"
							+ "   其旁邊的符石及場上同屬性的符石\n"
							+ "   將一併消除；\n"
							+ " - 曾產生過強化符石的屬性，\n"
							+ "   在龍刻脈動完結後，\n"
							+ "   場上該屬性的符石會轉化為強化符石";
					break;
				}
				baseActivity.showInfoDialog(mode_name, mode_description);
			}
		});

		for(int i=0; i<skillButtons.length; i++){
			// The copy is needed so each anonymous listener keeps its own button index instead of
			// the loop variable.
			final int j = i;
			skillButtons[i].setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					// Stored one-based to match the skill numbering used in bindSkills, which then
					// redraws every visible button and the skill details.
					selectedSkill = j+1;
					bindSkills();
				}
			});
		}

		// Both bind methods run only after every view and listener exists. If dragon is null, each
		// one calls finish, and the root is still returned.
		bindDragon();
		bindSkills();

		return root;
	}

	/**
	 * Saves the dragon under the same key that onCreateView reads from the arguments.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putParcelable("mDragon", dragon);
	}
}
