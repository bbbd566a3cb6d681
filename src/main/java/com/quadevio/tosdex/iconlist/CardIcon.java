package com.quadevio.tosdex.iconlist;

/**
 * An active skill from the Normal table: its id (normal_id, which cards list in subtitle,
 * skillTextB, skillDescA and passiveC), its name, its effect text and its cooldown range. The
 * screens read the id as key, the effect as description or altName, and the cooldowns as
 * cooldownOne/cooldownTwo or turns/maxTurns.
 */
public class CardIcon {
	public String id;
	public String key;
	public String name;
	public String description;
	public String altName;
	public int cooldownOne;
	public int cooldownTwo;
	public int turns;
	public int maxTurns;

	public CardIcon(String id, String name, String description, int minCd, int maxCd) {
		this.id = id;
		this.key = id;
		this.name = name;
		this.description = description;
		this.altName = description;
		this.cooldownOne = minCd;
		this.cooldownTwo = maxCd;
		this.turns = minCd;
		this.maxTurns = maxCd;
	}
}
