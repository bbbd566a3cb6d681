/*
 * Applies the text from the edit dialog to the card field named by fieldKey, updates the matching
 * view and marks the card as unsaved. Each branch returns early when the value is unchanged, so
 * cardSaved is left alone for edits that change nothing, and an unknown key also returns without
 * effect. Fields stored as numbers must first pass isInt. Skill fields write to the first or the
 * second skill depending on activity.levelMode, mirroring what EditFieldClickListener read.
 */
package com.quadevio.tosdex.createcard;

import android.content.DialogInterface;
import android.widget.EditText;

import com.quadevio.libs.log.AppLogger;

class EditFieldConfirmListener implements
		DialogInterface.OnClickListener {

	EditFieldConfirmListener(CreateCardActivity activity,EditText inputText,boolean isInputNumber, String tag){
		this.activity = activity;
		this.input = inputText;
		this.numericOnly = isInputNumber;
		this.fieldKey = tag;
	}

	private final CreateCardActivity activity;
	private EditText input;
	private final boolean numericOnly;
	private final String fieldKey;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppLogger.logEnter(activity.studioName);
		String newVal = input.getText().toString();
		// Empty numeric input becomes "0". Parsed fields ignore anything that is not a
		// whole number in int range.
		if(numericOnly&&newVal.length()==0) newVal="0";
		if(fieldKey.equals("textViewName")){
			if(newVal.equals(activity.card.typeCode)) return;
			activity.card.typeCode = newVal;
			activity.nameText.setText(newVal);
		} else if(fieldKey.equals("textViewSize")){
			// The unchanged-value check compares text, so input "007" against a stored 7 counts as
			// a change. It is then parsed back to 7 and the card is still marked unsaved.
			if(newVal.equals(Integer.toString(activity.card.attackStat)) || !isInt(newVal)) return;
			activity.card.attackStat = Integer.valueOf(newVal);
			activity.sizeText.setText(Integer.toString(activity.card.attackStat));
		} else if(fieldKey.equals("textViewLevelNow")){
			if(newVal.equals(Integer.toString(activity.card.level)) || !isInt(newVal)) return;
			activity.card.level = Integer.valueOf(newVal);
			activity.updateLevelText();
		} else if(fieldKey.equals("textViewLevelMax")){
			if(newVal.equals(Integer.toString(activity.card.maxLevel)) || !isInt(newVal)) return;
			activity.card.maxLevel = Integer.valueOf(newVal);
			activity.updateLevelText();
		} else if(fieldKey.equals("textViewHP")){
			if(newVal.equals(Integer.toString(activity.card.cost)) || !isInt(newVal)) return;
			activity.card.cost = Integer.valueOf(newVal);
			activity.hpText.setText(Integer.toString(activity.card.cost));
		} else if(fieldKey.equals("textViewATK")){
			if(newVal.equals(Integer.toString(activity.card.rarity)) || !isInt(newVal)) return;
			activity.card.rarity = Integer.valueOf(newVal);
			activity.attackText.setText(Integer.toString(activity.card.rarity));
		} else if(fieldKey.equals("textViewRES")){
			if(newVal.equals(Integer.toString(activity.card.baseAttack)) || !isInt(newVal)) return;
			activity.card.baseAttack = Integer.valueOf(newVal);
			activity.restoreText.setText(Integer.toString(activity.card.baseAttack));
		} else if(fieldKey.equals("textViewSkillName")){
			if(activity.levelMode==1){
				if(newVal.equals(activity.card.subtitle)) return;
				// In mode 1 the name gets the five-space indent only when a second skill exists
				// (skillTextB is not empty). The second skill's name is always indented, matching
				// SkillPageSwitchListener.
				if(activity.card.skillTextB.equalsIgnoreCase("")){
					activity.card.subtitle = newVal;
					activity.skillNameText.setText(activity.card.subtitle);
				} else {
					activity.card.subtitle = newVal;
					activity.skillNameText.setText("     "+activity.card.subtitle);
				}
			} else {
				if(newVal.equals(activity.card.skillTextB)) return;
				activity.card.skillTextB = newVal;
				activity.skillNameText.setText("     "+activity.card.skillTextB);
			}
		} else if(fieldKey.equals("textViewSkillCD")){
			if(activity.levelMode==1){
				if(newVal.equals(activity.myCard.activeCooldown) || !isInt(newVal)) return;
				// Parsing and re-formatting normalises the stored cooldown; for example, "05" is
				// stored and shown as "5". A later entry of "05" again differs from the stored
				// text and passes the check.
				activity.myCard.activeCooldown = Integer.toString(Integer.valueOf(newVal));
				activity.skillCdText.setText(activity.myCard.activeCooldown);
			} else {
				if(newVal.equals(activity.myCard.maxCooldown) || !isInt(newVal)) return;
				activity.myCard.maxCooldown = Integer.toString(Integer.valueOf(newVal));
				activity.skillCdText.setText(activity.myCard.maxCooldown);
			}
		} else if(fieldKey.equals("textViewSkillLevel")){
			if(activity.levelMode==1){
				// Skill level text is not checked with isInt, so any text is stored as it is. In
				// mode 2 it goes into minCooldown, the field the second skill's level view shows.
				if(newVal.equals(activity.myCard.activeLevel)) return;
				activity.myCard.activeLevel = newVal;
			} else {
				if(newVal.equals(activity.myCard.minCooldown)) return;
				activity.myCard.minCooldown = newVal;
			}
			activity.updateSkillLevelText();
		} else if(fieldKey.equals("textViewSkillContext")){
			if(activity.levelMode==1){
				if(newVal.equals(activity.card.name)) return;
				activity.card.name = newVal;
				activity.skillDescText.setText(activity.card.name);
			} else {
				if(newVal.equals(activity.card.skillTextA)) return;
				activity.card.skillTextA = newVal;
				activity.skillDescText.setText(activity.card.skillTextA);
			}
		} else if(fieldKey.equals("textViewLeaderName")){
			if(newVal.equals(activity.card.skillName)) return;
			activity.card.skillName = newVal;
			activity.leaderNameText.setText(activity.card.skillName);
		} else if(fieldKey.equals("textViewLeaderContext")){
			if(newVal.equals(activity.card.evolveCondition)) return;
			activity.card.evolveCondition = newVal;
			activity.leaderDescText.setText(activity.card.evolveCondition);
		} else if(fieldKey.equals("textViewNum")){
			if(newVal.equals(activity.card.cardId)) return;
			activity.card.cardId = newVal;
			activity.cardNumText.setText(activity.card.cardId);
		} else {
			return;
		}

		// Reached only after a branch has written a new value.
		activity.cardSaved = false;
	}

	/**
	 * Returns true when Integer.parseInt accepts the text. For example, "-12" gives true, while
	 * "1.5", "abc" and "2147483648" (past int range) give false.
	 */
	private static boolean isInt(String s){
		try {
			Integer.parseInt(s);
			return true;
		} catch(NumberFormatException e){
			return false;
		}
	}

}
