/*
 * On click, picks the current value of one card field and opens the activity's edit dialog with
 * it. The dialog also gets the field key, which EditFieldConfirmListener later uses to decide
 * where the entered text goes. By default the value is the text shown on the bound view.
 */
package com.quadevio.tosdex.createcard;

import android.view.View;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;

/**
 * Opens the edit dialog for one field.
 */
class EditFieldClickListener implements View.OnClickListener {

	EditFieldClickListener(CreateCardActivity activity,TextView valueView, String key,
						   String title, int maxLength, boolean isNumeric){
		this.activity = activity;
		this.valueView = valueView;
		this.fieldKey = key;
		this.title = title;
		this.maxLength = maxLength;
		this.isNumeric = isNumeric;
	}

	private final int maxLength;
	private final String fieldKey;
	private final String title;
	private final boolean isNumeric;
	private final CreateCardActivity activity;
	private final TextView valueView;


	@Override
	public void onClick(View v) {
		AppLogger.logEnter(activity.studioName);
		String oldValue = valueView.getText().toString();
		// For skill and level fields the value comes from the card model instead of the view, so
		// the dialog shows the raw value, for example a skill name without the five-space indent
		// the view adds. A levelMode of 1 reads the first skill's fields, and any other value
		// reads the second skill's.
		if(fieldKey.equals("textViewSkillName")) oldValue = (activity.levelMode==1)?activity.card.subtitle:activity.card.skillTextB;
		else if(fieldKey.equals("textViewSkillContext")) oldValue = (activity.levelMode==1)?activity.card.name:activity.card.skillTextA;
		else if(fieldKey.equals("textViewSkillCD")) oldValue = (activity.levelMode==1)?activity.myCard.activeCooldown:activity.myCard.maxCooldown;
		else if(fieldKey.equals("textViewSkillLevel")) oldValue = (activity.levelMode==1)?activity.myCard.activeLevel:activity.myCard.minCooldown;
		else if(fieldKey.equals("textViewLevelNow")) oldValue = Integer.toString(activity.card.level);
		else if(fieldKey.equals("textViewLevelMax")) oldValue = Integer.toString(activity.card.maxLevel);
		activity.showEditDialog(title, oldValue, maxLength, fieldKey, isNumeric);
	}

}
