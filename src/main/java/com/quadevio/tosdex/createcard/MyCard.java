/*
 * Bundles a Card with the settings of a user-made card: the image name, the image and shadow
 * offsets and scales, and the skill level and cooldown values. MyCardListActivity builds one per
 * database row through the string constructor, which parses the six position values to floats. The
 * parcel constructor and writeToParcel move the whole object between Android components. Both use
 * one fixed sequence, the card's fields first and this class's own fields after, so a change to
 * one must be mirrored in the other.
 */
package com.quadevio.tosdex.createcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadevio.tosdex.Card;

/**
 * 自制卡片：卡片资料，加上图片与阴影的位置、缩放以及技能等级与冷却设定。
 */
@SuppressWarnings("unused")
public class MyCard implements Parcelable {

	/**
	 * Card data written first to the parcel; it must be non-null when writeToParcel runs, which
	 * the no-argument constructor ensures.
	 */
	public Card		card;
	/**
	 * In MyCardListActivity this holds the database row id as text, and deleteSelectedCards passes
	 * it to deleteCard.
	 */
	public String	cardId			= "";
	//图片属性
	public String	imageName		= "";
	/**
	 * Image offset and scale stay floats in memory and in the parcel, but the string constructor
	 * receives them as text.
	 */
	public float	imageX			= 0;
	public float	imageY			= 0;
	public float	imageScale		= 1;
	//阴影属性
	public float	shadowX			= 0;
	public float	shadowY			= 0;
	public float	shadowScale		= 1;
	/**
	 * The skill level and cooldown values stay as text and are never parsed here, so any string,
	 * including a non-number, passes through unchanged.
	 */
	public String	activeCooldown	= "0";
	public String	activeLevel		= "0";
	public String	maxCooldown		= "0";
	public String	minCooldown		= "0";

	/**
	 * Gives an empty Card so the object can be parcelled at once; the list activity puts one in
	 * the first cell as the new-card slot.
	 */
	public MyCard() {
		card = new Card();
	}

