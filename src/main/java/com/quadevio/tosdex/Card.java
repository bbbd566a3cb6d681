/*
 * Holds one card's catalog data and its level- and stage-dependent stats, and carries it between
 * Android components as a Parcelable. A card is built as an empty default, through the
 * full-argument constructor that copy uses, from a split String[] row in one of two column
 * layouts, or from a Parcel read in the same order writeToParcel writes. Level-1 values (rarity,
 * baseAttack, cost) and max-level values (attackGrowth, recoverGrowth, hpGrowth) pass through
 * setLevel into currentAttack, currentHeal and currentHp. setSkillLevel rebuilds attackBonus,
 * hpBonus, recoverBonus and cooldownRecover from the sideEffect texts. parseBonusText must run
 * before setLevel for the max-level offsets to count, and card lookups go through the AppPaths
 * singleton.
 */
package com.quadevio.tosdex;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadevio.tosdex.config.AppPaths;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Card implements Parcelable {
    /**
     * Parcelable creator that Android uses to rebuild cards from a Parcel; Card(Parcel) is
     * package-private, so it is reachable from this package.
     */
    public static final Creator<Card> CREATOR = new CardCreator();
    public String skillDescA;
    public String skillTextA;
    public String skillTextB;
    /**
     * sideEffectA through sideEffectD hold the stage texts for stages 1 to 4. A stage whose text
     * equals the "無" default is treated as absent by the stage-selection code in the CSV
     * constructor and in setLevel.
     */
    public String sideEffectD;
    public int costBonus;
    public int attackStat;
    public String skillTextD;
    public String skillTextE;
    public int bonusStatD;
    /**
     * Entries joined by "$$$"; hasTag compares against each entry.
     */
    public String tags;
    /**
     * parseSkillText sets this value rather than adding to it. setSkillLevel parses D before A, so
     * when several applied stages carry a cooldown entry, the lowest stage's entry is the one
     * kept.
     */
    public int cooldownRecover;
    public String flavorText;
    /**
     * Ids separated by "$" that line up by position with the entries of skillTypes;
     * getSkillCategory and getFinalStarLevel pair the two lists by index.
     */
    public String evolutionIds;
    public int extraStatG;
    public boolean isLeader = false;
    public int skillCountA;
    public int skillCountB;
    public String passiveD;
    /**
     * parseBonusText reads its "$$$" entries to fill attackOffset, hpOffset and recoverOffset.
     */
    public String specialText;
    public int recoverBonus;
    public String skillTextC;
    public int pierceStat;
    public String skillDesc;
    public String skillDescExtra;
    public int bonusStatA;
    public String skillDescB;
    public int skillCountC;
    /**
     * Starts at 1.0. The array and full constructors set it back to 1.0, and the parcel carries
     * whatever value was written.
     */
    public float rightScale = 1.0F;
    public boolean isEvolvable = false;
    public int equipBonus;
    public String name;
    public int bonusStatB;
    /**
     * Matched against evolutionIds entries in getSkillCategory and turned into a prefixed id by
     * getFormattedId, where an S, P, V or M in it selects the prefix digit.
     */
    public String abilityCode;
    public String sideEffectC;
    public int awakenLevel;
    /**
     * getFinalStarLevel returns this when the first evolution entry does not lead on to another
     * card.
     */
    public int baseHp;
    public String series;
    public float interposeScale = 1.0F;
    /**
     * When this is 1, setLevel adds the three offsets at max level; any other value uses the
     * growth values alone. Every constructor except Card(Parcel) sets it to 1.
     */
    public int levelMode;
    public String subtitle;
    public String passiveA;
    public String extraText;
    public int extraStatF;
    public int extraLevelA;
    /**
     * Attack at maxLevel; setLevel moves currentAttack from rarity toward this value as level
     * rises.
     */
    public int attackGrowth;
    public String skillName;
    public int hpStat;
    /**
     * parseSkillText sums into this across every stage that setSkillLevel applies, and each
     * setSkillLevel call first resets it to 0.
     */
    public int attackBonus;
    public String evolveCondition;
    public String race;
    /**
     * Heal at maxLevel; setLevel moves currentHeal from baseAttack toward this value.
     */
    public int recoverGrowth;
    public int skillCooldown;
    public String sideEffectB;
    public int baseAttack;
    public int extraStatE;
    /**
     * Hp at maxLevel; setLevel moves currentHp from cost toward this value.
     */
    public int hpGrowth;
    /**
     * Set by parseBonusText and added to hpGrowth at max level only while levelMode is 1.
     */
    public int hpOffset;
    public String rawCodes;
    public int attackOffset;
    public int skillCountD;
    public String typeCode;
    public String passiveB;
    public int hpBonus;
    public String sideEffectA;
    public int recoverOffset;
    public int maxLevel;
    public int baseRecover;
    /**
     * Ranges 0 to 5 and is written by setSkillLevel. Stage 5 forces level to maxLevel and adds a
     * ten-percent extra to each bonus.
     */
    public int skillStage;
    public int awakenBonus;
    public boolean isLimited = false;
    public boolean isRare = false;
    public int bonusStatC;
    /**
     * Derived by setLevel. The array and full constructors seed it with cost, the level-1 hp.
     */
    public int currentHp;
    public int currentAttack;
    public int speedStat;
    public String skillTypes;
    public String passiveC;
    public float leftScale = 1.0F;
    public int extraLevelB;
    public int cost;
    public int level;
    public int currentHeal;
    /**
     * Also serves as the level-1 attack: setLevel and the constructors copy it into currentAttack
     * at level 1.
     */
    public int rarity;
    /**
     * getBaseCard uses this as its lookup key; the default is "0".
     */
    public String cardId;
    // Transient state flags, not written to the parcel
    public boolean stateFlagFirst = false;
    public boolean stateFlagSecond = false;
    public boolean stateFlagThird = false;

    /**
     * Produces a blank card at level 1 of maxLevel 1. The sideEffect defaults match the marker
     * that stage selection skips, numeric fields left unset stay 0, and the three scales stay at
     * 1.0.
     */
    public Card() {
        this.name = "";
        this.subtitle = "";
        this.rarity = 0;
        this.cardId = "0";
        this.series = "";
        this.cost = 0;
        this.evolveCondition = "";
        this.skillName = "";
        this.maxLevel = 1;
        this.typeCode = "";
        this.evolutionIds = "";
        this.race = "神族";
        this.skillDesc = "";
        this.skillDescExtra = "";
        this.sideEffectA = "無";
        this.sideEffectB = "無";
        this.sideEffectC = "無";
        this.sideEffectD = "無";
        this.level = 1;
        this.skillTextA = "";
        this.skillTextB = "";
        this.skillTypes = "0";
        this.skillDescA = "";
        this.skillDescB = "";
        this.skillTextC = "";
        this.abilityCode = "0";
        this.skillTextD = "";
        this.skillTextE = "";
        this.specialText = "";
        this.tags = "";
        this.flavorText = "";
        this.extraText = "";
        this.levelMode = 1;
        this.passiveA = "";
        this.passiveB = "";
        this.passiveC = "";
        this.passiveD = "";
        this.rawCodes = "";
    }

    /**
     * Writes every persisted field in a fixed order that Card(Parcel) reads back one for one.
     * Adding, removing or reordering a write without the matching read shifts every later field.
     * Booleans are written as the ints 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.rarity);
        parcel.writeString(this.cardId);
        parcel.writeInt(this.isRare ? 1 : 0);
        parcel.writeInt(this.isLimited ? 1 : 0);
        parcel.writeInt(this.isEvolvable ? 1 : 0);
        parcel.writeString(this.series);
        parcel.writeInt(this.cost);
        parcel.writeString(this.evolveCondition);
        parcel.writeString(this.skillName);
        parcel.writeInt(this.maxLevel);
        parcel.writeInt(this.attackGrowth);
        parcel.writeInt(this.equipBonus);
        parcel.writeInt(this.hpGrowth);
        parcel.writeInt(this.recoverGrowth);
        parcel.writeInt(this.speedStat);
        parcel.writeInt(this.pierceStat);
        parcel.writeString(this.typeCode);
        parcel.writeString(this.evolutionIds);
        parcel.writeInt(this.attackStat);
        parcel.writeInt(this.hpStat);
        parcel.writeString(this.race);
        parcel.writeInt(this.baseAttack);
        parcel.writeInt(this.baseHp);
        parcel.writeInt(this.baseRecover);
        parcel.writeInt(this.awakenLevel);
        parcel.writeString(this.skillDesc);
        parcel.writeString(this.skillDescExtra);
        parcel.writeInt(this.level);
        parcel.writeInt(this.currentAttack);
        parcel.writeInt(this.currentHeal);
        parcel.writeInt(this.currentHp);
        parcel.writeInt(this.skillStage);
        parcel.writeInt(this.attackBonus);
        parcel.writeInt(this.recoverBonus);
        parcel.writeInt(this.hpBonus);
        // The three scales use writeFloat, so the reader must call readFloat at the same positions
        // or every later value is misread.
        parcel.writeFloat(this.rightScale);
        parcel.writeFloat(this.leftScale);
        parcel.writeFloat(this.interposeScale);
        parcel.writeString(this.sideEffectA);
        parcel.writeString(this.sideEffectB);
        parcel.writeString(this.sideEffectC);
        parcel.writeString(this.sideEffectD);
        parcel.writeInt(this.bonusStatA);
        parcel.writeInt(this.bonusStatB);
        parcel.writeInt(this.bonusStatC);
        parcel.writeInt(this.bonusStatD);
        parcel.writeString(this.skillTextA);
        parcel.writeString(this.skillTextB);
        parcel.writeInt(this.skillCountA);
        parcel.writeInt(this.skillCountB);
        parcel.writeString(this.skillTypes);
        parcel.writeInt(this.skillCooldown);
        parcel.writeString(this.skillDescA);
        parcel.writeString(this.skillDescB);
        parcel.writeInt(this.skillCountC);
        parcel.writeInt(this.skillCountD);
        parcel.writeString(this.skillTextC);
        parcel.writeString(this.abilityCode);
        parcel.writeString(this.skillTextD);
        parcel.writeString(this.skillTextE);
        parcel.writeInt(this.cooldownRecover);
        parcel.writeString(this.specialText);
        parcel.writeInt(this.attackOffset);
        parcel.writeInt(this.hpOffset);
        parcel.writeInt(this.recoverOffset);
        parcel.writeInt(this.isLeader ? 1 : 0);
        parcel.writeString(this.tags);
        parcel.writeString(this.flavorText);
        parcel.writeString(this.extraText);
        parcel.writeInt(this.levelMode);
        parcel.writeString(this.passiveA);
        parcel.writeString(this.passiveB);
        parcel.writeString(this.passiveC);
        parcel.writeString(this.passiveD);
        parcel.writeInt(this.extraLevelA);
        parcel.writeInt(this.extraLevelB);
        parcel.writeString(this.rawCodes);
        parcel.writeInt(this.extraStatE);
        parcel.writeInt(this.extraStatF);
        parcel.writeInt(this.extraStatG);
        parcel.writeInt(this.awakenBonus);
        parcel.writeInt(this.costBonus);
    }

    /**
     * The parcel holds no file descriptors, so there are no content flags to report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in exactly writeToParcel's order, and a boolean is true only when its int is 1.
     * No level or stage logic runs here, so the current stats, bonuses and stage come back as they
     * were written rather than being recomputed.
     */
    Card(Parcel parcel) {
        this.name = parcel.readString();
        this.subtitle = parcel.readString();
        this.rarity = parcel.readInt();
        this.cardId = parcel.readString();
        this.isRare = parcel.readInt() == 1;
        this.isLimited = parcel.readInt() == 1;
        this.isEvolvable = parcel.readInt() == 1;
        this.series = parcel.readString();
        this.cost = parcel.readInt();
        this.evolveCondition = parcel.readString();
        this.skillName = parcel.readString();
        this.maxLevel = parcel.readInt();
        this.attackGrowth = parcel.readInt();
        this.equipBonus = parcel.readInt();
        this.hpGrowth = parcel.readInt();
        this.recoverGrowth = parcel.readInt();
        this.speedStat = parcel.readInt();
        this.pierceStat = parcel.readInt();
        this.typeCode = parcel.readString();
        this.evolutionIds = parcel.readString();
        this.attackStat = parcel.readInt();
        this.hpStat = parcel.readInt();
        this.race = parcel.readString();
        this.baseAttack = parcel.readInt();
        this.baseHp = parcel.readInt();
        this.baseRecover = parcel.readInt();
        this.awakenLevel = parcel.readInt();
        this.skillDesc = parcel.readString();
        this.skillDescExtra = parcel.readString();
        this.level = parcel.readInt();
        this.currentAttack = parcel.readInt();
        this.currentHeal = parcel.readInt();
        this.currentHp = parcel.readInt();
        this.skillStage = parcel.readInt();
        this.attackBonus = parcel.readInt();
        this.recoverBonus = parcel.readInt();
        this.hpBonus = parcel.readInt();
        this.rightScale = parcel.readFloat();
        this.leftScale = parcel.readFloat();
        this.interposeScale = parcel.readFloat();
        this.sideEffectA = parcel.readString();
        this.sideEffectB = parcel.readString();
        this.sideEffectC = parcel.readString();
        this.sideEffectD = parcel.readString();
        this.bonusStatA = parcel.readInt();
        this.bonusStatB = parcel.readInt();
        this.bonusStatC = parcel.readInt();
        this.bonusStatD = parcel.readInt();
        this.skillTextA = parcel.readString();
        this.skillTextB = parcel.readString();
        this.skillCountA = parcel.readInt();
        this.skillCountB = parcel.readInt();
        this.skillTypes = parcel.readString();
        this.skillCooldown = parcel.readInt();
        this.skillDescA = parcel.readString();
        this.skillDescB = parcel.readString();
        this.skillCountC = parcel.readInt();
        this.skillCountD = parcel.readInt();
        this.skillTextC = parcel.readString();
        this.abilityCode = parcel.readString();
        this.skillTextD = parcel.readString();
        this.skillTextE = parcel.readString();
        this.cooldownRecover = parcel.readInt();
        this.specialText = parcel.readString();
        this.attackOffset = parcel.readInt();
        this.hpOffset = parcel.readInt();
        this.recoverOffset = parcel.readInt();
        this.isLeader = parcel.readInt() == 1;
        this.tags = parcel.readString();
        this.flavorText = parcel.readString();
        this.extraText = parcel.readString();
        this.levelMode = parcel.readInt();
        this.passiveA = parcel.readString();
        this.passiveB = parcel.readString();
        this.passiveC = parcel.readString();
        this.passiveD = parcel.readString();
        this.extraLevelA = parcel.readInt();
        this.extraLevelB = parcel.readInt();
        this.rawCodes = parcel.readString();
        this.extraStatE = parcel.readInt();
        this.extraStatF = parcel.readInt();
        this.extraStatG = parcel.readInt();
        this.awakenBonus = parcel.readInt();
        this.costBonus = parcel.readInt();
    }

    /**
     * Maps a race string to a code from 0 to 8 by substring tests, and the first match wins, so a
     * string holding two labels gets the earlier code. An unmatched string returns 0, the same
     * code as the first label, and a null argument throws NullPointerException.
     */
    public static int getRaceCode(String str) {
        if (str.contains("神族")) {
            return 0;
        }
        if (str.contains("魔族")) {
            return 1;
        }
        if (str.contains("人類")) {
            return 2;
        }
        if (str.contains("獸類")) {
            return 3;
        }
        if (str.contains("龍類")) {
            return 4;
        }
        if (str.contains("妖精類")) {
            return 5;
        }
        if (str.contains("進化素材")) {
            return 6;
        }
        if (str.contains("強化素材")) {
            return 7;
        }
        return str.contains("機械族") ? 8 : 0;
    }

    /**
     * Assigns the catalog fields directly and decodes the flags: isRare, isLimited and isEvolvable
     * are true only for "1", isLeader only for "y", and a null flag throws NullPointerException.
     * Level, stage, bonuses, offsets and levelMode are reset and extraStatE to G are zeroed, so a
     * caller that needs the derived state must re-run parseBonusText, setLevel and setSkillLevel,
     * as copy does.
     */
    public Card(String name, String subtitle, int rarity, String cardId, String isRareFlag, String isLimitedFlag, String isEvolvableFlag, String series, int cost, String evolveCondition, String skillName, int maxLevel, int attackGrowth, int equipBonus, int hpGrowth, int recoverGrowth, int speedStat, int pierceStat, String typeCode, String evolutionIds, int attackStat, int hpStat, String race, int baseAttack, int baseHp, int baseRecover, int awakenLevel, String skillDesc, String skillDescExtra, String sideEffectA, String sideEffectB, String sideEffectC, String sideEffectD, int bonusStatA, int bonusStatB, int bonusStatC, int bonusStatD, String skillTextA, String skillTextB, int skillCountA, int skillCountB, String skillTypes, int skillCooldown, String skillDescA, String skillDescB, int skillCountC, int skillCountD, String skillTextC, String abilityCode, String skillTextD, String skillTextE, String specialText, String isLeaderFlag, String tags, String flavorText, String extraText, String passiveA, String passiveB, String passiveC, String passiveD, int extraLevelA, int extraLevelB, String rawCodes, int awakenBonus, int costBonus) {
        this.name = name;
        this.subtitle = subtitle;
        this.rarity = rarity;
        this.cardId = cardId;
        this.isRare = isRareFlag.equals("1");
        this.isLimited = isLimitedFlag.equals("1");
        this.isEvolvable = isEvolvableFlag.equals("1");
        this.series = series;
        this.cost = cost;
        this.evolveCondition = evolveCondition;
        this.skillName = skillName;
        this.maxLevel = maxLevel;
        this.attackGrowth = attackGrowth;
        this.equipBonus = equipBonus;
        this.hpGrowth = hpGrowth;
        this.recoverGrowth = recoverGrowth;
        this.speedStat = speedStat;
        this.pierceStat = pierceStat;
        this.typeCode = typeCode;
        this.evolutionIds = evolutionIds;
        this.attackStat = attackStat;
        this.hpStat = hpStat;
        this.race = race;
        this.baseAttack = baseAttack;
        this.baseHp = baseHp;
        this.baseRecover = baseRecover;
        this.awakenLevel = awakenLevel;
        this.skillDesc = skillDesc;
        this.skillDescExtra = skillDescExtra;
        this.sideEffectA = sideEffectA;
        this.sideEffectB = sideEffectB;
        this.sideEffectC = sideEffectC;
        this.sideEffectD = sideEffectD;
        this.bonusStatA = bonusStatA;
        this.bonusStatB = bonusStatB;
        this.bonusStatC = bonusStatC;
        this.bonusStatD = bonusStatD;
        // Level-1 seeding: currentAttack, currentHeal and currentHp start from rarity, baseAttack
        // and cost, matching the level-1 branch of setLevel.
        this.level = 1;
        this.currentAttack = rarity;
        this.currentHeal = baseAttack;
        this.currentHp = cost;
        this.skillStage = 0;
        this.attackBonus = 0;
        this.recoverBonus = 0;
        this.hpBonus = 0;
        this.rightScale = 1.0F;
        this.leftScale = 1.0F;
        this.interposeScale = 1.0F;
        this.skillTextA = skillTextA;
        this.skillTextB = skillTextB;
        this.skillCountA = skillCountA;
        this.skillCountB = skillCountB;
        this.skillTypes = skillTypes;
        this.skillCooldown = skillCooldown;
        this.skillDescA = skillDescA;
        this.skillDescB = skillDescB;
        this.skillCountC = skillCountC;
        this.skillCountD = skillCountD;
        this.skillTextC = skillTextC;
        this.abilityCode = abilityCode;
        this.skillTextD = skillTextD;
        this.skillTextE = skillTextE;
        this.specialText = specialText;
        this.attackOffset = 0;
        this.hpOffset = 0;
        this.recoverOffset = 0;
        this.isLeader = isLeaderFlag.equals("y");
        this.tags = tags;
        this.flavorText = flavorText;
        this.extraText = extraText;
        this.levelMode = 1;
        this.passiveA = passiveA;
        this.passiveB = passiveB;
        this.passiveC = passiveC;
        this.passiveD = passiveD;
        this.extraLevelA = extraLevelA;
        this.extraLevelB = extraLevelB;
        this.rawCodes = rawCodes;
        this.extraStatE = 0;
        this.extraStatF = 0;
        this.extraStatG = 0;
        this.awakenBonus = awakenBonus;
        this.costBonus = costBonus;
    }

    /**
     * Builds a card from a split row. The two layouts place many fields at different indices; for
     * example, with isCSV false subtitle is at 21 and skillTypes at 17, and with it true subtitle
     * is at 17 and skillTypes at 41. A row too short for an unguarded index throws
     * ArrayIndexOutOfBoundsException, and a non-number in a parsed column throws
     * NumberFormatException.
     */
    public Card(String[] attributes, boolean isCSV) {
        if (!isCSV) {
            // Non-CSV layout: indices up to 52 are read without a length check, while indices from
            // 53 to 63 default to empty or 0 when the row is shorter.
            this.cardId = attributes[0];
            this.typeCode = attributes[1];
            this.baseHp = Integer.parseInt(attributes[2]);
            this.attackStat = Integer.parseInt(attributes[3]);
            this.hpStat = Integer.parseInt(attributes[4]);
            this.race = attributes[5];
            this.maxLevel = Integer.parseInt(attributes[6]);
            this.cost = Integer.parseInt(attributes[7]);
            this.rarity = Integer.parseInt(attributes[8]);
            this.baseAttack = Integer.parseInt(attributes[9]);
            this.baseRecover = Integer.parseInt(attributes[10]);
            this.hpGrowth = Integer.parseInt(attributes[11]);
            this.attackGrowth = Integer.parseInt(attributes[12]);
            this.recoverGrowth = Integer.parseInt(attributes[13]);
            this.speedStat = Integer.parseInt(attributes[14]);
            this.evolutionIds = attributes[15];
            this.series = attributes[16];
            this.skillTypes = attributes[17];
            this.flavorText = attributes.length > 18 ? attributes[18] : "";
            this.subtitle = attributes[21];
            // An empty cost-bonus column gives 0 instead of a parse failure.
            this.costBonus = attributes[20].equals("") ? 0 : Integer.parseInt(attributes[20]);
            this.skillName = attributes[23];
            this.evolveCondition = attributes[24];
            this.awakenLevel = Integer.parseInt(attributes[25]);
            this.isRare = attributes[26].equals("1");
            this.isLimited = attributes[27].equals("1");
            this.isEvolvable = attributes[28].equals("1");
            this.skillDesc = attributes[29];
            // The "無" marker in this column is stored as an empty skillDescExtra.
            this.skillDescExtra = attributes[30].equals("無") ? "" : attributes[30];
            this.sideEffectA = attributes[31];
            this.sideEffectB = attributes[32];
            this.sideEffectC = attributes[33];
            this.sideEffectD = attributes[34];
            this.bonusStatA = Integer.parseInt(attributes[35]);
            this.bonusStatB = Integer.parseInt(attributes[36]);
            this.bonusStatC = Integer.parseInt(attributes[37]);
            this.bonusStatD = Integer.parseInt(attributes[38]);
            this.skillTextB = attributes[22];
            // An empty cooldown column gives 0 here.
            this.skillCooldown = attributes[43].length() > 0 ? Integer.parseInt(attributes[43]) : 0;
            this.skillDescA = attributes[44];
            this.skillDescB = attributes[45];
            this.skillTextC = attributes[48];
            this.abilityCode = attributes[49];
            this.skillTextD = attributes[50];
            this.skillTextE = attributes[51];
            this.specialText = attributes[52];
            // In this layout the leader flag is "y"; the CSV branch below tests for "1".
            this.isLeader = (attributes.length > 53 ? attributes[53] : "").equals("y");
            this.tags = attributes.length > 54 ? attributes[54] : "";
            this.extraText = attributes.length > 55 ? attributes[55] : "";
            this.passiveA = attributes.length > 56 ? attributes[56] : "";
            this.passiveB = attributes.length > 57 ? attributes[57] : "";
            this.passiveC = attributes.length > 58 ? attributes[58] : "";
            // Indices 59 to 61 are not read, and passiveD is not taken from the row.
            this.rawCodes = attributes.length > 62 ? attributes[62] : "";
            this.awakenBonus = attributes.length > 63 && attributes[63].length() > 0 ? Integer.parseInt(attributes[63]) : 0;
            // Fields this layout lacks, plus the level-1 stats, are set here. Unlike the CSV
            // branch, nothing applies offsets, level or stage, so the card stays at level 1 and
            // stage 0.
            this.name = "";
            this.equipBonus = 0;
            this.pierceStat = 0;
            this.level = 1;
            this.currentAttack = this.rarity;
            this.currentHeal = this.baseAttack;
            this.currentHp = this.cost;
            this.skillStage = 0;
            this.attackBonus = 0;
            this.recoverBonus = 0;
            this.hpBonus = 0;
            this.rightScale = 1.0F;
            this.leftScale = 1.0F;
            this.interposeScale = 1.0F;
            this.skillTextA = "";
            this.skillCountA = 0;
            this.skillCountB = 0;
            this.skillCountC = 0;
            this.skillCountD = 0;
            this.attackOffset = 0;
            this.hpOffset = 0;
            this.recoverOffset = 0;
            this.levelMode = 1;
            this.passiveD = "";
            this.extraLevelA = 0;
            this.extraLevelB = 0;
            this.extraStatE = 0;
            this.extraStatF = 0;
            this.extraStatG = 0;
            return;
        }
        // CSV layout: every index through 62 is read without a check, so a row needs at least 63
        // entries, and only index 63 is optional.
        this.cardId = attributes[0];
        this.typeCode = attributes[1];
        this.baseHp = Integer.parseInt(attributes[2]);
        this.attackStat = Integer.parseInt(attributes[3]);
        this.hpStat = Integer.parseInt(attributes[4]);
        this.race = attributes[5];
        this.maxLevel = Integer.parseInt(attributes[6]);
        this.cost = Integer.parseInt(attributes[7]);
        this.rarity = Integer.parseInt(attributes[8]);
        this.baseAttack = Integer.parseInt(attributes[9]);
        this.baseRecover = Integer.parseInt(attributes[10]);
        this.hpGrowth = Integer.parseInt(attributes[11]);
        this.attackGrowth = Integer.parseInt(attributes[12]);
        this.recoverGrowth = Integer.parseInt(attributes[13]);
        this.speedStat = Integer.parseInt(attributes[14]);
        this.evolutionIds = attributes[15];
        this.series = attributes[16];
        this.subtitle = attributes[17];
        this.skillName = attributes[21];
        this.awakenLevel = Integer.parseInt(attributes[23]);
        this.isRare = attributes[24].equals("1");
        this.isLimited = attributes[25].equals("1");
        this.isEvolvable = attributes[26].equals("1");
        this.skillDesc = attributes[27];
        this.skillDescExtra = attributes[28];
        this.sideEffectA = attributes[29];
        this.sideEffectB = attributes[30];
        this.sideEffectC = attributes[31];
        this.sideEffectD = attributes[32];
        this.bonusStatA = Integer.parseInt(attributes[33]);
        this.bonusStatB = Integer.parseInt(attributes[34]);
        this.bonusStatC = Integer.parseInt(attributes[35]);
        this.bonusStatD = Integer.parseInt(attributes[36]);
        this.skillTextB = attributes[37];
        this.skillTypes = attributes[41];
        // Unlike the non-CSV branch, an empty cooldown column here throws NumberFormatException.
        this.skillCooldown = Integer.parseInt(attributes[42]);
        this.skillDescA = attributes[43];
        this.skillTextC = attributes[47];
        this.abilityCode = attributes[48];
        this.skillTextD = attributes[49];
        this.specialText = attributes[51];
        this.isLeader = attributes[52].equals("1");
        this.tags = attributes[53];
        this.flavorText = attributes[54];
        this.extraText = attributes[55];
        this.passiveA = attributes[56];
        this.passiveB = attributes[57];
        this.passiveC = attributes[58];
        this.rawCodes = attributes[62];
        this.awakenBonus = attributes.length > 63 && attributes[63].length() > 0 ? Integer.parseInt(attributes[63]) : 0;
        // costBonus comes from index 18 and, unlike the non-CSV branch, must be numeric.
        this.costBonus = Integer.parseInt(attributes[18]);
        this.name = "";
        this.evolveCondition = "";
        this.equipBonus = 0;
        this.pierceStat = 0;
        this.level = 1;
        this.currentAttack = this.rarity;
        this.currentHeal = this.baseAttack;
        this.currentHp = this.cost;
        this.skillStage = 0;
        this.attackBonus = 0;
        this.recoverBonus = 0;
        this.hpBonus = 0;
        this.rightScale = 1.0F;
        this.leftScale = 1.0F;
        this.interposeScale = 1.0F;
        this.skillTextA = "";
        this.skillCountA = 0;
        this.skillCountB = 0;
        this.skillDescB = "";
        this.skillCountC = 0;
        this.skillCountD = 0;
        this.skillTextE = "";
        this.attackOffset = 0;
        this.hpOffset = 0;
        this.recoverOffset = 0;
        this.levelMode = 1;
        this.passiveD = "";
        this.extraLevelA = 0;
        this.extraLevelB = 0;
        this.extraStatE = 0;
        this.extraStatF = 0;
        this.extraStatG = 0;
        // Order matters here. Offsets are parsed first because setLevel at maxLevel adds them
        // while levelMode is 1, and the stage is chosen last because setSkillLevel resets the
        // bonuses it fills.
        parseBonusText(this.specialText);
        setLevel(this.maxLevel);
        // A non-empty passiveA selects stage 5. Otherwise the highest sideEffect that is not the
        // marker sets the stage: for example, if D is the marker and C holds text, stage 3 applies
        // C, B and A. If all four are the marker, the stage stays 0.
        if (this.passiveA.equalsIgnoreCase("")) {
            if (!this.sideEffectD.equalsIgnoreCase("無")) {
                setSkillLevel(4);
            } else if (!this.sideEffectC.equalsIgnoreCase("無")) {
                setSkillLevel(3);
            } else if (!this.sideEffectB.equalsIgnoreCase("無")) {
                setSkillLevel(2);
            } else if (!this.sideEffectA.equalsIgnoreCase("無")) {
                setSkillLevel(1);
            }
        } else {
            setSkillLevel(5);
        }
    }

    /**
     * Sorts a new list holding the same Card objects, so the caller's list keeps its order.
     * Collections.sort is stable, so cards the comparator ranks equal keep their relative order.
     * sortMode is passed to CardComparator unchanged.
     */
    public static List<Card> sortCards(List<Card> list, int sortMode) {
        CardComparator cardComparator = new CardComparator(sortMode);
        List arrayList = new ArrayList();
        arrayList.addAll(list);
        Collections.sort(arrayList, cardComparator);
        return arrayList;
    }

    /**
     * This lookup and the three below it delegate to the AppPaths singleton.
     */
    public static ArrayList<Card> getAllCards() {
        return AppPaths.getInstance().getAllCards();
    }

    public static Card findCard(String str) {
        return AppPaths.getInstance().getCardById(str);
    }

    public static ArrayList<Card> getCardList() {
        return AppPaths.getInstance().getDrawRockCards();
    }

    public static Card findCardByName(String name) {
        return AppPaths.getInstance().getCardByName(name);
    }

    // Curved growth between the level-1 value and the max-level value
    public int interpolateStat(int statPlus, int statMax) {
        // Gives each level step a weight of 100·√(lv−1) + 26/√(lv−1), sums the weights up to
        // maxLevel, and takes the share reached at the current level. Example with maxLevel 3,
        // level 2 and a range of 100 to 300: the steps weigh 126 and about 159.8, the total is
        // 285.8, the share is 0.441, and the result is 188. A level outside 2..maxLevel leaves
        // reached at 0 and returns statPlus.
        double reached = 0.0d;
        double total = 0.0d;
        for (int lv = 2; lv <= this.maxLevel; lv++) {
            double steps = lv - 1.0d;
            total += Math.sqrt(steps) * 100 + Math.sqrt(1.0d / steps) * 26;
            if (lv == this.level) {
                reached = total;
            }
        }
        return (int) Math.round(reached / total * (statMax - statPlus) + statPlus);
    }

    /**
     * Flags are re-encoded as "1"/"y" so the constructor decodes them back. The constructor resets
     * level, stage and offsets, so they are reapplied afterwards, the offsets first because setLevel
     * adds them at max level. A stage of 5 also moves the copy to maxLevel. extraStatE..G and the
     * state flags are not passed, so they keep their defaults.
     */
    public Card copy() {
        Card card = new Card(name, subtitle, rarity, cardId, isRare ? "1" : "", isLimited ? "1" : "", isEvolvable ? "1" : "", series, cost, evolveCondition, skillName, maxLevel, attackGrowth, equipBonus, hpGrowth, recoverGrowth, speedStat, pierceStat, typeCode, evolutionIds, attackStat, hpStat, race, baseAttack, baseHp, baseRecover, awakenLevel, skillDesc, skillDescExtra, sideEffectA, sideEffectB, sideEffectC, sideEffectD, bonusStatA, bonusStatB, bonusStatC, bonusStatD, skillTextA, skillTextB, skillCountA, skillCountB, skillTypes, skillCooldown, skillDescA, skillDescB, skillCountC, skillCountD, skillTextC, abilityCode, skillTextD, skillTextE, specialText, isLeader ? "y" : "", tags, flavorText, extraText, passiveA, passiveB, passiveC, passiveD, extraLevelA, extraLevelB, rawCodes, awakenBonus, costBonus);
        card.parseBonusText(specialText);
        card.setLevel(level);
        card.setSkillLevel(skillStage);
        return card;
    }

    public Card getBaseCard() {
        return AppPaths.getInstance().getCardByNextFigure(cardId);
    }

    // Curved growth used for beast-type cards
    public int interpolateStatB(int statPlus, int statMax) {
        // Sums weights the same way as interpolateStat but uses 10·√(lv−1) − 1.178/√(lv−1). The
        // first step weighs 8.822 and later steps weigh relatively more, so early levels gain a
        // smaller share: with maxLevel 3, level 2 reaches 0.399 of the range instead of 0.441.
        double reached = 0.0d;
        double total = 0.0d;
        for (int lv = 2; lv <= this.maxLevel; lv++) {
            double steps = lv - 1.0d;
            total += Math.sqrt(steps) * 10 + Math.sqrt(1.0d / steps) * -1.178f;
            if (lv == this.level) {
                reached = total;
            }
        }
        return (int) Math.round(reached / total * (statMax - statPlus) + statPlus);
    }

    /**
     * Takes a straight-line share of the range. With maxLevel 99, level 50 and a range of 100 to
     * 1000, it gives 900/98·49 + 100 = 550.
     */
    public int interpolateLinear(int statPlus, int statMax) {
        double range = statMax - statPlus;
        double levelSpan = this.maxLevel - 1;
        double levelOffset = this.level - 1;
        return (int) Math.round(range / levelSpan * levelOffset + statPlus);
    }

    /**
     * Recomputes the three current stats from level alone; bonuses are untouched, and offsets are
     * added only at max level while levelMode is 1. Level 1 is tested before maxLevel, so a card
     * with maxLevel 1 keeps its level-1 values.
     */
    public void setLevel(int level) {
        this.level = level;
        if (this.level == 1) {
            this.currentAttack = rarity;
            this.currentHeal = baseAttack;
            this.currentHp = cost;
        } else if (this.level == this.maxLevel) {
            if (this.levelMode == 1) {
                this.currentAttack = this.attackGrowth + this.attackOffset;
                this.currentHeal = this.recoverGrowth + this.recoverOffset;
                this.currentHp = this.hpGrowth + this.hpOffset;
            } else {
                this.currentAttack = this.attackGrowth;
                this.currentHeal = this.recoverGrowth;
                this.currentHp = this.hpGrowth;
            }
        } else {
            // The curve depends on race: the 神族 and 妖精類 labels use interpolateStat, 獸類 uses
            // interpolateStatB, and all other races use the linear form. Each call passes the
            // level-1 value first and the max value second, so hp, for example, goes from cost to
            // hpGrowth.
            if (race.contains("神族") || race.contains("妖精類")) {
                this.currentHp = interpolateStat(cost, this.hpGrowth);
                this.currentAttack = interpolateStat(rarity, this.attackGrowth);
                this.currentHeal = interpolateStat(baseAttack, this.recoverGrowth);
            } else if (race.contains("獸類")) {
                this.currentHp = interpolateStatB(cost, this.hpGrowth);
                this.currentAttack = interpolateStatB(rarity, this.attackGrowth);
                this.currentHeal = interpolateStatB(baseAttack, this.recoverGrowth);
            } else {
                this.currentHp = interpolateLinear(cost, this.hpGrowth);
                this.currentAttack = interpolateLinear(rarity, this.attackGrowth);
                this.currentHeal = interpolateLinear(baseAttack, this.recoverGrowth);
            }
            // Below max level the top stage is not available; fall back to the highest skill stage
            if (this.skillStage == 5) {
                // Stage 5 and an intermediate level cannot hold together, because setSkillLevel(5)
                // moves the card back to maxLevel. The replacement stage rebuilds the bonuses
                // without the ten-percent extra that stage 5 adds.
                if (!sideEffectD.equalsIgnoreCase("無")) {
                    setSkillLevel(4);
                } else if (!sideEffectC.equalsIgnoreCase("無")) {
                    setSkillLevel(3);
                } else if (!sideEffectB.equalsIgnoreCase("無")) {
                    setSkillLevel(2);
                } else if (!sideEffectA.equalsIgnoreCase("無")) {
                    setSkillLevel(1);
                }
            }
        }
    }

    /**
     * Re-runs setLevel so the new mode takes effect at once. The results change only at maxLevel,
     * and the skill bonuses are left as they are.
     */
    public void setLevelMode(int mode) {
        this.levelMode = mode;
        setLevel(level);
    }

    /**
     * Resets the four skill fields before parsing the stage texts, so calling this twice with the
     * same stage gives the same totals.
     */
    public void setSkillLevel(int level) {
        this.skillStage = level;
        this.attackBonus = 0;
        this.hpBonus = 0;
        this.recoverBonus = 0;
        this.cooldownRecover = 0;
        // Stages are cumulative: each one also applies all lower stages
        switch (level) {
            case 5:
                // Stage 5 first moves the card to maxLevel. setLevel's max-level branch does not
                // touch skillStage, so it does not call back into this method.
                setLevel(maxLevel);
            case 4:
                parseSkillText(sideEffectD);
            case 3:
                parseSkillText(sideEffectC);
            case 2:
                parseSkillText(sideEffectB);
            case 1:
                parseSkillText(sideEffectA);
                break;
            default:
                break;
        }
        // Stage 5 adds ten percent of the bonus plus growth, truncated toward zero. Example: a
        // parsed attackBonus of 50 and an attackGrowth of 1000 give 50 + 105 = 155.
        if (level == 5) {
            attackBonus = (int) (((double) attackBonus) + (0.1d * ((double) (attackBonus + attackGrowth))));
            hpBonus = (int) (((double) hpBonus) + (0.1d * ((double) (hpBonus + hpGrowth))));
            recoverBonus = (int) (((double) recoverBonus) + (0.1d * ((double) (recoverBonus + recoverGrowth))));
        }
    }

    /**
     * Walks the evolution chain through getBaseCard until a skill type settles the category. A
     * type of 0 gives "0", 3 or 4 give "3", and 8 gives "8". A type of 6 or 7 gives "0" when this
     * card's skillTypes contains 5, and any other type defers to the base card's own result. A
     * null base card ends the walk with "0".
     */
    public String getSkillCategory() {
        Card baseCard = getBaseCard();
        if (baseCard == null) {
            return "0";
        }
        String str;
        // When the base card's evolutionIds holds a "$", the type is taken from the position in
        // this card's skillTypes where this card's evolutionIds entry equals abilityCode; if
        // nothing matches, the type stays "0".
        if (baseCard.evolutionIds.contains("$")) {
            String[] split = evolutionIds.split("\\$");
            String[] split2 = skillTypes.split("\\$");
            str = "0";
            int i = 0;
            while (i < split.length) {
                if (split[i].equalsIgnoreCase(abilityCode)) {
                    str = split2[i];
                    break;
                }
                i++;
            }
        } else {
            str = baseCard.skillTypes;
        }
        if (str.equals("0")) {
            return "0";
        }
        if (str.equals("3") || str.equals("4")) {
            return "3";
        }
        if (str.equals("8")) {
            return "8";
        }
        if ((str.equals("6") || str.equals("7")) && skillTypes.contains("5")) {
            return "0";
        }
        return baseCard.getSkillCategory();
    }

    /**
     * When the first evolution id is non-empty and its paired skill type is 0, 2 or 3, that card's
     * star level is used. Otherwise baseHp, this card's star level, is returned. An empty
     * evolutionIds splits into one empty entry, so it falls through to baseHp.
     */
    public int getFinalStarLevel(Context context) {
        String[] split = evolutionIds.split("\\$");
        String[] split2 = skillTypes.split("\\$");
        if (!split[0].equalsIgnoreCase("") && (split2[0].equalsIgnoreCase("0") || split2[0].equalsIgnoreCase("2") || split2[0].equalsIgnoreCase("3"))) {
            return findCard(split[0]).getFinalStarLevel(context);
        }
        return baseHp;
    }

    /**
     * Resolves the image name by passing the formatted id to AppPaths.getStoryContext.
     */
    public String getImageName() {
        return AppPaths.getInstance().getStoryContext(getFormattedId());
    }

    /**
     * Removes the first of S, P, V or M found in abilityCode (every occurrence of that letter) and
     * prefixes a digit: 6 for S, 7 for P, 8 for V and 9 for M, with the rest zero-padded to three
     * characters. For example, "S12" gives "6012" and "M5" gives "9005". Without such a letter,
     * abilityCode is returned unchanged. If the remainder is empty or longer than three
     * characters, it is returned without the prefix.
     */
    public String getFormattedId() {
        String str = abilityCode;
        String str2 = "";
        if (str.contains("S")) {
            str = str.replace("S", "");
            str2 = "6";
        } else if (str.contains("P")) {
            str = str.replace("P", "");
            str2 = "7";
        } else if (str.contains("V")) {
            str = str.replace("V", "");
            str2 = "8";
        } else if (str.contains("M")) {
            str = str.replace("M", "");
            str2 = "9";
        }
        int length;
        if (str2.length() > 0) {
            length = str.length();
            if (length == 1) {
                return new StringBuilder(String.valueOf(str2)).append("00").append(str).toString();
            }
            if (length == 2) {
                return new StringBuilder(String.valueOf(str2)).append("0").append(str).toString();
            }
            if (length == 3) {
                return new StringBuilder(String.valueOf(str2)).append(str).toString();
            }
        }
        return str;
    }

    /**
     * Matches whole entries of the "$$$"-split tags, ignoring case, and keeps looping after a hit.
     * An empty tags string splits into one empty entry, so hasTag("") then returns true.
     */
    public boolean hasTag(String tag) {
        boolean z = false;
        for (String tagEntry : tags.split("\\$\\$\\$")) {
            if (tag.equalsIgnoreCase(tagEntry)) {
                z = true;
            }
        }
        return z;
    }

    /**
     * Splits the text on "$$$" and, for each entry that starts with one of the fixed prefixes,
     * parses the rest as an integer. The first three prefixes add to attackBonus, hpBonus and
     * recoverBonus, so several stages accumulate. The last two share their text except for the
     * separator character, and both overwrite cooldownRecover. A matching entry whose rest is not
     * an integer throws NumberFormatException.
     */
    public void parseSkillText(String text) {
        int i = 0;
        String[] split = text.split("\\$\\$\\$");
        while (i < split.length) {
            if (split[i].startsWith("\u53ec\u559a\u7378\u653b\u64ca\u529b + ")) {
                this.attackBonus += Integer.valueOf(split[i].replace("\u53ec\u559a\u7378\u653b\u64ca\u529b + ", "")).intValue();
            } else if (split[i].startsWith("\u53ec\u559a\u7378\u751f\u547d\u529b + ")) {
                this.hpBonus += Integer.valueOf(split[i].replace("\u53ec\u559a\u7378\u751f\u547d\u529b + ", "")).intValue();
            } else if (split[i].startsWith("\u53ec\u559a\u7378\u56de\u5fa9\u529b + ")) {
                this.recoverBonus += Integer.valueOf(split[i].replace("\u53ec\u559a\u7378\u56de\u5fa9\u529b + ", "")).intValue();
            } else if (split[i].startsWith("\u53ec\u559a\u7378\u6280\u80fd\u51b7\u537b\u56de\u5408 - ")) {
                this.cooldownRecover = Integer.valueOf(split[i].replace("\u53ec\u559a\u7378\u6280\u80fd\u51b7\u537b\u56de\u5408 - ", "")).intValue();
            } else if (split[i].startsWith("\u53ec\u559a\u7378\u6280\u80fd\u51b7\u537b\u56de\u5408 \u2013 ")) {
                this.cooldownRecover = Integer.valueOf(split[i].replace("\u53ec\u559a\u7378\u6280\u80fd\u51b7\u537b\u56de\u5408 \u2013 ", "")).intValue();
            }
            i++;
        }
    }

    /**
     * Splits on "$$$" like parseSkillText, but its three prefixes set attackOffset, hpOffset and
     * recoverOffset. Because these are assignments, the last matching entry wins, and an offset
     * with no matching entry keeps its previous value.
     */
    public void parseBonusText(String text) {
        int i = 0;
        String[] split = text.split("\\$\\$\\$");
        while (i < split.length) {
            if (split[i].startsWith("-\u653b\u64ca\u529b + ")) {
                this.attackOffset = Integer.valueOf(split[i].replace("-\u653b\u64ca\u529b + ", "")).intValue();
            } else if (split[i].startsWith("-\u751f\u547d\u529b + ")) {
                this.hpOffset = Integer.valueOf(split[i].replace("-\u751f\u547d\u529b + ", "")).intValue();
            } else if (split[i].startsWith("-\u56de\u5fa9\u529b + ")) {
                this.recoverOffset = Integer.valueOf(split[i].replace("-\u56de\u5fa9\u529b + ", "")).intValue();
            }
            i++;
        }
    }
}
