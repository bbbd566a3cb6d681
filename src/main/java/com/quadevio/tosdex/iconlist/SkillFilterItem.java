package com.quadevio.tosdex.iconlist;

/**
 * One skill label of the skill filter and whether the user picked it.
 */
class SkillFilterItem {
	String label;
	boolean selected;

	SkillFilterItem(String label, boolean selected) {
		this.label = label;
		this.selected = selected;
	}
}