	/**
	 * The last four parameters come in the order activeCooldown, activeLevel, maxCooldown,
	 * minCooldown, and loadCards passes them in that order.
	 */
	public MyCard(Card card, String cardId, String path, String pImageX,
			String pImageY, String pImageScale, String pShadowX,
			String pShadowY, String pShadowScale, String activeCooldown,
			String activeLevel, String maxCooldown, String minCooldown) {
		this.card = card;
		this.cardId = cardId;
		this.imageName = path;
		// Float.parseFloat throws NumberFormatException on non-numeric text and
		// NullPointerException on null, so every database column must hold a number; for example
		// "1.5" becomes 1.5f.
		this.imageX = Float.parseFloat(pImageX);
		this.imageY = Float.parseFloat(pImageY);
		this.imageScale = Float.parseFloat(pImageScale);
		this.shadowX = Float.parseFloat(pShadowX);
		this.shadowY = Float.parseFloat(pShadowY);
		this.shadowScale = Float.parseFloat(pShadowScale);
		this.activeCooldown = activeCooldown;
		this.activeLevel = activeLevel;
		this.maxCooldown = maxCooldown;
		this.minCooldown = minCooldown;
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them; inserting, dropping or moving
	 * one read shifts every later value into the wrong field.
	 */
	MyCard(Parcel in) {
		String name = in.readString();
		String subtitle = in.readString();
		int rarity = in.readInt();
		String cardId = in.readString();
		// The flags arrive as ints; 1 becomes "1" and any other value becomes "", because this
		// Card constructor takes them as strings.
		String isRare = ((in.readInt() == 1) ? "1" : "");
		String isLimited = ((in.readInt() == 1) ? "1" : "");
		String isEvolvable = ((in.readInt() == 1) ? "1" : "");
		String series = in.readString();
		int cost = in.readInt();
		String evolveCondition = in.readString();
		String skillName = in.readString();
		int maxLevel = in.readInt();
		int attackGrowth = in.readInt();
		int equipBonus = in.readInt();
		int hpGrowth = in.readInt();
		int recoverGrowth = in.readInt();
		int speedStat = in.readInt();
		int pierceStat = in.readInt();
		String typeCode = in.readString();
		String evolutionIds = in.readString();
		int attackStat = in.readInt();
		int hpStat = in.readInt();
		String race = in.readString();
		int baseAttack = in.readInt();
		int baseHp = in.readInt();
		int baseRecover = in.readInt();
		int awakenLevel = in.readInt();
		String skillDesc = in.readString();
		String skillDescExtra = in.readString();
		// Values such as level are read at their place in the sequence but are not constructor
		// arguments, so they are assigned after the Card is built.
		int level = in.readInt();
		int currentAttack = in.readInt();
		int currentHeal = in.readInt();
		int currentHp = in.readInt();
		int skillStage = in.readInt();
		String sideEffectA = in.readString();
		String sideEffectB = in.readString();
		String sideEffectC = in.readString();
		String sideEffectD = in.readString();
		int bonusStatA = in.readInt();
		int bonusStatB = in.readInt();
		int bonusStatC = in.readInt();
		int bonusStatD = in.readInt();
		String skillTextA = in.readString();
		String skillTextB = in.readString();
		int skillCountA = in.readInt();
		int skillCountB = in.readInt();
		String skillTypes = in.readString();
		int skillCooldown = in.readInt();
		String skillDescA = in.readString();
		String skillDescB = in.readString();
		int skillCountC = in.readInt();
		int skillCountD = in.readInt();
		String skillTextC = in.readString();
		String abilityCode = in.readString();
		String skillTextD = in.readString();
		String skillTextE = in.readString();
		int cooldownRecover = in.readInt();
		String specialText = in.readString();
		int attackOffset = in.readInt();
		int hpOffset = in.readInt();
		int recoverOffset = in.readInt();
		// The leader flag maps 1 to "y" rather than "1".
		String isLeader = ((in.readInt() == 1) ? "y" : "");
		String tags = in.readString();
		String flavorText = in.readString();
		String extraText = in.readString();
		String passiveA = in.readString();
		String passiveB = in.readString();
		String passiveC = in.readString();
		String passiveD = in.readString();
		int extraLevelA = in.readInt();
		int extraLevelB = in.readInt();
		String rawCodes = in.readString();
		int awakenBonus = in.readInt();
		int costBonus = in.readInt();

		this.card = new Card(name, subtitle, rarity, cardId, isRare,
				isLimited, isEvolvable, series, cost, evolveCondition,
				skillName, maxLevel, attackGrowth, equipBonus, hpGrowth,
				recoverGrowth, speedStat, pierceStat, typeCode, evolutionIds,
				attackStat, hpStat, race, baseAttack, baseHp, baseRecover,
				awakenLevel, skillDesc, skillDescExtra, sideEffectA,
				sideEffectB, sideEffectC, sideEffectD, bonusStatA, bonusStatB,
				bonusStatC, bonusStatD, skillTextA, skillTextB, skillCountA,
				skillCountB, skillTypes, skillCooldown, skillDescA, skillDescB,
				skillCountC, skillCountD, skillTextC, abilityCode, skillTextD,
				skillTextE, specialText, isLeader, tags, flavorText, extraText,
				passiveA, passiveB, passiveC, passiveD, extraLevelA,
				extraLevelB, rawCodes, awakenBonus, costBonus);
		// Set after construction because the constructor call above does not take these values.
		card.level = level;
		card.currentAttack = currentAttack;
		card.currentHeal = currentHeal;
		card.currentHp = currentHp;
		card.skillStage = skillStage;
		card.cooldownRecover = cooldownRecover;
		card.attackOffset = attackOffset;
		card.hpOffset = hpOffset;
		card.recoverOffset = recoverOffset;
		// This class's own fields come after every card field; this id is read separately from the
		// card's own id read earlier.
		this.cardId = in.readString();
		this.imageName = in.readString();
		this.imageX = in.readFloat();
		this.imageY = in.readFloat();
		this.imageScale = in.readFloat();
		this.shadowX = in.readFloat();
		this.shadowY = in.readFloat();
		this.shadowScale = in.readFloat();
		this.activeCooldown = in.readString();
		this.activeLevel = in.readString();
		this.maxCooldown = in.readString();
		this.minCooldown = in.readString();

	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the contract for MyCard(Parcel); keep the two in step.
		dest.writeString(card.name);
		dest.writeString(card.subtitle);
		dest.writeInt(card.rarity);
		dest.writeString(card.cardId);
		// Booleans are written as 1 or 0 and turned back into strings when read.
		dest.writeInt((card.isRare ? 1 : 0));
		dest.writeInt((card.isLimited ? 1 : 0));
		dest.writeInt((card.isEvolvable ? 1 : 0));
		dest.writeString(card.series);
		dest.writeInt(card.cost);
		dest.writeString(card.evolveCondition);
		dest.writeString(card.skillName);
		dest.writeInt(card.maxLevel);
		dest.writeInt(card.attackGrowth);
		dest.writeInt(card.equipBonus);
		dest.writeInt(card.hpGrowth);
		dest.writeInt(card.recoverGrowth);
		dest.writeInt(card.speedStat);
		dest.writeInt(card.pierceStat);
		dest.writeString(card.typeCode);
		dest.writeString(card.evolutionIds);
		dest.writeInt(card.attackStat);
		dest.writeInt(card.hpStat);
		dest.writeString(card.race);
		dest.writeInt(card.baseAttack);
		dest.writeInt(card.baseHp);
		dest.writeInt(card.baseRecover);
		dest.writeInt(card.awakenLevel);
		dest.writeString(card.skillDesc);
		dest.writeString(card.skillDescExtra);
		// Level and the four values after it are written mid-sequence, matching where the parcel
		// constructor reads them.
		dest.writeInt(card.level);
		dest.writeInt(card.currentAttack);
		dest.writeInt(card.currentHeal);
		dest.writeInt(card.currentHp);
		dest.writeInt(card.skillStage);
		dest.writeString(card.sideEffectA);
		dest.writeString(card.sideEffectB);
		dest.writeString(card.sideEffectC);
		dest.writeString(card.sideEffectD);
		dest.writeInt(card.bonusStatA);
		dest.writeInt(card.bonusStatB);
		dest.writeInt(card.bonusStatC);
		dest.writeInt(card.bonusStatD);
		dest.writeString(card.skillTextA);
		dest.writeString(card.skillTextB);
		dest.writeInt(card.skillCountA);
		dest.writeInt(card.skillCountB);
		dest.writeString(card.skillTypes);
		dest.writeInt(card.skillCooldown);
		dest.writeString(card.skillDescA);
		dest.writeString(card.skillDescB);
		dest.writeInt(card.skillCountC);
		dest.writeInt(card.skillCountD);
		dest.writeString(card.skillTextC);
		dest.writeString(card.abilityCode);
		dest.writeString(card.skillTextD);
		dest.writeString(card.skillTextE);
		dest.writeInt(card.cooldownRecover);
		dest.writeString(card.specialText);
		dest.writeInt(card.attackOffset);
		dest.writeInt(card.hpOffset);
		dest.writeInt(card.recoverOffset);
		dest.writeInt((card.isLeader ? 1 : 0));
		dest.writeString(card.tags);
		dest.writeString(card.flavorText);
		dest.writeString(card.extraText);
		dest.writeString(card.passiveA);
		dest.writeString(card.passiveB);
		dest.writeString(card.passiveC);
		dest.writeString(card.passiveD);
		dest.writeInt(card.extraLevelA);
		dest.writeInt(card.extraLevelB);
		dest.writeString(card.rawCodes);
		dest.writeInt(card.awakenBonus);
		dest.writeInt(card.costBonus);
		// This class's own fields are appended after all card fields, in the order the parcel
		// constructor reads them.
		dest.writeString(this.cardId);
		dest.writeString(this.imageName);
		dest.writeFloat(this.imageX);
		dest.writeFloat(this.imageY);
		dest.writeFloat(this.imageScale);
		dest.writeFloat(this.shadowX);
		dest.writeFloat(this.shadowY);
		dest.writeFloat(this.shadowScale);
		dest.writeString(this.activeCooldown);
		dest.writeString(this.activeLevel);
		dest.writeString(this.maxCooldown);
		dest.writeString(this.minCooldown);
	}

	/**
	 * Android needs this static CREATOR to rebuild MyCard objects and arrays from a parcel;
	 * createFromParcel delegates to the parcel constructor.
	 */
	public static final Parcelable.Creator<MyCard> CREATOR = new Parcelable.Creator<MyCard>() {

		@Override
		public MyCard[] newArray(int size) {
			return new MyCard[size];
		}

		@Override
		public MyCard createFromParcel(Parcel in) {
			return new MyCard(in);
		}
	};

}
