package com.quadevio.tosdex;

/**
 * Text helpers for the bundled data.
 */
class StringUtil {
	/**
	 * The icon id of a skill that names no icon of its own: the skill's name without spaces, so
	 * its icon is "tos_skill_<name>.png".
	 */
	static String getIconName(String name) {
		return name.trim().replace(" ", "");
	}
}
