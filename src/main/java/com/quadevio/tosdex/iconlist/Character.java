package com.quadevio.tosdex.iconlist;

/**
 * A leader skill from the Leader table: its key (leader_id, which cards name in skillName and
 * skillTextD), its name and its effect text. The screens read the effect as description and
 * search it as altName; the team screen shows the name as displayName.
 */
public class Character {
	public String key;
	public String name;
	public String description;
	public String altName;
	public String displayName;

	public Character(String key, String name, String description) {
		this.key = key;
		this.name = name;
		this.description = description;
		this.altName = description;
		this.displayName = name;
	}
}
