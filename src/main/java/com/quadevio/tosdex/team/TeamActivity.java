/*
 * Shows and edits one of the numbered teams behind ten tab buttons: slots 0 to 4 hold the leader
 * and members and slot 5 the friend, and each team lives as one text entry in the shared settings
 * under "team" plus its number, with the current number under "team". selectTeam parses that entry
 * into Card objects and calls refreshDisplay. refreshDisplay resets the per-card multipliers, then
 * runs buildTeamHeader, appendGroupBonus, buildBonusDescription and appendDemonBonus in that
 * order, and sums cost, HP, recovery and per-attribute attack into the views. buildTeamHeader must
 * run before buildBonusDescription: it fills the many bonus-icon fields with the attribute each
 * team skill converts to, or -1, and buildBonusDescription reads them to rewrite hpStat and the
 * attribute icons. onCreate builds the views, then the listeners, then loads the current team; a
 * result from the card picker replaces one slot, is saved, and the team is reloaded.
 */
package com.quadevio.tosdex.team;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.quadevio.libs.image.ImageLoader;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.iconlist.Character;
import com.quadevio.tosdex.tools.BoardSpan;
import com.quadevio.tosdex.tools.CustomAutoResizeToCorpInsideTextView;
import java.util.List;

/**
 * Team activity for building a 6-card team.
 * Team data is persisted to SharedPreferences per team slot.
 */
public class TeamActivity extends BaseActivity  {

    /**
     * Set to the running activity in onCreate and set back to null in onDestroy, so it is null
     * whenever no TeamActivity is alive.
     */
    public static TeamActivity instance = null;

    /**
     * The team on screen: index 0 is the leader, 1 to 4 the members and 5 the friend. selectTeam
     * fills every slot, using a new Card for empty or unknown entries, so the later code reads
     * fields of all six without null checks.
     */
    public Card[] cards = new Card[6];

    ImageLoader imageLoader;

    /**
     * The ten team tabs. selectTeam relabels them and highlights the current one through index
     * (team - 1) % 5, so only indexes 0 to 4 ever carry the highlight.
     */
    Button[] actionButtons = new Button[10];
    /**
     * The three ImageView arrays share one index with cards: cardImageViews show portraits,
     * cardFrames lay the attribute icon over the same rectangle, and exIcons hold the EX badge.
     */
    ImageView[] cardImageViews = new ImageView[6];
    ImageView[] cardFrames = new ImageView[6];
    ImageView[] exIcons = new ImageView[6];
    /**
     * Level labels under each card; refreshDisplay hides them for blank slots and writes "Lv. "
     * plus the level for the rest.
     */
    TextView[] countTexts = new TextView[6];

    ImageView portrait;

    /**
     * Attack totals per attribute. refreshDisplay fills index n from the cards whose hpStat is n,
     * so the five entries line up with the five values hpStat takes.
     */
    TextView[] attributeTexts = new TextView[5];

    LayoutScaler layoutHelper;

    LinearLayout panel;

    RelativeLayout rootLayout;

    /**
     * Name of the leader skill of cards[0]; leaderSkillView below holds its text.
     */
    TextView leaderSkillName;

    CustomAutoResizeToCorpInsideTextView leaderSkillView;

    /**
     * Name and text of the leader skill of cards[5], the friend, laid out like the pair above.
     */
    TextView friendSkillName;

    CustomAutoResizeToCorpInsideTextView friendSkillView;
    TextView costText;
    TextView hpText;
    TextView recoverText;
    TextView teamSummaryView;

    int selectedSlot = -1;

    /**
     * Each of these fields holds the attribute that one team skill converts its cards to, or -1
     * while that skill is inactive. buildTeamHeader resets all of them to -1 and sets the active
     * ones, and buildBonusDescription reads them later in the same refresh. A value set between
     * those two calls would be used once and then lost.
     */
    int primaryBonusIcon = -1;
    int secondaryBonusIcon = -1;
    int lightBonusIcon = -1;
    int darkBonusIcon = -1;
    int skyBonusIcon = -1;
    int dragonBonusIcon = -1;
    int fallenBonusIcon = -1;
    int fireFormBonusIcon = -1;
    int fireLeaderBonusIcon = -1;
    int beastBonusIcon = -1;
    int dragonBonusIconFa = -1;
    int dragonMotherBonusIcon = -1;
    int gunBonusIcon = -1;
    int kungFuBonusIcon = -1;
    int physicianBonusIcon = -1;
    int heavenBonusIcon = -1;
    int guardianBonusIconJa = -1;
    int guardianBonusIconKa = -1;
    int judgeBonusIcon = -1;
    int cyclopsBonusIcon = -1;
    int tongtianBonusIcon = -1;
    int metatronBonusIcon = -1;
    int anubisBonusIcon = -1;

    int sageBonusIcon = -1;
    int saintBonusIcon = -1;
    int machineBonusIcon = -1;
    int fairyBonusIcon = -1;
    int bonusIconG = -1;
    int bonusIconH = -1;
    int bonusIconP = -1;
    int bonusIconQ = -1;
    int bonusIconR = -1;
    int bonusIconX = -1;
    int bonusIconY = -1;
    int bonusIconBa = -1;
    int bonusIconCa = -1;
    int bonusIconNa = -1;
    int bonusIconQa = -1;
    int bonusIconRa = -1;

    /**
     * These also hold attribute values, whatever their names, and follow the same -1 rule and the
     * same reset in buildTeamHeader as the fields above.
     */
    int slotIndex02 = -1;
    int slotIndex03 = -1;
    int slotIndex12 = -1;
    int slotIndex25 = -1;

    // Returns prefixBase + prefix when a run of cards together matches every
    // comma-separated code in abilityList, otherwise prefixBase alone.
    private String prefixIfAllMatched(String abilityList, String prefix, Card[] cards, String prefixBase) {
        // final_prefix stays null until some card completes a run, and that null is what selects
        // the plain prefixBase at the end. Every card and its abilityCode must be non-null, and
        // codes are compared ignoring case.
        String final_prefix = null;
        // One entry per comma-separated code. signals[j] records whether code j has already been
        // taken by a card of the current run, so each code is claimed by at most one card per run.
        String[] splits = (abilityList.split(","));
        boolean[] signals = new boolean[splits.length];
        for (int i = 0; i < signals.length; i++) {
            signals[i] = false;
        }
        // first is true while a run is open, that is, after some card matched a code and every
        // later card so far matched a code that was still free.
        boolean first = false;
        boolean found;
        loop0:for(int i = 0; i < cards.length; i++) {
            found = true;
            if(first == false) {
                loop1:for (int j = 0; j < splits.length; j++) {
                    // Opening a run: the card claims the first code it equals. A card that matches
                    // nothing leaves every signal false and the run stays closed.
                    if (cards[i].abilityCode.equalsIgnoreCase(splits[j])) {
                        signals[j] = true;
                        first = true;
                        break loop1;
                    }
                }
            } else {
                // Inside a run a card must match a code not yet taken. A code listed twice in
                // abilityList therefore needs two matching cards in the same run, e.g. "A,A" is
                // met by cards A, A in a row.
                boolean foundSecondary = false;
                loop2:for (int j = 0; j < splits.length; j++) {
                    if(signals[j] == false && cards[i].abilityCode.equalsIgnoreCase(splits[j])) {
                        foundSecondary = true;
                        signals[j] = true;
                        break loop2;
                    }
                }

                // The run breaks here: every mark is cleared and this card may start a new run if
                // it equals any code. With codes "A,B", cards A, A, B give A, then a break that
                // restarts at the second A, then B, so all marks are set at the third card.
                if(foundSecondary == false) {
                    for(int j = 0; j < splits.length; j++) {
                        signals[j] = false;
                    }
                    first = false;
                    loop3:for (int j = 0; j < splits.length; j++) {
                        if (cards[i].abilityCode.equalsIgnoreCase(splits[j])) {
                            signals[j] = true;
                            first = true;
                            break loop3;
                        }
                    }
                } else {
                    first = true;
                }

            }
            // found stays true only when every code is marked after this card; the first card to
            // reach that state ends the search with the extended prefix.
            for (int j = 0; j < splits.length; j++) {
                if(signals[j] == false) {
                    found = false;
                    break;
                }
            }
            if(found == true) {
                final_prefix = prefixBase + prefix;
                break;
            }
        }
        // No run covered all codes. With codes "A,B", cards A, C, B end here, because C matches
        // nothing free, clears the mark for A, and B alone then marks only one of the two codes.
        if(final_prefix == null) {
            final_prefix = prefixBase;
        }

        return final_prefix;
    }
	
	/**
	 * Applies the bonus only when every group in roleCodes is matched by at least one card. Each
	 * multiplier is added to the card's scale as (mult - 1), so bonuses stack additively: atkMult
	 * 1.5 applied twice takes leftScale from 1.0 to 2.0, not 2.25. Every card and its
	 * abilityCode must be non-null. An empty roleCodes always appends bonusName and changes no
	 * scale.
	 */
	private String applyTeamBonus(String roleCodes[][], float defMult, float atkMult, float hpMult, String bonusName, Card[] cards, String showTeamPowerStr) {
		// codeFinded[i] marks that group i, one row of roleCodes, has at least one card whose code
		// equals any entry of that row, ignoring case. A single card can mark several groups in
		// one pass, since the scan over groups does not stop at the first match.
		boolean codeFinded[] = new boolean[roleCodes.length] ;
		for( int i = 0; i < roleCodes.length; i++ ) {
			codeFinded[i] = false ;
		}
		
		// Every card and abilityCode must be non-null. Order of cards does not matter for this
		// first pass, only whether each group is covered at all.
		for( int j = 0; j < cards.length; j++ ) {
			String curCode = cards[j].abilityCode ;
			for( int i = 0; i < roleCodes.length ; i++ ) {
				if( codeFinded[i] == false ) {
					for( int k = 0; k < roleCodes[i].length; k++ ) { 
						if( curCode.equalsIgnoreCase(roleCodes[i][k]) ) {
							codeFinded[i] = true ;
							break ;
						}
					}
				}
			}
		}
		
		// 確認是否有集齊
		boolean hasAllCard = true ;
		for( int i = 0; i < roleCodes.length; i++ ) {
			if( codeFinded[i] == false ) {
				hasAllCard = false ;
				break;
			}
		}
		
		// 集齊處理
		if( hasAllCard ) {
			showTeamPowerStr += bonusName ;
			
			// The marks are cleared and the same scan repeated, now to apply the bonus. In slot
			// order each group goes to the first card matching it, and a later card matching an
			// already used group gets nothing. Example: groups {"1"}, {"2"} and codes 1, 1, 2 give
			// the bonus to slots 0 and 2 only.
			for( int i = 0; i < codeFinded.length; i++ ) {
				codeFinded[i] = false ;
			}
			
			for( int j = 0; j < cards.length; j++ ) {
				String curCode = cards[j].abilityCode ;
				for( int i = 0; i < roleCodes.length ; i++ ) {
					if( codeFinded[i] == false ) {
						for( int k = 0; k < roleCodes[i].length; k++ ) {
							if( curCode.equalsIgnoreCase(roleCodes[i][k]) ) {
								// adjust power effect
								cards[j].rightScale += defMult + -1 ;
								cards[j].leftScale += atkMult + -1 ;
								cards[j].interposeScale += hpMult + -1 ;
								codeFinded[i] = true ;
								break ;
							}
						}
					}
				}
			}
		}
		
		// Strings are immutable, so callers must keep the returned value, as in text =
		// applyTeamBonus(...); the argument itself is not changed.
		return showTeamPowerStr ;
	}
	
	// Appends bonusName only when every group has a matching card of level 50 or higher
	private String appendIfGroupsLeveled(String[][] roleCodes, String bonusName, Card[] cards, String showTeamPowerStr) {
		// Same two-step test as applyTeamBonus, but only the text is affected: no scale is touched
		// and there is no second pass.
		boolean codeFinded[] = new boolean[roleCodes.length] ;
		for (int i = 0; i < roleCodes.length; i++) {
			codeFinded[i] = false;
		}

		for (int j = 0; j < cards.length; j++) {
			String curCode = cards[j].abilityCode;
			for (int i = 0; i < roleCodes.length; i++) {
				if (codeFinded[i] == false) {
					for (int k = 0; k < roleCodes[i].length; k++) {
						// The level test sits inside the match, so a matching card below level 50
						// leaves its group unmarked, while a later matching card at level 50 or
						// above still marks it.
						if (curCode.equalsIgnoreCase(roleCodes[i][k]) && cards[j].level >= 50) {
							codeFinded[i] = true;
							break;
						}
					}
				}
			}
		}

		// 確認是否有集齊
		boolean hasAllCard = true;
		for (int i = 0; i < roleCodes.length; i++) {
			if (codeFinded[i] == false) {
				hasAllCard = false;
				break;
			}
		}

		// 集齊處理
		if (hasAllCard) {
			// The name is appended once when every group has a qualifying card; an empty roleCodes
			// has no groups and appends it unconditionally.
			showTeamPowerStr += bonusName;
		}

		return showTeamPowerStr;
	}
	
	void selectTeam(int posTeam) {
		
		// The previous tab number is read before the new one is stored, so its button highlight
		// can be cleared first. A missing value counts as team 1.
		int tab = settings.getInt("team", 1 );
		// (n - 1) % 5 maps both 1..5 and 6..10 onto buttons 0 to 4. Example: team 7 gives (7 - 1)
		// % 5 = 1, and the labels set below make button 1 read 7.
		actionButtons[ (tab-1) % 5 ].setBackgroundColor( Color.TRANSPARENT ) ;
		
		// commit writes synchronously; saveTeam later reads this same key to decide which entry to
		// overwrite.
		settings.edit().putInt("team", posTeam).commit() ;
		actionButtons[ (posTeam-1) % 5 ].setBackgroundResource( R.drawable.icon_team_tab_d );
		
		// For teams 1 to 5 the buttons read 1..10 in index order. For 6 to 10 the labels swap
		// rows, so buttons 0 to 4 read 6..10 and buttons 5 to 9 read 1..5, which keeps the
		// selected team on the row that carries the highlight.
		if( posTeam <= 5 ) {
			for( int i = 0; i < actionButtons.length; i++ )
				actionButtons[i].setText( Integer.toString(i+1) ) ;
		} else {
			actionButtons[ 0 ].setText( Integer.toString(6) ) ;
			actionButtons[ 1 ].setText( Integer.toString(7) ) ;
			actionButtons[ 2 ].setText( Integer.toString(8) ) ;
			actionButtons[ 3 ].setText( Integer.toString(9) ) ;
			actionButtons[ 4 ].setText( Integer.toString(10) ) ;
			actionButtons[ 5 ].setText( Integer.toString(1) ) ;
			actionButtons[ 6 ].setText( Integer.toString(2) ) ;
			actionButtons[ 7 ].setText( Integer.toString(3) ) ;
			actionButtons[ 8 ].setText( Integer.toString(4) ) ;
			actionButtons[ 9 ].setText( Integer.toString(5) ) ;
		}

		// 解析從控制變數來的參數
		String s = settings.getString("team" + Integer.toString(posTeam) , "0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1,0:1:0:1" );
		String[] line = s.split(",") ;
		
		for( int i = 0; i < cards.length; i++ ) {
			// 為了相容性修正
			String[] info = line[i].split(":") ;
			// Entries with only three fields get a levelMode of 1 appended, so info[3] exists when
			// it is parsed below.
			if ( info.length == 3 )
				line[i] = line[i] + ":1" ;
			
			// The default empty entry becomes a blank Card without any lookup.
			if ( line[i].equals("0:1:0:1") == true ) {
				cards[ i ] = new Card() ;
				continue ;
			}
				
			info = line[i].split(":") ;
			// 角色ID是4碼的情況
			if ( info[0].length() == 4 ) {
				if (info[0].startsWith("600"))
					info[0] = info[0].replace("600", "S");
				else if (info[0].startsWith("60"))
					info[0] = "S" + info[0].substring(2);
			} 

			// An id that Card.findCard does not know yields null and is stored as a blank Card, so
			// one unknown entry empties only its own slot.
			cards[ i ] = Card.findCard(info[0]) ;			
			if ( cards[i] == null ) {
				cards[ i ] = new Card() ;
				continue ;
			}

			// parseInt throws NumberFormatException on a non-numeric field, which stops the whole
			// load before refreshDisplay runs.
			cards[i].setLevel( Integer.parseInt(info[1]) ) ;
			cards[i].setLevelMode( Integer.parseInt(info[3]) ) ;
			
			// 取得被動與技能數量
			int skillLevel = 0 ;
			if ( cards[i].passiveA.equalsIgnoreCase("") == false )
				skillLevel = 5 ;
			else{
				if ( !( cards[i].sideEffectD.equalsIgnoreCase("無") ) && !(cards[i].sideEffectD.equalsIgnoreCase("沒有技能")) )
					skillLevel = 4 ;
				else {
					if ( !(cards[i].sideEffectC.equalsIgnoreCase("無")) && !(cards[i].sideEffectC.equalsIgnoreCase("沒有技能")) )
						skillLevel = 3 ;
					else {
						if ( !(cards[i].sideEffectB.equalsIgnoreCase("無")) && !(cards[i].sideEffectB.equalsIgnoreCase("沒有技能")) )
							skillLevel =2 ;
						else {
							if ( !(cards[i].sideEffectA.equalsIgnoreCase("無")) && !(cards[i].sideEffectA.equalsIgnoreCase("沒有技能")) )
								skillLevel =1 ;
						}
					}
				}
			}
			
			// The stored stage is capped at that count. A stored 5 on a card whose only real side
			// effects are sideEffectA and sideEffectB becomes 2; a stored value at or below the
			// count is passed through unchanged.
			if( Integer.parseInt(info[2]) > skillLevel )
				cards[i].setSkillLevel( skillLevel );
			else
				cards[i].setSkillLevel( Integer.parseInt(info[2]) );
		}

		// The refresh runs after all six slots are filled, since the team skills it evaluates
		// compare cards across slots.
		refreshDisplay();
	}
	
    // Applies the team-skill attribute changes to the cards and their icons,
    // and appends the description of every skill that took effect.
    private String buildBonusDescription(Card[] cards, String teamBonusDescription){
        // isExist records whether a block converted any card, and that decides whether the block
        // appends its text; a block with no matching card leaves the description as it was.
        boolean isExist;
        int iconIds;

        // Blocks of this shape scan slots 0 to 4, set hpStat to the stored attribute, and swap the
        // frame to the drawable named "tos_icon_type_" plus that number, which getIdentifier looks
        // up by name at run time.
        if(tongtianBonusIcon!=-1){
            isExist = false;
            for (int i=0; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("543")){
                    cards[i].hpStat=tongtianBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(tongtianBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            // 夥伴
            if(isExist && cards[5].abilityCode.equals("543")){
                cards[5].hpStat=tongtianBonusIcon;
                iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(tongtianBonusIcon), "drawable", getPackageName());
                cardFrames[5].setImageResource(iconIds);
            }
            if(isExist) {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u901a\u5929\u6559\u4e3b)]\n\u7576\u968a\u4f0d\u5167\u542b\u901a\u5929\u6559\u4e3b\u53ca\u8c93\u516c\u7235\u50ad\u5175\u6642,\u6559\u4e3b\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u4f0d\u4e2d\u6700\u5de6\u908a\u7684\u50ad\u5175\u5c6c\u6027.\n\n\n\n";
            }
        }

        if(metatronBonusIcon!=-1){
            isExist = false;
            for (int i=0; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("976")){
                    cards[i].hpStat=metatronBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(metatronBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            // 夥伴
            if(isExist && cards[5].abilityCode.equals("976")){
                cards[5].hpStat=metatronBonusIcon;
                iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(metatronBonusIcon), "drawable", getPackageName());
                cardFrames[5].setImageResource(iconIds);
            }
            if(isExist) {
                teamBonusDescription += "\u968a\u4f0d\u4e2d\u6709\u661f\u8fb0\u4e4b\u7ffc \u2027 \u6885\u5854\u7279\u9686\uff1b5 \u661f\u788e\u7fbd\u58ae\u843d\u8005\u7cfb\u5217\u6216 7 \u661f\u7d04\u8a93\u4e4b\u7ffc\u7cfb\u5217\u7684\u53ec\u559a\u7378\u4f5c\u6210\u54e1\u6642\n\u661f\u8fb0\u4e4b\u7ffc \u2027 \u6885\u5854\u7279\u9686\u8f49\u63db\u70ba\u6700\u5de6\u65b9\u7684\u6307\u5b9a\u53ec\u559a\u7378\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        if(dragonBonusIconFa!=-1){
            isExist = false;
            for (int i=0; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("780")){
                    cards[i].hpStat=dragonBonusIconFa;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(dragonBonusIconFa), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            // 夥伴
            if(isExist && cards[5].abilityCode.equals("780")){
                cards[5].hpStat=dragonBonusIconFa;
                iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(dragonBonusIconFa), "drawable", getPackageName());
                cardFrames[5].setImageResource(iconIds);
            }
            if(isExist) {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u4e99\u53e4\u60c5\u7de3)]\n\u7576\u968a\u9577\u70ba\u300c\u5d11\u5d19\u660e\u93e1\u2027\u5b87\u6587\u62d3\u300d\u4e14\u968a\u54e1\u5305\u542b\u300c\u9b54\u8ec0\u9748\u5fc3\u2027\u7368\u5b64\u5be7\u73c2\u300d\u6642,\u300c\u9b54\u8ec0\u9748\u5fc3\u2027\u7368\u5b64\u5be7\u73c2\u300d\u7684\u5c6c\u6027\u8f49\u63db\u70ba\u968a\u9577\u300c\u5d11\u5d19\u660e\u93e1\u2027\u5b87\u6587\u62d3\u300d\u7684\u5c6c\u6027 ,\u4e14\u8207\u968a\u9577\u540c\u5c6c\u6027\u7684\u7b26\u77f3\u51fa\u73fe\u6a5f\u6703\u63d0\u5347\n\n\n\n";
            }
        }

        if(dragonMotherBonusIcon!=-1){
            isExist = false;
            for (int i=0; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("996")){
                    cards[i].hpStat=dragonMotherBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(dragonMotherBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            // 夥伴
            if(isExist && cards[5].abilityCode.equals("996")){
                cards[5].hpStat=dragonMotherBonusIcon;
                iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(dragonMotherBonusIcon), "drawable", getPackageName());
                cardFrames[5].setImageResource(iconIds);
            }
            if(isExist) {
                teamBonusDescription += "[\u92b3\u528d\u540c\u5316]\nNo. 996\u9f8d\u8840\u92b3\u528d \u2027 \u9f4a\u683c\u83f2 \u7684\u5c6c\u6027\u8f49\u63db\u70ba\u6700\u5de6\u65b9 No.987\u8056\u76c3\u7684\u795e\u9152 \u2027 \u8a69\u5609\u53e4\u723e\u3001No.989\u6fc0\u6602\u7684\u6230\u610f \u2027 \u7d72\u514b\u5609\u8389\u5fb7\u3001No.991\u596e\u6230\u7684\u6b78\u5bbf \u2027 \u6f54\u863f\u9732\u723e\u3001No.993\u6176\u5178\u7684\u610f\u7fa9 \u2027 \u65af\u9732\u5fb7\u3001No.995\u541b\u738b\u7684\u5be9\u5224 \u2027 \u683c\u6069\u9054\u723e \u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        if(gunBonusIcon !=-1){
            isExist = false;
            for (int i=0; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1049")){
                    cards[i].hpStat=gunBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(gunBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }

            // 夥伴
            if(isExist && cards[5].abilityCode.equals("1049")){
                cards[5].hpStat=gunBonusIcon;
                iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(gunBonusIcon), "drawable", getPackageName());
                cardFrames[5].setImageResource(iconIds);
            }
            if(isExist) {
                teamBonusDescription += "[\u53e4\u6a39\u795e\u6bcd\u7684\u540c\u5316]\nNo.1049\u53e4\u6a39\u795e\u6bcd \u2027 \u5e0c\u6822\u5229 \u7684\u5c6c\u6027\u8f49\u63db\u70ba\u6700\u5de6\u65b9 6\u661f\u4ee5\u4e0a\u81ea\u7136\u5fb7\u9b6f\u4f9d \u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        // This block appends its text as soon as the field is set and converts matching cards in
        // all six slots. buildTeamHeader sets the field only when both of the cards it checks are
        // present.
        if(kungFuBonusIcon !=-1){
            teamBonusDescription += "\u968a\u4f0d\u4e2d\u6709 \u9f8d\u62f3\u5c11\u5e74 \u2027 \u690e\u62f3\u5d07 \u53ca \u8d85\u80fd\u5973\u9ad8\u4e2d\u751f \u2027 \u9ebb\u5bae\u96c5\u5178\u5a1c \u4f5c\u6210\u54e1\u6642\n\u9f8d\u62f3\u5c11\u5e74 \u2027 \u690e\u62f3\u5d07 \u7684\u4e3b\u52d5\u6280\u80fd\u300c\u5403\u8089\u9945\u300d\u8b8a\u70ba\u300c\u5c0f\u5fc3\u5730\u5403\u8089\u9945\u300d\uff1a\u89e3\u9664\u6240\u6709\u6c34\u5c6c\u6027\u6210\u54e1\u88ab\u9396\u7684\u6280\u80fd (\u6b64\u6280\u80fd\u7121\u8996\u5c01\u9396\u6280\u80fd)\uff0c\u4e26\u5b8c\u5168\u56de\u5fa9\u751f\u547d\u529b\n\u300c\u8d85\u80fd\u5973\u9ad8\u4e2d\u751f \u2027 \u9ebb\u5bae\u96c5\u5178\u5a1c\u300d\u8f49\u63db\u70ba\u6c34\u5c6c\u6027\n\n\n\n";
            for (int i=0; i<cards.length; i++){
                if(cards[i].abilityCode.equals("1578")){
                    cards[i].hpStat=kungFuBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(kungFuBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                }
            }
        }

        if(primaryBonusIcon!=-1){
            isExist = false;
            // Starting at 1 and stopping before cards.length - 1 limits this block, and most of
            // those below, to members in slots 1 to 4; leader and friend keep their attributes
            // here.
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("287") || cards[i].abilityCode.equals("739")){
                    cards[i].hpStat=primaryBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(primaryBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }

            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1309") || cards[i].abilityCode.equals("1310")) {
                    cards[i].hpStat = primaryBonusIcon;
                    // Codes 1309 and 1310 look up the drawable prefix with two underscores instead
                    // of one, the same prefix the bonusIconRa block uses for skill category "3".
                    iconIds = getResources().getIdentifier("tos_icon_type__" + Integer.toString(primaryBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                // Which of two texts is appended depends only on the leader's code: the ten codes
                // listed pick the first text and any other leader the second.
                if (cards[0].abilityCode.equals("506") ||
                        cards[0].abilityCode.equals("507") ||
                        cards[0].abilityCode.equals("508") ||
                        cards[0].abilityCode.equals("509") ||
                        cards[0].abilityCode.equals("510") ||
                        cards[0].abilityCode.equals("1021") ||
                        cards[0].abilityCode.equals("1023") ||
                        cards[0].abilityCode.equals("1025") ||
                        cards[0].abilityCode.equals("1027") ||
                        cards[0].abilityCode.equals("1029")
                ) {
                    teamBonusDescription += "\u4ee5 7 \u661f\u5317\u6b50\u795e\u7cfb\u5217\u6216 7 \u661f\u5317\u6b50\u795e\u7149\u5316\u7cfb\u5217\u7684\u53ec\u559a\u7378\u4f5c\u968a\u9577\uff0c\u4e26\u4ee5 \u7891\u7d0b\u9a0e\u58eb \u2027 \u5967\u4e01 \u6216 \u6c38\u6046\u4e4b\u69cd \u2027 \u4e3b\u795e\u5967\u4e01 \u6216 \u6c38\u6046\u7891\u7d0b \u2027 \u4e3b\u795e\u5967\u4e01 \u6216 \u773e\u751f\u5929\u547d \u2027 \u4e3b\u795e\u5967\u4e01 \u4f5c\u968a\u54e1\u6642\uff0c\u6307\u5b9a\u5c01\u738b\u7684\u5c6c\u6027\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
                }
                else{
                    teamBonusDescription += "\u4ee5 6 \u661f\u5317\u6b50\u795e\u7cfb\u5217\u7684\u53ec\u559a\u7378\u4f5c\u968a\u9577\uff0c\u4ee5\u76f8\u540c\u5c6c\u6027\u7684 6 \u661f\u3001 7 \u661f\u5317\u6b50\u795e\u7cfb\u5217\u6216 7 \u661f\u5317\u6b50\u795e\u7149\u5316\u7cfb\u5217\u7684\u53ec\u559a\u7378\u4f5c\u6230\u53cb\uff0c\u4e26\u4e26\u4ee5 \u7891\u7d0b\u9a0e\u58eb \u2027 \u5967\u4e01 \u6216 \u6c38\u6046\u4e4b\u69cd \u2027 \u4e3b\u795e\u5967\u4e01 \u6216 \u6c38\u6046\u7891\u7d0b \u2027 \u4e3b\u795e\u5967\u4e01 \u6216 \u773e\u751f\u5929\u547d \u2027 \u4e3b\u795e\u5967\u4e01 \u4f5c\u968a\u54e1\u6642\uff0c\u6307\u5b9a\u5c01\u738b\u7684\u5c6c\u6027\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
                }
            }
        }

        // The block runs when either field is set, and each field converts only its own codes. One
        // isExist covers both, so a single text is appended if either one converted a card.
        if(secondaryBonusIcon!=-1 || slotIndex25!=-1){
            isExist = false;
            if(secondaryBonusIcon!=-1)
            {
                for (int i=1; i<cards.length-1; i++) {
                    if (cards[i].abilityCode.equals("1309") || cards[i].abilityCode.equals("1310")) {
                        cards[i].hpStat = secondaryBonusIcon;
                        iconIds = getResources().getIdentifier("tos_icon_type__" + Integer.toString(secondaryBonusIcon), "drawable", getPackageName());
                        cardFrames[i].setImageResource(iconIds);
                        isExist = true;
                    }
                }
            }
            if(slotIndex25!=-1)
            {
                for (int i=1; i<cards.length-1; i++) {
                    if (cards[i].abilityCode.equals("1562")) {
                        cards[i].hpStat = slotIndex25;
                        iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(slotIndex25), "drawable", getPackageName());
                        cardFrames[i].setImageResource(iconIds);
                        isExist = true;
                    }
                }
            }
            if(isExist) {
                teamBonusDescription += "\u4ee5\u76f8\u540c\u5c6c\u6027\u7684 8 \u661f\u7a76\u6975\u5317\u6b50\u795e\u7cfb\u5217\u89d2\u8272\u4f5c\u968a\u9577\u53ca\u6230\u53cb\u6642\n\u6c38\u6046\u7891\u7d0b \u2027 \u4e3b\u795e\u5967\u4e01\u3001\u773e\u751f\u5929\u547d \u2027 \u4e3b\u795e\u5967\u4e01\u53ca\u5f17\u9e97\u5609\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        // This block appends no text; only hpStat and the frames change.
        if(bonusIconBa!=-1) {
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("2153") || cards[i].abilityCode.equals("2155")) {
                    cards[i].hpStat = bonusIconBa;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconBa), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                }
            }
        }
        if(bonusIconCa!=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("2178")) {
                    cards[i].hpStat = bonusIconCa;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconCa), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u4ee5\u300c\u8a85\u9f8d\u82f1\u8c6a \u2027 \u9f4a\u683c\u83f2\u300d\u4f5c\u6210\u54e1\uff0c\u4e14\u968a\u9577\u53ca\u6230\u53cb\u5747\u70ba\u795e\u65cf\u6210\u54e1\u6642\n\u300c\u8a85\u9f8d\u82f1\u8c6a \u2027 \u9f4a\u683c\u83f2\u300d\n\u21d2 \u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        if(fairyBonusIcon !=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("2397")) {
                    cards[i].hpStat = fairyBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(fairyBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u4ee5\u300c\u7259\u4ed9\u5b50 \u2027 \u9f52\u9f52\u300d\u4f5c\u968a\u54e1\u6642\n\u6700\u5de6\u65b9\u7684\u300c\u7259\u4ed9\u5b50 \u2027 \u9f52\u9f52\u300d\n\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        // The same text is appended for either of two leader code lists, and none when the leader
        // is in neither, even if members were converted.
        if(slotIndex02!=-1)
        {
            isExist = false;
            for (int i=1; i<cards.length-1; i++) {
                if (cards[i].abilityCode.equals("579") || cards[i].abilityCode.equals("1017")) {
                    cards[i].hpStat = slotIndex02;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(slotIndex02), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }

            if(isExist && (cards[0].abilityCode.equals("192") || cards[0].abilityCode.equals("194") || cards[0].abilityCode.equals("196") || cards[0].abilityCode.equals("198") || cards[0].abilityCode.equals("200")) )
            {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u5b99\u65af)]\n\u7576\u968a\u9577\u8207\u6230\u53cb\u70ba\u76f8\u540c\u5c6c\u6027\u76f8\u540c\u661f\u6578\u76846\u661f\u4ee5\u4e0a\u5e0c\u81d8\u795e\u6642 ,\u968a\u54e1\u5b99\u65af\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u8207\u6230\u53cb\u7684\u5c6c\u6027.\n\n\n\n";
            }
            if(isExist && (cards[0].abilityCode.equals("941") || cards[0].abilityCode.equals("942") || cards[0].abilityCode.equals("943") || cards[0].abilityCode.equals("944") || cards[0].abilityCode.equals("945") ))
            {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u5b99\u65af)]\n\u7576\u968a\u9577\u8207\u6230\u53cb\u70ba\u76f8\u540c\u5c6c\u6027\u76f8\u540c\u661f\u6578\u76846\u661f\u4ee5\u4e0a\u5e0c\u81d8\u795e\u6642 ,\u968a\u54e1\u5b99\u65af\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u8207\u6230\u53cb\u7684\u5c6c\u6027.\n\n\n\n";
            }

        }
        if(slotIndex03!=-1)
        {
            isExist = false;
            for (int i=1; i<cards.length-1; i++) {
                if (cards[i].abilityCode.equals("1017")) {
                    cards[i].hpStat = slotIndex03;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(slotIndex03), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u7576\u968a\u9577\u8207\u6230\u53cb\u70ba\u76f8\u540c\u5c6c\u6027\u7684\u7149\u5316\u5e0c\u81d8\u795e\u6642\n\u968a\u54e1 \u5343\u6b9b\u96f7\u9706 \u00b7 \u795e\u7687\u5b99\u65af \u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u8207\u6230\u53cb\u7684\u5c6c\u6027.\n\n\n\n";
            }
        }
        if(lightBonusIcon !=-1)
        {
            isExist = false;
            for (int i=1; i<cards.length-1; i++) {
                if (cards[i].abilityCode.equals("1699")) {
                    cards[i].hpStat = lightBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(lightBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u7576\u968a\u9577\u8207\u6230\u53cb\u70ba\u76f8\u540c\u5c6c\u6027\u7684\u7149\u5316\u5e0c\u81d8\u795e\u6642\n\u968a\u54e1 \u9edd\u5149\u842c\u4e08 \u00b7 \u795e\u7687\u5b99\u65af \u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u8207\u6230\u53cb\u7684\u5c6c\u6027.\n\n\n\n";
            }
        }
        // Here only the leader and the friend slot are checked, each on its own, and the drawable
        // id is looked up once before both tests.
        if(bonusIconG !=-1)
        {
            iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconG), "drawable", getPackageName());
            if(cards[0].abilityCode.equals("450")) {
                cards[0].hpStat = bonusIconG;
                cardFrames[0].setImageResource(iconIds);
            }
            if(cards[5].abilityCode.equals("450")) {
                cards[5].hpStat = bonusIconG;
                cardFrames[5].setImageResource(iconIds);
            }
        }
        if(bonusIconH !=-1)
        {
            iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconH), "drawable", getPackageName());
            if(cards[0].abilityCode.equals("1188")) {
                cards[0].hpStat = bonusIconH;
                cardFrames[0].setImageResource(iconIds);
            }
            if(cards[5].abilityCode.equals("1188")) {
                cards[5].hpStat = bonusIconH;
                cardFrames[5].setImageResource(iconIds);
            }
        }

        // Members convert whenever the field is set, but the text needs both a converted member
        // and leader code 902.
        if(darkBonusIcon !=-1 ){
            isExist = false;
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("923")){
                    cards[i].hpStat=darkBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(darkBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist && cards[0].abilityCode.equals("902")){
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u97d3\u83f1\u7d17x\u96f2\u5929\u6cb3)]\n\u7576\u968a\u9577\u70ba No.902\u76dc\u9675\u5c11\u5973 \u2027 \u97d3\u83f1\u7d17 \u6642\uff0c\u968a\u54e1 No.923\u671b\u8212\u5c04\u65e5 \u2027 \u96f2\u5929\u6cb3 \u7684\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027.\n\n\n\n";
            }
        }

        if(skyBonusIcon !=-1 ) {
            isExist = false;
            for(int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("906")) {
                    cards[i].hpStat = skyBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(skyBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            // Two leader codes pick different texts for the same conversion; any other leader
            // converts the member silently.
            if(isExist && cards[0].abilityCode.equals("900")) {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u9f8d\u8475x\u666f\u5929)]\n\u7576\u968a\u9577\u70ba No.900\u59dc\u570b\u516c\u4e3b \u2027 \u9f8d\u8475 \u6642\uff0c\u968a\u54e1 No.906\u98db\u84ec\u8f49\u4e16 \u2027 \u666f\u5929 \u7684\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027.\n\n\n\n";
            }
            if(isExist && cards[0].abilityCode.equals("898") ) {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u5510\u96ea\u898bx\u666f\u5929)]\n\u7576\u968a\u9577\u70ba No.898\u5915\u7464\u4e4b\u679c \u2027 \u5510\u96ea\u898b \u6642\uff0c\u968a\u54e1 No.906\u98db\u84ec\u8f49\u4e16 \u2027 \u666f\u5929 \u7684\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027.\n\n\n\n";
            }
        }

        if(dragonBonusIcon !=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("979")) {
                    cards[i].hpStat = dragonBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(dragonBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }

            if (isExist ) {
                teamBonusDescription += "[\u795e\u9f8d\u4e4b\u529b \u2027 \u540c\u5316 ]\n\u7576\u4f7f\u7528\u76f8\u540c\u7684\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5 No.979\u84bc\u7a79\u9f8d\u5e1d \u2027 \u70cf\u62c9\u8afe\u65af \u4f5c\u968a\u54e1\u6642\uff0c No.979\u84bc\u7a79\u9f8d\u5e1d \u2027 \u70cf\u62c9\u8afe\u65af \u7684\u5c6c\u6027\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027 .\n\n\n\n";
            }
        }

        if(fallenBonusIcon !=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("1184")) {
                    cards[i].hpStat = fallenBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(fallenBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }

            if (isExist) {
                teamBonusDescription += "\u4f7f\u7528\u76f8\u540c\u7684\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5 No.1184\u9f8d\u795e\u4f10\u7fa9 \u2027 \u6cd5\u8299\u5c3c\u723e \u4f5c\u968a\u54e1 \u6642\uff0cNo.1184\u9f8d\u795e\u4f10\u7fa9 \u2027 \u6cd5\u8299\u5c3c\u723e \u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        if(heavenBonusIcon !=-1){
            isExist = false;
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1557")){
                    cards[i].hpStat=heavenBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(heavenBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u4ee5\u76f8\u540c\u5c6c\u6027\u7684\u53ec\u559a\u7378\u4f5c\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5 \u512a\u96c5\u6ed1\u884c \u2027 \u5929\u9d5d\u5ea7\u6d85\u58a8\u897f\u65af \u4f5c\u968a\u54e1\u6642\n\u512a\u96c5\u6ed1\u884c \u2027 \u5929\u9d5d\u5ea7\u6d85\u58a8\u897f\u65af \u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        if(machineBonusIcon !=-1){
            isExist = false;
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1809")){
                    cards[i].hpStat=machineBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(machineBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u4ee5\u76f8\u540c\u5c6c\u6027\u7684\u6a5f\u68b0\u65cf\u6210\u54e1\u4f5c\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5\u516d\u81c2\u7210\u5175\u4f5c\u6210\u54e1\u6642\n\u516d\u81c2\u7210\u5175\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        if(fireFormBonusIcon !=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("1072")) {
                    cards[i].hpStat = fireFormBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(fireFormBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u611b\u845b\u838e)]\n\u7576\u968a\u9577\u70ba \u4eba\u985e \u6642\uff0c\u968a\u54e1 No.1072\u611b\u845b\u838e \u7684\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027.\n\n\n\n";
            }
        }

        if(slotIndex12!=-1)
        {
            isExist = false;
            for (int i=1; i<cards.length-1; i++) {
                if (cards[i].abilityCode.equals("1077")) {
                    cards[i].hpStat = slotIndex12;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(slotIndex12), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u8a93\u7d04\u7684\u8c61\u5fb5 \u2027 \u83ef\u723e)]\n\u7576\u968a\u9577\u8207\u6230\u53cb\u70ba\u795e\u65cf\u6642\uff0c\u968a\u54e1 No.1077\u8a93\u7d04\u7684\u8c61\u5fb5 \u2027 \u83ef\u723e \u7684\u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027.\n\n\n\n";
            }
        }

        if(judgeBonusIcon !=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("1020")) {
                    cards[i].hpStat = judgeBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(judgeBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "[\u5c6c\u6027\u540c\u5316(\u7f85\u4f2f\u7279)]\n\u7576\u968a\u9577\u8207\u6230\u53cb\u70ba\u76f8\u540c\u5c6c\u6027\u76847\u661f\u72c2\u9b54\u6642\uff0c\u968a\u54e1 No.1020\u6c38\u751f\u7684\u8a5b\u5492 \u2027 \u7f85\u4f2f\u7279 \u5c6c\u6027\u5c07\u8f49\u63db\u70ba\u968a\u9577\u8207\u6230\u53cb\u7684\u5c6c\u6027\u3002\n\n\n\n";
            }

            // Both texts are appended when any member converts, so this skill adds two entries to
            // the description.
            if(isExist) {
                teamBonusDescription += "\u7576\u968a\u9577\u8207\u6230\u53cb\u70ba\u76f8\u540c\u5c6c\u6027\u76847\u661f\u72c2\u9b54\u6642 \uff0c\u6700\u5de6\u65b9\u968a\u54e1 No.1020\u6c38\u751f\u7684\u8a5b\u5492 \u2027 \u7f85\u4f2f\u7279 \u7684\u4e3b\u52d5\u6280\u80fd CD \u6e1b\u5c11 4\u3002\n\n\n\n";
            }
        }

        // The blocks for codes 1395, 1100, 1133 and 1397 convert members in slots 1 to 4 without
        // adding any text.
        if(bonusIconY !=-1){
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1395")){
                    cards[i].hpStat=bonusIconY;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconY), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                }
            }
        }
        if(bonusIconP !=-1){
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1100")){
                    cards[i].hpStat=bonusIconP;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconP), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                }
            }
        }
        if (bonusIconQ != -1) {
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1133")){
                    cards[i].hpStat=bonusIconQ;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconQ), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                }
            }
        }
        if(bonusIconX !=-1){
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1397")){
                    cards[i].hpStat=bonusIconX;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconX), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                }
            }
        }

        if(sageBonusIcon!=-1){
            isExist = false;
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1666")){
                    cards[i].hpStat=sageBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(sageBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                if (cards[0].abilityCode.equals("1405")) {
                    teamBonusDescription += "\u4ee5 \u8056\u8ce2\u54f2\u8005 \u2027 \u5510\u4e09\u85cf \u4f5c\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5 \u6d41\u6c99\u6cb3\u9b54\u5c07 \u2027 \u6c99\u50e7 \u4f5c\u968a\u54e1\u6642\n\u6d41\u6c99\u6cb3\u9b54\u5c07 \u2027 \u6c99\u50e7 \u8f49\u63db\u70ba\u5149\u5c6c\u6027\n\n\n\n";
                } else if (cards[0].abilityCode.equals("1982")) {
                    teamBonusDescription += "\u4ee5\u5927\u4e58\u5106\u60e1 \u2027 \u5510\u4e09\u85cf\u4f5c\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5\u6d41\u6c99\u6cb3\u9b54\u5c07 \u2027 \u6c99\u50e7\u4f5c\u968a\u54e1\u6642\n\u6d41\u6c99\u6cb3\u9b54\u5c07 \u2027 \u6c99\u50e7\u8f49\u63db\u70ba\u5149\u5c6c\u6027\n\n\n\n";
                }
            }
        }

        if(saintBonusIcon!=-1){
            isExist = false;
            for (int i=1; i<cards.length-1; i++){
                if(cards[i].abilityCode.equals("1668")){
                    cards[i].hpStat=saintBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(saintBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                if (cards[0].abilityCode.equals("1405")) {
                    teamBonusDescription += "\u4ee5 \u8056\u8ce2\u54f2\u8005 \u2027 \u5510\u4e09\u85cf \u4f5c\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5 \u5929\u84ec\u4f7f\u8005 \u2027 \u8c6c\u516b\u6212 \u4f5c\u968a\u54e1\u6642\n\u5929\u84ec\u4f7f\u8005 \u2027 \u8c6c\u516b\u6212 \u8f49\u63db\u70ba\u5149\u5c6c\u6027\n\n\n\n";
                } else if (cards[0].abilityCode.equals("1982")) {
                    teamBonusDescription += "\u4ee5\u5927\u4e58\u5106\u60e1 \u2027 \u5510\u4e09\u85cf\u4f5c\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e26\u4ee5\u5929\u84ec\u4f7f\u8005\u30fb\u8c6c\u516b\u6212\u4f5c\u968a\u54e1\u6642\n\u5929\u84ec\u4f7f\u8005\u30fb\u8c6c\u516b\u6212\u8f49\u63db\u70ba\u5149\u5c6c\u6027\n\n\n\n";
                }
            }
        }

        if(bonusIconR !=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("1298")) {
                    cards[i].hpStat = bonusIconR;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconR), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u4ee5 \u5e7b\u7b46\u5e2b\u51f1\u745f\u7433 \u4f5c\u968a\u54e1\u6642\n\u5e7b\u7b46\u5e2b\u51f1\u745f\u7433\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }
        if(physicianBonusIcon !=-1) {
            isExist = false;
            for (int i = 1; i < cards.length - 1; i++) {
                if (cards[i].abilityCode.equals("1745")) {
                    cards[i].hpStat = physicianBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(physicianBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {

                teamBonusDescription += "\u968a\u9577\u70ba\u4eba\u985e\u6216\u795e\u65cf\u6642\n\u7570\u77b3\u91ab\u8005 \u2027 \u6854\u6897 \u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }
        // Only the first matching card changes its attribute.
        if(guardianBonusIconJa !=-1){
            // The loop covers all six slots, so leader and friend can be the card that changes
            // here.
            for (int i=0; i<cards.length; i++){
                if(cards[i].abilityCode.equals("1754")){
                    cards[i].hpStat=guardianBonusIconJa;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(guardianBonusIconJa), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    break;
                }
            }
            // The text is appended whenever the field is set, with no isExist test;
            // buildTeamHeader sets this field only when both paired codes are on the team.
            teamBonusDescription +=     "\u968a\u4f0d\u4e2d\u6709\u8b77\u5883\u4ed9\u9663 \u2027 \u901a\u5929\u6559\u4e3b\u53ca\u50ad\u5175\u8c93\u5718\u9577 \u2027 \u8cbb\u5229\u514b\u65af\u4f5c\u6210\u54e1\u6642\n\u8b77\u5883\u4ed9\u9663 \u2027 \u901a\u5929\u6559\u4e3b\u8207\u50ad\u5175\u8c93\u5718\u9577 \u2027 \u8cbb\u5229\u514b\u65af\u4e2d\uff0c\u6700\u5de6\u7684\u4e00\u65b9\u6703\u8ddf\u96a8\u6700\u53f3\u7684\u4e00\u65b9\u8f49\u63db\u5c6c\u6027 (\u53ea\u8f49\u63db 1 \u96bb)\n\n\n\n";
        }
        if(guardianBonusIconKa !=-1){
            for (int i=0; i<cards.length; i++){
                if(cards[i].abilityCode.equals("1525")){
                    cards[i].hpStat=guardianBonusIconKa;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(guardianBonusIconKa), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    break;
                }
            }
            teamBonusDescription +=     "\u968a\u4f0d\u4e2d\u6709\u8b77\u5883\u4ed9\u9663 \u2027 \u901a\u5929\u6559\u4e3b\u53ca\u50ad\u5175\u8c93\u5718\u9577 \u2027 \u8cbb\u5229\u514b\u65af\u4f5c\u6210\u54e1\u6642\n\u8b77\u5883\u4ed9\u9663 \u2027 \u901a\u5929\u6559\u4e3b\u8207\u50ad\u5175\u8c93\u5718\u9577 \u2027 \u8cbb\u5229\u514b\u65af\u4e2d\uff0c\u6700\u5de6\u7684\u4e00\u65b9\u6703\u8ddf\u96a8\u6700\u53f3\u7684\u4e00\u65b9\u8f49\u63db\u5c6c\u6027 (\u53ea\u8f49\u63db 1 \u96bb)\n\n\n\n";
        }
        // Every 2244 card in all six slots converts, and the text is appended whenever the field
        // is set.
        if(anubisBonusIcon !=-1){
            for (int i=0; i<cards.length; i++){
                if(cards[i].abilityCode.equals("2244")){
                    cards[i].hpStat=anubisBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(anubisBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                }
            }
            teamBonusDescription += "\u968a\u4f0d\u4e2d\u6709\u300c\u51a5\u9b42\u5224\u5b88 \u2027 \u963f\u52aa\u6bd4\u65af\u300d\u53ca\u300c\u57c3\u53ca\u7687\u6b0a\u300d\u7cfb\u5217\u89d2\u8272\uff1b\u4e26\u53ea\u6709\u76f8\u540c\u5c6c\u6027\u7684\u795e\u65cf\u6210\u54e1(\u300c\u51a5\u9b42\u5224\u5b88 \u2027 \u963f\u52aa\u6bd4\u65af\u300d\u9664\u5916)\u6642\n\u300c\u51a5\u9b42\u5224\u5b88 \u2027 \u963f\u52aa\u6bd4\u65af\u300d\u8f49\u63db\u70ba\u300c\u57c3\u53ca\u7687\u6b0a\u300d\u7cfb\u5217\u89d2\u8272\u7684\u5c6c\u6027\n\n\n\n";
        }

        // All six slots are scanned, and every matching card converts, not only the leftmost.
        if(bonusIconNa !=-1) {
            isExist = false;
            for (int i = 0; i < cards.length; i++) {
                if (cards[i].abilityCode.equals("2479")) {
                    cards[i].hpStat = bonusIconNa;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconNa), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }

            if (isExist) {
                teamBonusDescription += "\u4ee5\u300c\u5236\u7d04\u74e6\u89e3 \u2027 \u7c73\u8fe6\u52d2\u300d\u53ca\u300c\u6df7\u6c8c\u4e4b\u7ffc \u2027 \u8def\u897f\u6cd5\u300d\u4f5c\u6210\u54e1\u6642\nI.\u300c\u5236\u7d04\u74e6\u89e3 \u2027 \u7c73\u8fe6\u52d2\u300d\n\u21d2 \u8f49\u63db\u70ba\u5149\u5c6c\u6027\n\nII. \u6240\u6709\u300c\u5236\u7d04\u74e6\u89e3 \u2027 \u7c73\u8fe6\u52d2\u300d\n\u7684\u653b\u64ca\u529b\n\u21d2 \u8ddf\u96a8\u653b\u64ca\u529b\u6700\u9ad8\u7684\n\u300c\u6df7\u6c8c\u4e4b\u7ffc \u2027 \u8def\u897f\u6cd5\u300d\n\n\n\n";
            }
        }

        // Only leader and friend can convert, each checked separately; either one enables the
        // text.
        if(fireLeaderBonusIcon !=-1) {
            isExist = false;
            if(cards[0].abilityCode.equals("2498"))
            {
                cards[0].hpStat = fireLeaderBonusIcon;
                iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(fireLeaderBonusIcon), "drawable", getPackageName());
                cardFrames[0].setImageResource(iconIds);
                isExist = true;
            }
            if(cards[5].abilityCode.equals("2498"))
            {
                cards[5].hpStat = fireLeaderBonusIcon;
                iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(fireLeaderBonusIcon), "drawable", getPackageName());
                cardFrames[5].setImageResource(iconIds);
                isExist = true;
            }
            if (isExist) {
                teamBonusDescription += "\u4ee5\u300c\u547d\u8ef8\u525d\u596a \u2027 \u8afe\u7d22\u65af\u300d\u4f5c\u968a\u9577\u53ca\u6230\u53cb\uff0c\u4e14\u968a\u4e2d\u53ea\u6709\u706b\u5c6c\u6027\u968a\u54e1\u6642\n\u968a\u9577\u53ca\u6230\u53cb\u8f49\u63db\u70ba\u706b\u5c6c\u6027\n\n\n\n";
            }
        }

        // All six slots are scanned, leader and friend included.
        if(beastBonusIcon !=-1) {
            isExist = false;
            for (int i = 0; i < cards.length; i++) {
                if (cards[i].abilityCode.equals("2506")) {
                    cards[i].hpStat = beastBonusIcon;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(beastBonusIcon), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u4ee5\u300c\u798d\u6839\u8840\u8108 \u2027 \u8036\u5922\u52a0\u5f97\u300d\u4f5c\u6210\u54e1\uff0c\u4e14\u968a\u4e2d\u53ea\u6709\u7378\u985e\u6210\u54e1\u6642\n\u300c\u798d\u6839\u8840\u8108 \u2027 \u8036\u5922\u52a0\u5f97\u300d\n\u21d2 \u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\n\n";
            }
        }

        // This card changes its portrait instead of its attribute icon.
        if(cyclopsBonusIcon!=-1) {
            // A value of -1 is skipped. This needs imageLoader to be set and each
            // view to have layout params, since the width and height are read from them.
            isExist = false;
            for (int i = 0; i < cards.length; i++) {
                if (cards[i].abilityCode.equals("2611")) {
                    cards[i].hpStat = cyclopsBonusIcon;
                    // The portrait URL takes the new hpStat as a suffix: card id "AB12" with
                    // attribute 3 loads "tos_icon_ab12_3.png" under imageBaseUrl, lower-cased from
                    // the card id.
                    String url = AppPaths.imageBaseUrl + "tos_icon_" + cards[i].cardId.toLowerCase() + "_" +
                            cards[i].hpStat + ".png";
                    imageLoader.load(url, cardImageViews[i],
                            cardImageViews[i].getLayoutParams().width, cardImageViews[i].getLayoutParams().height, ImageLoader.DEFAULT_OPTIONS);
                    isExist = true;
                }
            }

            if (isExist) {
                teamBonusDescription += "\u968a\u4f0d\u6280\u80fd\uff1a\n\n\u300c\u827e\u514b\u65af\u300d\u8f49\u63db\u70ba\u968a\u9577\u7684\u5c6c\u6027\n\n\u767c\u52d5\u689d\u4ef6\uff1a\n\u968a\u9577\u70ba\u6a5f\u68b0\u65cf\uff0c\n\u4e26\u4ee5\u300c\u827e\u514b\u65af\u300d\u4f5c\u6210\u54e1\n\n\n\n";
            }
        }

        // Every card takes this attribute; the icon set depends on the card's category.
        if(bonusIconRa !=-1) {
            // Every slot takes bonusIconRa, blank slots included, with no test on the card's code.
            for (int i = 0; i < cards.length; i++) {
                cards[i].hpStat = bonusIconRa;
                // The drawable prefix comes from getSkillCategory: "0" gives one underscore, "3"
                // two, "8" three, and any other category string is used as the prefix as it
                // stands.
                String iconPrefix = cards[i].getSkillCategory();
                if (iconPrefix.equals("0")) {
                    iconPrefix = "tos_icon_type_";
                } else if (iconPrefix.equals("3")) {
                    iconPrefix = "tos_icon_type__";
                } else if (iconPrefix.equals("8")) {
                    iconPrefix = "tos_icon_type___";
                }
                iconIds = getResources().getIdentifier(iconPrefix + Integer.toString(bonusIconRa), "drawable", getPackageName());
                cardFrames[i].setImageResource(iconIds);
            }
        }

        // Matching cards get both the attribute and a new subtitle value, "5234", so their
        // subtitle reads differently for the rest of the refresh.
        if(bonusIconQa !=-1) {
            isExist = false;
            for (int i = 0; i < cards.length; i++) {
                if (cards[i].abilityCode.equals("1623")) {
                    cards[i].hpStat = bonusIconQa;
                    cards[i].subtitle = "5234";
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(bonusIconQa), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    isExist = true;
                }
            }
            if(isExist) {
                teamBonusDescription += "\u968a\u4f0d\u6280\u80fd\uff1a\n\nI. \u6700\u5de6\u65b9\u7684\u300c\u90aa\u8da3\u5c60\u592b \u2027 \u827e\u5fb7\u300d\u53ca\n   \u6700\u5de6\u65b9\u7684\u300c\u9999\u751c\u6bba\u610f \u2027 \u8afe\u4e9e\u300d\n\u21d2 \u751f\u547d\u529b\u3001\u653b\u64ca\u529b\u3001\u56de\u5fa9\u529b 1.8 \u500d\n\nII.\u300c\u9999\u751c\u6bba\u610f \u2027 \u8afe\u4e9e\u300d\n\u21d2 \u8f49\u63db\u70ba\u6697\u5c6c\u6027\n\nIII.\u300c\u9999\u751c\u6bba\u610f \u2027 \u8afe\u4e9e\u300d\u7684\u4e3b\u52d5\u6280\u80fd\n    \u300c\u751c\u871c\u6bba\u6a5f\u300d\n\u21d2 \u8b8a\u70ba\u300c\u6df1\u6df5\u6bba\u6a5f\u300d\n\n1 \u56de\u5408\u5167\uff0c\n\u968a\u4f0d\u4e2d\u653b\u64ca\u529b\u6700\u9ad8 (\u6700\u5de6\u65b9) \u7684\n\u6697\u5c6c\u6027\u6210\u54e1\u653b\u64ca\u529b 10 \u500d\n\n\u767c\u52d5\u689d\u4ef6\uff1a\n\u4ee5\u300c\u90aa\u8da3\u5c60\u592b \u2027 \u827e\u5fb7\u300d\n\u53ca\u300c\u9999\u751c\u6bba\u610f \u2027 \u8afe\u4e9e\u300d\u4f5c\u6210\u54e1\n\n\n\n";
            }
        }

        // A 2154 card changes its form after the card to its left.
        boolean hasWindForm = false;
        boolean hasFireForm = false;
        boolean hasLightForm = false;
        boolean hasDarkForm = false;
        // This pass runs after all the attribute blocks above, so the hpStat copied from the left
        // neighbour is that neighbour's converted attribute if one applied. Starting at 1 keeps i
        // - 1 in range, and the friend in slot 5 can change too, following slot 4.
        for (int i = 1; i < cards.length; i++) {
            if(cards[i].abilityCode.equals("2154"))
            {
                if (cards[i - 1].abilityCode.equals("2150") || cards[i - 1].abilityCode.equals("2151")) {
                    // typeCode and subtitle are overwritten along with hpStat, and the portrait
                    // reloads with a fixed suffix per form (_0, _1, _3, _4); cardFrames[i] keeps
                    // whatever icon it already had.
                    cards[i].typeCode = "\u75be\u98a8\u5f62\u614b \u2027 ORB";
                    cards[i].subtitle = "2680";
                    cards[i].hpStat = cards[i - 1].hpStat;

                    String icon = cards[i].cardId.toLowerCase();
                    String url = AppPaths.imageBaseUrl + "tos_icon_" + icon + "_0.png";

                    imageLoader.load(url, cardImageViews[i],
                            cardImageViews[i].getLayoutParams().width,
                            cardImageViews[i].getLayoutParams().height, ImageLoader.DEFAULT_OPTIONS);
                    hasWindForm = true;
                }
                else if (cards[i - 1].abilityCode.equals("2152"))
                {
                    cards[i].typeCode = "\u66b4\u708e\u5f62\u614b \u2027 ORB";
                    cards[i].subtitle = "2681";
                    cards[i].hpStat = cards[i - 1].hpStat;

                    String icon = cards[i].cardId.toLowerCase();
                    String url = AppPaths.imageBaseUrl + "tos_icon_" + icon + "_1.png";

                    imageLoader.load(url, cardImageViews[i],
                            cardImageViews[i].getLayoutParams().width,
                            cardImageViews[i].getLayoutParams().height, ImageLoader.DEFAULT_OPTIONS);
                    hasFireForm = true;
                }
                else if (   cards[i - 1].abilityCode.equals("2157")
                    || cards[i - 1].abilityCode.equals("2158") )
                {
                    cards[i].typeCode = "\u91cd\u5149\u5f62\u614b \u2027 ORB";
                    cards[i].subtitle = "2682";
                    cards[i].hpStat = cards[i - 1].hpStat;

                    String icon = cards[i].cardId.toLowerCase();
                    String url = AppPaths.imageBaseUrl + "tos_icon_" + icon + "_3.png";

                    imageLoader.load(url, cardImageViews[i],
                            cardImageViews[i].getLayoutParams().width,
                            cardImageViews[i].getLayoutParams().height, ImageLoader.DEFAULT_OPTIONS);
                    hasLightForm = true;
                }
                else if ( cards[i - 1].abilityCode.equals("2162")
                       || cards[i - 1].abilityCode.equals("2163"))
                {
                    cards[i].typeCode = "\u6697\u8000\u5f62\u614b \u2027 ORB";
                    cards[i].subtitle = "2683";
                    cards[i].hpStat = cards[i - 1].hpStat;

                    String icon = cards[i].cardId.toLowerCase();
                    String url = AppPaths.imageBaseUrl + "tos_icon_" + icon + "_4.png";

                    imageLoader.load(url, cardImageViews[i],
                            cardImageViews[i].getLayoutParams().width,
                            cardImageViews[i].getLayoutParams().height, ImageLoader.DEFAULT_OPTIONS);
                    hasDarkForm = true;
                }
            }
        }
        // Each form's text is appended once, however many cards took that form.
        if (hasWindForm) {
            teamBonusDescription += "<color=#A9D5FF>\u300c\u8d85\u4ebaORB\u300d\u7684\u5de6\u65c1\u70ba\u300c\u8d85\u4ebaZERO\u300d\u6216\u300c\u8d85\u4ebaZERO (\u7121\u9650\u5f62\u614b)\u300d\u6642\n\u300c\u8d85\u4ebaORB\u300d\n\u21d2 \u8f49\u5316\u70ba\u6c34\u5c6c\u6027\u7684\u300c\u75be\u98a8\u5f62\u614b \u2027 ORB\u300d\n\u21d2 \u4e3b\u52d5\u6280\u80fd\u8f49\u5316\u70ba\u300c\u5927\u7206\u70b8\u7a7f\u523a\u300d\n2 \u56de\u5408\u5167\nI. \u5168\u968a\u653b\u64ca\u529b 2 \u500d\nII. \u6bcf\u56de\u5408\u6575\u65b9\u6240\u53d7\u50b7\u5bb3\u7684 100% \u518d\u7206\u767c\n\u3000(\u4e0d\u5305\u62ec\u7121\u5c6c\u6027\u50b7\u5bb3)\n\u3000\u6b64\u50b7\u5bb3\u7121\u8996\u5c6c\u6027\u53ca\u9632\u79a6\u529b\n\u3000III. \u6bcf\u56de\u5408\u7d50\u675f\u6642\n\u21d2 \u5f15\u7206\u6700\u9802 1 \u6a6b\u884c\u7684\u7b26\u77f3\n\u21d2 \u4ee5\u6389\u843d\u5f37\u5316\u7b26\u77f3\n\n</color>";
        }

        if (hasFireForm) {

            teamBonusDescription += "<color=#FF8888>\u300c\u8d85\u4ebaORB\u300d\u7684\u5de6\u65c1\u70ba\u300c\u8d85\u4eba\u592a\u90ce\u300d\u6642\n\u300c\u8d85\u4ebaORB\u300d\n\u21d2 \u8f49\u5316\u70ba\u706b\u5c6c\u6027\u7684 \u300c\u66b4\u708e\u5f62\u614b \u2027 ORB\u300d\n\u21d2 \u4e3b\u52d5\u6280\u80fd\u8f49\u5316\u70ba\u300c\u65af\u7279\u6bd4\u59c6\u70b8\u5f48\u300d\nI. \u706b\u7b26\u77f3\u8f49\u5316\u70ba\u795e\u65cf\u5f37\u5316\u7b26\u77f3\n\u21d2 \u5176\u4ed6\u7b26\u77f3\u8f49\u5316\u70ba\u706b\u7b26\u77f3\nII. \u56de\u5408\u7d50\u675f\u6642\uff0c\u5b8c\u5168\u56de\u5fa9\u751f\u547d\u529b\nIII. \u82e5\u968a\u4f0d\u4e2d\u6709 3 \u500b\u6216\u4ee5\u4e0a\u300c\u8d85\u4eba\u300d\n\u21d2 1 \u56de\u5408\u5167\uff0c\u9023\u64ca (Combo) \u6578\u76ee\u589e\u52a0 5\n\n</color>";
        }
        if (hasLightForm) {

            teamBonusDescription += "<color=#FFFF3C>\u300c\u8d85\u4ebaORB\u300d\u7684\u5de6\u65c1\u70ba\u300c\u8d85\u4eba\u8fea\u52a0\u300d\u6216\u300c\u9583\u8000\u8fea\u52a0\u300d\u6642\n\u300c\u8d85\u4ebaORB\u300d\n\u21d2 \u8f49\u5316\u70ba\u5149\u5c6c\u6027\u7684\u300c\u91cd\u5149\u5f62\u614b \u2027 ORB\u300d\n\u21d2 \u4e3b\u52d5\u6280\u80fd\u8f49\u5316\u70ba\u300c\u65af\u6d3e\u5229\u6556\u5149\u7dda\u300d\n1 \u56de\u5408\u5167\nI. \u6240\u6709\u7b26\u77f3\u517c\u5177\n\u300050% \u6c34\u3001\u706b\u3001\u5149\u3001\u6697\u7b26\u77f3\u6548\u679c\nII. \u82e5\u767c\u52d5\u6280\u80fd\u6642\u5834\u4e0a\u6709\n\u3000\u6c34\u3001\u706b\u3001\u5149\u53ca\u6697\u7b26\u77f3\n\u21d2 \u6240\u6709\u7b26\u77f3\u517c\u5177\u5176\u4ed6\u7b26\u77f3\u6548\u679c\n\n</color>";
        }

        if (hasDarkForm) {

                teamBonusDescription += "<color=#DBB2FF>\u300c\u8d85\u4ebaORB\u300d\u7684\u5de6\u65c1\u70ba\u300c\u8d85\u4eba\u8c9d\u5229\u4e9e\u300d\u6216\u300c\u8d85\u4eba\u8c9d\u5229\u4e9e \u51f6\u66b4\u5f62\u614b\u300d\u6642\n\u300c\u8d85\u4ebaORB\u300d\n\u21d2 \u8f49\u5316\u70ba\u6697\u5c6c\u6027\u7684\u300c\u6697\u8000\u5f62\u614b \u2027 ORB\u300d\n\u21d2 \u4e3b\u52d5\u6280\u80fd\u8f49\u5316\u70ba\u300cZ \u4fee\u59c6\u5149\u7dda\u300d\nI. \u5c07\u7b2c 2\u30013\u30014 \u6a6b\u884c\u7684\u7b26\u77f3\n\u21d2 \u5206\u5225\u8f49\u5316\u70ba\u5149\u3001\u6697\u3001\u5fc3\u7b26\u77f3\nII. 1 \u56de\u5408\u5167\uff0c\u9996\u6279\u6d88\u9664\n\u3000\u4efb\u4f55 3 \u6a6b\u884c\u5167\u7684\u6240\u6709\u7b26\u77f3\u6642\n\u21d2 \u5168\u968a\u653b\u64ca\u529b 3 \u500d\n\n</color>";
        }

        // A 2169 card changes its form after the card to its right.
        boolean hasBraveForm = false;
        // The loop stops before the last index so cards[i + 1] stays in range; the leader in slot
        // 0 can change here because its neighbour is on the right.
        for (int i = 0; i < cards.length - 1; i++) {
            if (cards[i].abilityCode.equals("2169") ) {
                      if ((cards[i + 1].abilityCode.equals("2150") || cards[i + 1].abilityCode.equals("2151"))  ) {
                    cards[i].typeCode = "\u8c6a\u52c7\u5f62\u614b \u2027 \u6377\u5fb7";
                    cards[i].subtitle = "2709";
                    cards[i].hpStat = cards[i + 1].hpStat;

                    String icon = cards[i].cardId.toLowerCase();
                    String url = AppPaths.imageBaseUrl + "tos_icon_" + icon + "_0.png";

                    imageLoader.load(url, cardImageViews[i],
                            cardImageViews[i].getLayoutParams().width, cardImageViews[i].getLayoutParams().height, ImageLoader.DEFAULT_OPTIONS);
                    hasBraveForm = true;
                      }
            }
        }

        if (hasBraveForm) {
            teamBonusDescription += "<color=#A9D5FF>\u300c\u8d85\u4eba\u6377\u5fb7\u300d\u7684\u53f3\u65c1\u70ba\u300c\u8d85\u4ebaZERO\u300d\u6216\u300c\u8d85\u4ebaZERO (\u7121\u9650\u5f62\u614b)\u300d\u6642\n\u300c\u8d85\u4eba\u6377\u5fb7\u300d\n\u21d2 \u8f49\u5316\u70ba\u6c34\u5c6c\u6027\u7684\u300c\u8c6a\u52c7\u5f62\u614b \u2027 \u6377\u5fb7\u300d\n\u21d2 \u4e3b\u52d5\u6280\u80fd\u8f49\u5316\u70ba\u300c\u5f37\u529b\u7206\u88c2\u5149\u7dda\u300d\uff1a\n\u3000\u5c07 14 \u500b\u56fa\u5b9a\u4f4d\u7f6e\u7684\u7b26\u77f3\u8f49\u5316\u70ba\u6c34\u795e\u65cf\u7b26\u77f3\n\n</color>\n\n\n\n";

        }

        // A 2410 card changes its form when the card to its left is 2421.
        boolean hasMessengerForm = false;
        // Same left-neighbour pattern as the form pass above, with one possible left code and the
        // _4 portrait suffix.
        for (int i = 1; i < cards.length; i++) {
            if (cards[i].abilityCode.equals("2410") ) {
                    if ((cards[i - 1].abilityCode.equals("2421"))  ) {
                    cards[i].typeCode = "\u53cd\u87ba\u65cb\u65cf\u7684\u4fe1\u4f7f \u2027 \u59ae\u4e9e";
                    cards[i].subtitle = "3058";
                    cards[i].hpStat = cards[i - 1].hpStat;

                    String icon = cards[i].cardId.toLowerCase();
                    String url = AppPaths.imageBaseUrl + "tos_icon_" + icon + "_4.png";

                    imageLoader.load(url, cardImageViews[i],
                            cardImageViews[i].getLayoutParams().width, cardImageViews[i].getLayoutParams().height, ImageLoader.DEFAULT_OPTIONS);
                    hasMessengerForm = true;
                }
            }
        }

        if (hasMessengerForm) {
            teamBonusDescription += "<color=#DBB2FF>\u300c\u59ae\u4e9e\u300d\u7684\u5de6\u65c1\u70ba\u300c\u7d55\u5c0d\u6ec5\u4ea1\u5927\u9b54\u795e\u300d\u6642\n\u300c\u59ae\u4e9e\u300d\n\u21d2 \u8f49\u5316\u70ba\u6697\u5c6c\u6027\u7684\n\u300c\u53cd\u87ba\u65cb\u65cf\u7684\u4fe1\u4f7f \u2027 \u59ae\u4e9e\u300d\n\u21d2 \u4e3b\u52d5\u6280\u80fd\u8f49\u5316\u70ba\n\u300c\u4eba\u985e\u6bb2\u6ec5\u7cfb\u7d71\u767c\u52d5\u300d\n(\u6700\u591a\u8f49\u5316 1 \u96bb)\n\n5 \u56de\u5408\u5167\n\u767c\u52d5\u6280\u80fd\u53ca\u6bcf\u56de\u5408\u7d50\u675f\u6642\uff1a\n\u96a8\u6a5f\u5c07 6 \u7c92\u7b26\u77f3\n\u21d2 \u8f49\u5316\u70ba\u6697\u5f37\u5316\u7b26\u77f3</color>\n\n\n\n";
        }

        // A 2518 card takes the attribute of a 2531 card on its right.
        boolean hasFollowedRight = false;
        // Unlike the form passes, this one also swaps the frame icon to match the copied
        // attribute, and it leaves the portrait alone.
        for (int i = 0; i < cards.length - 1; i++) {
            if (cards[i].abilityCode.equals("2518") ) {
                    if (cards[i + 1].abilityCode.equals("2531")) {
                    cards[i].hpStat = cards[i + 1].hpStat;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(cards[i].hpStat), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    hasFollowedRight = true;
                }

            }
        }
        if (hasFollowedRight) {

            teamBonusDescription += "\u968a\u4f0d\u6280\u80fd\uff1a\n\n\u300c\u7b2c9\u4f7f\u5f92\u300d\u5de6\u65c1\u7684\n\u300c\u660e\u65e5\u9999\u8207EVA2\u865f\u6a5f\u300d\n\u21d2 \u8f49\u63db\u70ba\u6697\u5c6c\u6027\n\n\u767c\u52d5\u689d\u4ef6\uff1a\n\u300c\u7b2c9\u4f7f\u5f92\u300d\u7684\u5de6\u65c1\u70ba\n\u300c\u660e\u65e5\u9999\u8207EVA2\u865f\u6a5f\u300d\n\n\n\n";

        }

        // Needs code 2411 in both the leader and the friend slot. Members with the six listed
        // codes in slots 0 to 4 then get hpStat 1 and the matching frame.
        if (cards[0].abilityCode.equals("2411") && cards[5].abilityCode.equals("2411")) {
            boolean hasTeamMember = false;
            for (int i = 0; i < cards.length - 1; i++) {
                // 大紅蓮團
                if (cards[i].abilityCode.equals("2406") ||
                    cards[i].abilityCode.equals("2409") ||
                    cards[i].abilityCode.equals("2410") ||
                    cards[i].abilityCode.equals("2412") ||
                    cards[i].abilityCode.equals("2413") ||
                    cards[i].abilityCode.equals("2426")) {
                    cards[i].hpStat = 0x0001;
                    iconIds = getResources().getIdentifier("tos_icon_type_" + Integer.toString(0x000001), "drawable", getPackageName());
                    cardFrames[i].setImageResource(iconIds);
                    hasTeamMember = true;
                }
            }
            if(hasTeamMember)
            {
                teamBonusDescription += "\u4ee5\u300c\u5eb8\u5b50\u300d\u4f5c\u968a\u9577\u53ca\u6230\u53cb\u6642\n\u300c\u5927\u7d05\u84ee\u5718\u300d\u6210\u54e1\n\u21d2 \u8f49\u5316\u70ba\u706b\u5c6c\u6027\n\n\n\n";
            }
        }

           // The blocks run in a fixed order, and a later block can overwrite hpStat set by an
           // earlier one when a card matches both (1017, for one, is handled by two blocks), so
           // reordering them changes which attribute wins.
           return teamBonusDescription;
    }

    private String appendDemonBonus(Card[] team, String desc) {
        boolean generalLoop;
        boolean hpLoop;

        boolean[] loops = {
                false, false, false, false, false,
                false, false, false, false, false, false
        };
        // hpLoop needs code 1249 or 2088 in slots 0 to 4; a friend with either code alone does not
        // turn it on.
        hpLoop = false;
        for (int i = 0; i < team.length - 1; i++) {
            if (team[i].abilityCode.equalsIgnoreCase("1249") || team[i].abilityCode.equalsIgnoreCase("2088")) {
                // 以慾念幻化 ‧ 撒斯姆在隊伍中
                hpLoop = true;
                loops[0] = true;
                break;
            }
        }
        // generalLoop stays true only when every non-empty card, judged by abilityCode "0", has
        // race code 1 from Card.getRaceCode; the first card with any other code ends the scan.
        generalLoop = true;

        for (int i = 0; i < team.length; i++) {
            if (!team[i].abilityCode.equals("0")) {
                if (Card.getRaceCode(team[i].race) != 1) {
                    // 有非魔族
                    generalLoop = false;

                    break;
                }
            }
        }

        // The bonus needs both conditions. refreshDisplay resets the scales to 1 and
        // appendGroupBonus adds 0 at multiplier 1, so a qualifying card usually ends this step at
        // 1.5.
        if (hpLoop && generalLoop) {
            // 遍歷卡片
            for (int i = 0; i < team.length; i++) {
                // 是魔族
                if (team[i].race.contains("魔族")) {
                    // rightScale is multiplied here, not added to as in applyTeamBonus, so this
                    // step scales whatever earlier additive bonuses left behind.
                    team[i].rightScale *= 1.5;
                }
            }
            // The text is appended once per refresh, however many cards were scaled.
            desc += "以慾念幻化 ‧ 撒斯姆或沉溺幻慾 ‧ 撒斯姆作隊長或隊員，及隊伍中只有魔族成員時\n魔族生命力提升 1.5 倍\n\n\n\n";
        }

        for (int i = 0; i < loops.length; i++) {
            // 解除flags
            loops[i] = false;
        }

        return desc;

    }

    private void setupListeners() {

        // Runs after initViews, since every view it attaches to is created there and would still
        // be null before.
        AppLogger.logEnter(studioName);

        // Each listener receives this activity and, where given, an index fixed at creation time.
        this.panel.setOnClickListener(new ResetTeamClickListener(this));

        // 设置队伍条图案点击监听
        for (int i = 0; i < actionButtons.length; i++) {
            // Buttons get 1 to 10 by index. That number is fixed here, independent of the labels
            // selectTeam rewrites when a team above 5 is shown.
            actionButtons[i].setOnClickListener(new PageShiftClickListener(this, i + 1));
        }

        // 卡片们
        for (int i = 0; i < cardImageViews.length; i++) {
            // Tap and long press on a portrait both carry the slot index 0 to 5 that
            // onActivityResult later receives back as "x".
            this.cardImageViews[i].setOnClickListener(new IconPickClickListener(this, i));
            this.cardImageViews[i].setOnLongClickListener(new CardLongClickListener(this, i));
        }
        portrait.setOnClickListener(new ShowTeamSkillsClickListener(this));

    }

    private void initViews() {

        AppLogger.logEnter(studioName);

        // setContentView must come before findViewById. Every view that selectTeam and
        // refreshDisplay touch is created in this method, so it runs before setupListeners and
        // before the first team load.
        setContentView(R.layout.team);
        // 找到视图

        this.portrait = findViewById(R.id.imageViewTip);
        this.panel = findViewById(R.id.linearLayoutReset);
        this.rootLayout = findViewById(R.id.relativeLayoutRoot);


        this.teamSummaryView = findViewById(R.id.textViewSpecialContext);
        // 计算画面合适比例

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float width = dm.widthPixels;
        float height = dm.heightPixels;
        float rate;
        int statusbarHeight1 = 0;

        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform lacks this dimension, leaving the height at 0
        // for the fallback below.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusbarHeight1 = getResources().getDimensionPixelSize(resourceId);
        }

        float dpi = getResources().getDisplayMetrics().density;

        // A missing status bar height, or one above 25 dp, is taken as 25 dp, so the space
        // reserved for it never exceeds 25 dp plus the 44 dp taken below.
        if (statusbarHeight1 == 0 || statusbarHeight1 > (int) (25 * dpi)) {
            // 特判
            statusbarHeight1 = (int) (25 * dpi);
        }

        // Worked example: 1080 × 1920 px at density 3 with a 72 px status bar leaves 1920 − 72 −
        // 132 = 1716, and rate = 1716 / 1080 ≈ 1.59.
        height = height - statusbarHeight1 - (int) (44 * dpi);
        rate = height / width;
        // 依照比例设置画面宽高
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                this.rootLayout.getLayoutParams();
        // The root keeps a height-to-width ratio of 1.075. The example above is tall, so height
        // becomes 1.075 × 1080 = 1161; a wider screen keeps its height and narrows the width to
        // height / 1.075.
        if (rate < 1.075f) {
            width = (int) (height / 1.075f);
        } else {
            height = (int) (1.075f * width);
        }
        // The cast needs the root's parent to be a LinearLayout; any other params type throws
        // ClassCastException.
        lp.height = (int) height;
        lp.width = (int) width;

        // Every placement below is given as fractions, and each goes through this helper built
        // from the final width and height, so the whole layout scales with the computed size.
        this.layoutHelper = new LayoutScaler(this, null,
                (int) width, (int) height);
        // 设置各view位置和大小
        layoutHelper.setBackgroundResource(this.rootLayout,
                R.drawable.icon_team_bg1, 1.0f, 1.0f);

        // 设置队伍点击面板
        {
            // Buttons 0 to 4 form the lower row at 0.0741 and buttons 5 to 9 the upper row at 0;
            // the highlight from selectTeam only ever lands on the lower row.
            this.actionButtons[0] = layoutHelper.createDefaultButton(0.0063f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[1] = layoutHelper.createDefaultButton(0.2000f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[2] = layoutHelper.createDefaultButton(0.3969f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[3] = layoutHelper.createDefaultButton(0.5875f, 0.0741f, 0.1938f, 0.1003f);
            this.actionButtons[4] = layoutHelper.createDefaultButton(0.7813f, 0.0741f, 0.1938f, 0.1003f);

            // The upper row is shorter, 0.0741 high against 0.1003, and ends where the lower row
            // starts.
            this.actionButtons[5] = layoutHelper.createDefaultButton(0.0156f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[6] = layoutHelper.createDefaultButton(0.2094f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[7] = layoutHelper.createDefaultButton(0.4031f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[8] = layoutHelper.createDefaultButton(0.5969f, 0.0000f, 0.1938f, 0.0741f);
            this.actionButtons[9] = layoutHelper.createDefaultButton(0.7906f, 0.0000f, 0.1938f, 0.0741f);

            for (int i = 0; i < this.actionButtons.length; i++) {
                this.actionButtons[i].setBackgroundColor(Color.TRANSPARENT);

                // A one-pixel black shadow offset up and to the left sits under the bold 12 sp
                // label.
                this.actionButtons[i].setShadowLayer(
                        1,
                        -2,
                        -2,
                        Color.BLACK);
                this.actionButtons[i].setTypeface(null, Typeface.BOLD);
                this.actionButtons[i].setTextSize(12);
                rootLayout.addView(this.actionButtons[i]);
            }
        }
        // 队伍面板完毕

        // 设置队長技栏
        {
            // The leader skill name row sits just under the tabs, one line high.
            AutoResizeToCorpInsideTextView leaderNameView = new AutoResizeToCorpInsideTextView(this);
            layoutHelper.placeView(0.1719f, 0.1802f, 0.7906f, 0.0378f, leaderNameView);
            this.leaderSkillName = leaderNameView;
            this.leaderSkillName.setGravity(Gravity.CENTER_VERTICAL);
            this.leaderSkillName.setTextColor(Color.WHITE);
            this.leaderSkillName.setTextAppearance(this, R.style.StyleCardText);
            this.leaderSkillName.setSingleLine(true);
            this.leaderSkillName.setTextSize(1);
            this.rootLayout.addView(this.leaderSkillName);

        }
        // 队長技栏设置完毕

        // 设置队長技敘述包
        {
            CustomAutoResizeToCorpInsideTextView leaderTextView = new CustomAutoResizeToCorpInsideTextView(this);
            layoutHelper.placeView(0.0344f, 0.2384f, 0.9094f, 0.1177f, leaderTextView);
            this.leaderSkillView = leaderTextView;
            this.leaderSkillView.setTextColor(Color.WHITE);
            this.leaderSkillView.setTextAppearance(this, R.style.StyleCardText);
            this.leaderSkillView.setMaxLines(3);
            // The ScrollingMovementMethod set here lasts only until the first refresh, which
            // replaces it with LinkMovementMethod each time the text is set.
            this.leaderSkillView.setMinTextSize(30.0f);
            // 加入滚动条
            this.leaderSkillView.setVerticalScrollBarEnabled(true);
            // 当文本内容高度超过TextView时,auto 会自动进行滚动调节
            this.leaderSkillView.setMovementMethod(new ScrollingMovementMethod());
            this.rootLayout.addView(this.leaderSkillView);
        }
        // 队長技敘述设置完毕

        // 卡图们先行
        this.cardImageViews[0] = layoutHelper.createEmptyImageView(0.0125f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[1] = layoutHelper.createEmptyImageView(0.1750f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[2] = layoutHelper.createEmptyImageView(0.3375f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[3] = layoutHelper.createEmptyImageView(0.5063f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardImageViews[4] = layoutHelper.createEmptyImageView(0.6625f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        // The friend slot sits lower, at 0.4128 against 0.3721, and its EX icon and level label
        // are shifted down the same way.
        this.cardImageViews[5] = layoutHelper.createEmptyImageView(0.8344f, 0.4128f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        for (int i = 0; i < cardImageViews.length; i++) {
            rootLayout.addView(this.cardImageViews[i]);
        }

        // Frames reuse the portrait rectangles and are added after the portraits, so the attribute
        // icon draws on top of each portrait.
        this.cardFrames[0] = layoutHelper.createEmptyImageView(0.0125f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[1] = layoutHelper.createEmptyImageView(0.1750f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[2] = layoutHelper.createEmptyImageView(0.3375f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[3] = layoutHelper.createEmptyImageView(0.5063f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[4] = layoutHelper.createEmptyImageView(0.6625f, 0.3721f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        this.cardFrames[5] = layoutHelper.createEmptyImageView(0.8344f, 0.4128f, 0.1563f, 0.1439f, ImageView.ScaleType.FIT_XY);
        for (int i = 0; i < cardFrames.length; i++) {
            rootLayout.addView(this.cardFrames[i]);
        }

        //  Ex 图标
        this.exIcons[0] = layoutHelper.createEmptyImageView(0.1266f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        // Each EX badge sits at the top right corner of its portrait, the friend's again shifted
        // down.
        this.exIcons[1] = layoutHelper.createEmptyImageView(0.2828f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[2] = layoutHelper.createEmptyImageView(0.4453f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[3] = layoutHelper.createEmptyImageView(0.6078f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[4] = layoutHelper.createEmptyImageView(0.7766f, 0.3677f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        this.exIcons[5] = layoutHelper.createEmptyImageView(0.9484f, 0.4084f, 0.0469f, 0.0436f, ImageView.ScaleType.FIT_XY);
        for (int i = 0; i < exIcons.length; i++) {
            rootLayout.addView(this.exIcons[i]);
        }

        // 卡片下方的数字栏
        AutoResizeToCorpInsideTextView countText0 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.0125f, 0.4919f, 0.1563f, 0.045f, countText0);
        this.countTexts[0] = countText0;
        AutoResizeToCorpInsideTextView countText1 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.1750f, 0.4919f, 0.1563f, 0.045f, countText1);
        this.countTexts[1] = countText1;
        AutoResizeToCorpInsideTextView countText2 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.3375f, 0.4919f, 0.1563f, 0.045f, countText2);
        this.countTexts[2] = countText2;
        AutoResizeToCorpInsideTextView countText3 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.5000f, 0.4919f, 0.1563f, 0.045f, countText3);
        this.countTexts[3] = countText3;
        AutoResizeToCorpInsideTextView countText4 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6625f, 0.4919f, 0.1563f, 0.045f, countText4);
        this.countTexts[4] = countText4;
        AutoResizeToCorpInsideTextView countText5 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.8344f, 0.5268f, 0.1563f, 0.045f, countText5);
        this.countTexts[5] = countText5;

        for (int i = 0; i < countTexts.length; i++) {
            // All six labels share one background and style; refreshDisplay toggles their
            // visibility per slot.
            countTexts[i].setBackgroundResource(R.drawable.icon_num_bg);

            countTexts[i].setGravity(Gravity.CENTER);
            countTexts[i].setTextColor(Color.WHITE);
            countTexts[i].setSingleLine(true);
            countTexts[i].setTextSize(1);
            this.rootLayout.addView(countTexts[i]);
        }

        // 设置卡片敘述们
        AutoResizeToCorpInsideTextView costTextView = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.8023f, 0.2500f, 0.0320f, costTextView);
        this.costText = costTextView;
        this.costText.setTextColor(Color.WHITE);
        this.costText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.costText.setTextAppearance(this, R.style.StyleCardText);

        this.costText.setSingleLine(true);
        this.costText.setTextSize(1);
        this.rootLayout.addView(this.costText);

        AutoResizeToCorpInsideTextView hpTextView = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.8023f, 0.2500f, 0.0320f, hpTextView);
        this.hpText = hpTextView;
        this.hpText.setTextColor(Color.WHITE);
        this.hpText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.hpText.setTextAppearance(this, R.style.StyleCardText);
        this.hpText.setSingleLine(true);
        this.hpText.setTextSize(1);
        this.rootLayout.addView(this.hpText);

        AutoResizeToCorpInsideTextView recoverTextView = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.8459f, 0.2500f, 0.0320f, recoverTextView);
        this.recoverText = recoverTextView;
        this.recoverText.setTextColor(Color.WHITE);
        this.recoverText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        this.recoverText.setTextAppearance(this, R.style.StyleCardText);
        this.recoverText.setSingleLine(true);
        this.recoverText.setTextSize(1);
        this.rootLayout.addView(this.recoverText);

        // The attributeTexts index matches attrTotals in refreshDisplay: 1 and 0 fill the left
        // column at 0.8939 and 0.9404, and 2, 3, 4 fill the right column from 0.8459 down to
        // 0.9404.
        AutoResizeToCorpInsideTextView attributeText0 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.9404f, 0.2500f, 0.0320f, attributeText0);
        this.attributeTexts[0] = attributeText0;
        AutoResizeToCorpInsideTextView attributeText1 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.2406f, 0.8939f, 0.2500f, 0.0320f, attributeText1);
        this.attributeTexts[1] = attributeText1;
        AutoResizeToCorpInsideTextView attributeText2 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.8459f, 0.2500f, 0.0320f, attributeText2);
        this.attributeTexts[2] = attributeText2;
        AutoResizeToCorpInsideTextView attributeText3 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.8939f, 0.2500f, 0.0320f, attributeText3);
        this.attributeTexts[3] = attributeText3;
        AutoResizeToCorpInsideTextView attributeText4 = new AutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.6813f, 0.9404f, 0.2500f, 0.0320f, attributeText4);
        this.attributeTexts[4] = attributeText4;

        for (int i = 0; i < this.attributeTexts.length; i++) {
            this.attributeTexts[i].setTextColor(Color.WHITE);
            this.attributeTexts[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            this.attributeTexts[i].setTextAppearance(this, R.style.StyleCardText);
            this.attributeTexts[i].setSingleLine(true);
            this.attributeTexts[i].setTextSize(1);
            this.rootLayout.addView(this.attributeTexts[i]);
        }
        // 卡片敘述们设置完毕

        // 设置卡片等级
        AutoResizeToCorpInsideTextView friendNameView = new AutoResizeToCorpInsideTextView(this);
        // This is the friend skill name row, under the card row, mirroring the leader's name row
        // above it.
        layoutHelper.placeView(0.1719f, 0.5552f, 0.7906f, 0.0378f, friendNameView);
        this.friendSkillName = friendNameView;
        this.friendSkillName.setGravity(Gravity.CENTER_VERTICAL);
        this.friendSkillName.setTextColor(Color.WHITE);
        this.friendSkillName.setTextAppearance(this, R.style.StyleCardText);
        this.friendSkillName.setSingleLine(true);
        this.friendSkillName.setTextSize(1);
        this.rootLayout.addView(this.friendSkillName);
        // 卡片等级设置完毕

        // 设置卡片敘述包
        CustomAutoResizeToCorpInsideTextView friendTextView = new CustomAutoResizeToCorpInsideTextView(this);
        layoutHelper.placeView(0.0531f, 0.6134f, 0.9094f, 0.1177f, friendTextView);
        this.friendSkillView = friendTextView;
        this.friendSkillView.setTextColor(Color.WHITE);
        this.friendSkillView.setTextAppearance(this, R.style.StyleCardText);
        this.friendSkillView.setMaxLines(3);
        this.friendSkillView.setMinTextSize(30.0f);
        // 加入滚动条
        this.friendSkillView.setVerticalScrollBarEnabled(true);
        // 当文本内容高度超过TextView时,auto 会自动进行滚动调节
        this.friendSkillView.setMovementMethod(new ScrollingMovementMethod());
        this.rootLayout.addView(this.friendSkillView);

        // 卡片敘述包设置完毕

    }

    // ─── Team skills ───────────────────────────────────────────────────────────

    // Index of the leftmost non-empty card whose name, series tags or code holds the given text, or -1.
    // A code only counts when it is the whole abilityCode.
    private int findLeftmost(Card[] cards, String nameText, String seriesText, String code) {
        for (int i = 0; i < cards.length; i++) {
            // Blank slots, marked by abilityCode "0", are skipped so an empty Card never matches.
            if (cards[i].abilityCode.equals("0"))
                continue;
            // The name and series tests are substring matches via contains, while the code test
            // needs the whole abilityCode. A null argument disables its test, and with all three
            // null the method returns -1.
            if ((nameText != null && cards[i].typeCode.contains(nameText))
                    || (seriesText != null && cards[i].tags.contains(seriesText))
                    || (code != null && cards[i].abilityCode.equals(code)))
                return i;
        }
        return -1;
    }

    /**
     * Reads the head of the team, the leader in slot 0 and the friend in slot 5, together with the
     * members, and sets the attribute each conditional team skill converts its cards to, as the
     * texts in buildBonusDescription state the conditions. A skill whose condition fails stays -1,
     * and so do the silent ones (G, H, P, Q, X, Y, Ba, Ra), whose blocks add no text to tell theirs.
     * The texts themselves are added by buildBonusDescription, so text comes back as given.
     * Attributes: 0 water, 1 fire, 2 wood, 3 light, 4 dark.
     */
    String buildTeamHeader(Card[] cards, String text) {
        // Every field goes back to -1 on each call, so a skill that was active for the previous
        // team or arrangement does not carry over.
        primaryBonusIcon = secondaryBonusIcon = lightBonusIcon = darkBonusIcon = skyBonusIcon = -1;
        dragonBonusIcon = fallenBonusIcon = fireFormBonusIcon = fireLeaderBonusIcon = beastBonusIcon = -1;
        dragonBonusIconFa = dragonMotherBonusIcon = gunBonusIcon = kungFuBonusIcon = physicianBonusIcon = -1;
        heavenBonusIcon = guardianBonusIconJa = guardianBonusIconKa = judgeBonusIcon = cyclopsBonusIcon = -1;
        tongtianBonusIcon = metatronBonusIcon = anubisBonusIcon = sageBonusIcon = saintBonusIcon = -1;
        machineBonusIcon = fairyBonusIcon = bonusIconG = bonusIconH = bonusIconP = bonusIconQ = bonusIconR = -1;
        bonusIconX = bonusIconY = bonusIconBa = bonusIconCa = bonusIconNa = bonusIconQa = bonusIconRa = -1;
        slotIndex02 = slotIndex03 = slotIndex12 = slotIndex25 = -1;

        Card leader = cards[0];
        Card friend = cards[5];
        // A head slot counts as filled when its abilityCode is not "0"; sameHead and sameAttribute
        // are false whenever either head slot is empty.
        boolean hasLeader = !leader.abilityCode.equals("0");
        boolean hasFriend = !friend.abilityCode.equals("0");
        boolean sameHead = hasLeader && hasFriend && leader.abilityCode.equals(friend.abilityCode);
        // hpStat is read as it stands. buildBonusDescription writes converted attributes into
        // hpStat and refreshDisplay does not restore them, so a second refresh over the same Card
        // objects reads the converted values.
        boolean sameAttribute = hasLeader && hasFriend && leader.hpStat == friend.hpStat;
        int index;

        // 傭兵: the leftmost mercenary gives its attribute
        for (int i = 0; i < cards.length && tongtianBonusIcon == -1; i++) {
            if (!cards[i].abilityCode.equals("543") && cards[i].typeCode.contains("\u50ad\u5175"))
                tongtianBonusIcon = cards[i].hpStat;
        }
        // 5-star 碎羽墮落者 or 7-star 約誓之翼, leftmost
        for (int i = 0; i < cards.length && metatronBonusIcon == -1; i++) {
            // Stars are read from baseHp here and in the tests below, and the two series tags are
            // substring matches.
            if (!cards[i].abilityCode.equals("976")
                    && ((cards[i].baseHp == 5 && cards[i].tags.contains("\u788e\u7fbd\u58ae\u843d\u8005"))
                    || (cards[i].baseHp == 7 && cards[i].tags.contains("\u7d04\u8a93\u4e4b\u7ffc"))))
                metatronBonusIcon = cards[i].hpStat;
        }
        if (hasLeader && leader.typeCode.contains("\u5b87\u6587\u62d3"))
            dragonBonusIconFa = leader.hpStat;
        // The leftmost card with any of the five codes, in any slot, gives the attribute.
        for (int i = 0; i < cards.length && dragonMotherBonusIcon == -1; i++) {
            String code = cards[i].abilityCode;
            if (code.equals("987") || code.equals("989") || code.equals("991") || code.equals("993") || code.equals("995"))
                dragonMotherBonusIcon = cards[i].hpStat;
        }
        // 6-star or above 自然德魯依, leftmost
        for (int i = 0; i < cards.length && gunBonusIcon == -1; i++) {
            if (!cards[i].abilityCode.equals("1049") && cards[i].baseHp >= 6 && cards[i].tags.contains("\u5fb7\u9b6f\u4f9d"))
                gunBonusIcon = cards[i].hpStat;
        }
        // kungFuBonusIcon takes a fixed value, 0, rather than a card's attribute, once a 1578 card
        // and a card whose typeCode holds the escaped name are both present.
        if (findLeftmost(cards, null, null, "1578") != -1 && findLeftmost(cards, "\u690e\u62f3\u5d07", null, null) != -1)
            kungFuBonusIcon = 0;

        // 北歐神 leader (7-star, or 6-star with a 6- or 7-star 北歐神 friend of its attribute) and an 奧丁 member
        boolean odinMember = false;
        // Only members in slots 1 to 4 count as the required member; a matching leader or friend
        // does not.
        for (int i = 1; i < cards.length - 1; i++) {
            if (cards[i].typeCode.contains("\u5967\u4e01"))
                odinMember = true;
        }
        // A 7-star leader qualifies alone. A 6-star leader also needs a friend that shares its
        // hpStat, carries the same tag and is 6 or 7 stars.
        if (hasLeader && odinMember && leader.tags.contains("\u5317\u6b50\u795e")
                && (leader.baseHp == 7 || (leader.baseHp == 6 && sameAttribute && friend.tags.contains("\u5317\u6b50\u795e")
                && (friend.baseHp == 6 || friend.baseHp == 7))))
            primaryBonusIcon = leader.hpStat;
        // 8-star 北歐神 leader and friend of one attribute
        if (sameAttribute && leader.baseHp == 8 && friend.baseHp == 8
                && leader.tags.contains("\u5317\u6b50\u795e") && friend.tags.contains("\u5317\u6b50\u795e")) {
            // Both fields take the leader's attribute; buildBonusDescription converts 1309 and
            // 1310 through the first and 1562 through the second.
            secondaryBonusIcon = leader.hpStat;
            slotIndex25 = leader.hpStat;
        }

        // Leader and friend must both have the race text; both fields then take the leader's
        // attribute.
        if (hasLeader && hasFriend && leader.race.contains("\u795e\u65cf") && friend.race.contains("\u795e\u65cf")) {
            bonusIconCa = leader.hpStat;
            slotIndex12 = leader.hpStat;
        }
        // These two need only a filled leader; their blocks in buildBonusDescription still need
        // the member code to be present before anything converts.
        if (hasLeader) {
            fairyBonusIcon = leader.hpStat;
            bonusIconR = leader.hpStat;
        }
        // 6-star or above 希臘神 of one attribute and one star count
        if (sameAttribute && leader.baseHp == friend.baseHp && leader.baseHp >= 6
                && leader.tags.contains("\u5e0c\u81d8\u795e") && friend.tags.contains("\u5e0c\u81d8\u795e"))
            slotIndex02 = leader.hpStat;
        // 煉化 希臘神 of one attribute: a series tag holding 煉化, as in "北歐神煉化系列"
        if (sameAttribute && leader.tags.contains("\u5e0c\u81d8\u795e") && friend.tags.contains("\u5e0c\u81d8\u795e")
                && leader.tags.contains("\u7149\u5316") && friend.tags.contains("\u7149\u5316")) {
            // Both煉 fields take the leader's attribute once both heads carry both tags and share
            // an attribute.
            slotIndex03 = leader.hpStat;
            lightBonusIcon = leader.hpStat;
        }
        // Leader code alone decides; the member test happens in buildBonusDescription.
        if (leader.abilityCode.equals("902"))
            darkBonusIcon = leader.hpStat;
        if (leader.abilityCode.equals("900") || leader.abilityCode.equals("898"))
            skyBonusIcon = leader.hpStat;
        // sameHead means an identical abilityCode in slots 0 and 5, both filled.
        if (sameHead) {
            dragonBonusIcon = leader.hpStat;
            fallenBonusIcon = leader.hpStat;
        }
        // A shared attribute between leader and friend is the only condition for this skill.
        if (sameAttribute)
            heavenBonusIcon = leader.hpStat;
        if (sameAttribute && leader.race.contains("\u6a5f\u68b0\u65cf") && friend.race.contains("\u6a5f\u68b0\u65cf"))
            machineBonusIcon = leader.hpStat;
        // The leader's race alone decides; the friend is not checked.
        if (hasLeader && leader.race.contains("\u4eba\u985e"))
            fireFormBonusIcon = leader.hpStat;
        // 7-star 狂魔 of one attribute
        if (sameAttribute && leader.baseHp == 7 && friend.baseHp == 7
                && leader.tags.contains("\u72c2\u9b54") && friend.tags.contains("\u72c2\u9b54"))
            judgeBonusIcon = leader.hpStat;
        // 唐三藏 as leader and friend: 沙僧 and 豬八戒 turn light
        if (sameHead && (leader.abilityCode.equals("1405") || leader.abilityCode.equals("1982"))) {
            // Both fields take a fixed value rather than the leader's attribute, so the converted
            // members end the same whatever the leader's attribute.
            sageBonusIcon = 3;
            saintBonusIcon = 3;
        }
        // Either race text on the leader is enough.
        if (hasLeader && (leader.race.contains("\u4eba\u985e") || leader.race.contains("\u795e\u65cf")))
            physicianBonusIcon = leader.hpStat;

        // 1754 and 1525: the leftmost of the two follows the rightmost one
        int left = -1;
        int right = -1;
        // left is the first slot and right the last one holding either code; with a single such
        // card they are equal and nothing is set below.
        for (int i = 0; i < cards.length; i++) {
            if (cards[i].abilityCode.equals("1754") || cards[i].abilityCode.equals("1525")) {
                if (left == -1)
                    left = i;
                right = i;
            }
        }
        // Example: 1525 in slot 1 and 1754 in slot 3 set guardianBonusIconKa to slot 3's
        // attribute, so the 1525 card follows it. 1754, 1525, 1754 in slots 0, 2, 4 set nothing,
        // because the outer two share a code.
        if (left != -1 && !cards[left].abilityCode.equals(cards[right].abilityCode)) {
            if (cards[left].abilityCode.equals("1754"))
                guardianBonusIconJa = cards[right].hpStat;
            else
                guardianBonusIconKa = cards[right].hpStat;
        }

        // 2244 with an 埃及皇權 card, and otherwise only 神族 of that card's attribute
        index = findLeftmost(cards, null, "\u57c3\u53ca\u7687\u6b0a", null);
        // index is the leftmost card with the series tag, and its attribute is the target. Every
        // other filled card except 2244 ones must have the race text and that same hpStat; the
        // tagged card passes only if it does too.
        if (index != -1 && findLeftmost(cards, null, null, "2244") != -1) {
            boolean onlyGods = true;
            for (int i = 0; i < cards.length; i++) {
                if (!cards[i].abilityCode.equals("0") && !cards[i].abilityCode.equals("2244")
                        && (!cards[i].race.contains("\u795e\u65cf") || cards[i].hpStat != cards[index].hpStat))
                    onlyGods = false;
            }
            if (onlyGods)
                anubisBonusIcon = cards[index].hpStat;
        }
        // Like the 1578 case, a fixed value is used once both cards are present.
        if (findLeftmost(cards, null, null, "2479") != -1 && findLeftmost(cards, "\u8def\u897f\u6cd5", null, null) != -1)
            bonusIconNa = 3;
        // 2498 as leader and friend with only fire members
        if (sameHead && leader.abilityCode.equals("2498")) {
            // Checked only when leader and friend are both 2498.
            boolean onlyFire = true;
            // Only slots 1 to 4 are checked and blanks are ignored, so a team whose members are
            // all blank passes.
            for (int i = 1; i < cards.length - 1; i++) {
                if (!cards[i].abilityCode.equals("0") && cards[i].hpStat != 1)
                    onlyFire = false;
            }
            if (onlyFire)
                fireLeaderBonusIcon = 1;
        }
        // only 獸類 besides 2506
        if (hasLeader) {
            boolean onlyBeasts = true;
            // All six slots are checked here, leader and friend included; 2506 cards are exempt
            // whatever their race.
            for (int i = 0; i < cards.length; i++) {
                if (!cards[i].abilityCode.equals("0") && !cards[i].abilityCode.equals("2506") && !cards[i].race.contains("\u7378\u985e"))
                    onlyBeasts = false;
            }
            if (onlyBeasts)
                beastBonusIcon = leader.hpStat;
        }
        // The leader's race alone decides; the block converts 2611 cards in any slot.
        if (hasLeader && leader.race.contains("\u6a5f\u68b0\u65cf"))
            cyclopsBonusIcon = leader.hpStat;
        // A fixed value again, once a 1623 card and a card whose typeCode holds the escaped name
        // are both present.
        if (findLeftmost(cards, null, null, "1623") != -1 && findLeftmost(cards, "\u827e\u5fb7", null, null) != -1)
            bonusIconQa = 4;

        return text;
    }

    /**
     * Appends the description of every team combo in the TeamCombo table whose cards all stand in
     * the team. The stat multipliers stay 1, since bonuses show only inside a stage.
     */
    String appendGroupBonus(Card[] cards, String text) {
        // The combo list is fetched from AppPaths on every refresh and scanned in full.
        List<TeamSkill> skills = AppPaths.getInstance().getAllTeamCombos();
        for (int i = 0; i < skills.size(); i++) {
            String[] codes = skills.get(i).cards;
            // Each code becomes its own one-entry group, so every listed code must appear on some
            // card. A combo with no codes has no groups and its text is appended on every call.
            String[][] roleCodes = new String[codes.length][];
            for (int j = 0; j < codes.length; j++) {
                roleCodes[j] = new String[] { codes[j] };
            }
            // Multipliers of 1 add 1 − 1 = 0 to each scale, so only the text changes here.
            text = applyTeamBonus(roleCodes, 1f, 1f, 1f, skills.get(i).description + "\n\n\n\n", cards, text);
        }
        return text;
    }

    // ─── Display refresh ───────────────────────────────────────────────────────

    private void refreshDisplay() {
        // Reset all stat multipliers
        for (int i = 0; i < cards.length; i++) {
            // Scales are reset each refresh because applyTeamBonus adds to them and
            // appendDemonBonus multiplies them; without this they would grow with every refresh.
            cards[i].rightScale = cards[i].leftScale = cards[i].interposeScale = 1f;
        }

        // Indexes 0 to 4 follow hpStat, matching the five attributeTexts.
        int[] attrTotals = {0, 0, 0, 0, 0};
        // Clear marks and reset bonus counters
        for (int i = 0; i < cards.length; i++) {
            // Frames are cleared so only attributes converted in this refresh show an icon; the
            // extra stats are zeroed for the same reason.
            cardFrames[i].setImageBitmap(null);
            cards[i].extraStatE = cards[i].extraStatF = cards[i].extraStatG = 0;
        }

        // Load card icon images
        for (int i = 0; i < cards.length; i++) {
            // Blank slots, with cardId "0", load no portrait here and are cleared in the loop
            // below. Some blocks in buildBonusDescription load a second, suffixed portrait into
            // the same views.
            if (!cards[i].cardId.equals("0")) {
                String imageUrl = AppPaths.imageBaseUrl + "tos_icon_" + cards[i].cardId.toLowerCase() + ".png";
                imageLoader.load(imageUrl, cardImageViews[i],
                        cardImageViews[i].getLayoutParams().width,
                        cardImageViews[i].getLayoutParams().height,
                        ImageLoader.fitMode);
            }
        }

        // Build the triggered skill text
        String cardListText = "";
        // The order is required: buildTeamHeader sets the fields that buildBonusDescription reads,
        // and the text grows in this order.
        cardListText = buildTeamHeader(cards, cardListText);
        cardListText = appendGroupBonus(cards, cardListText);
        cardListText = buildBonusDescription(cards, cardListText);
        // appendDemonBonus runs last so its multiplication applies to the scales left by the
        // additive group bonuses.
        cardListText = appendDemonBonus(cards, cardListText);

        // Accumulate cost, HP, recovery and per-attribute attack
        int totalCost = 0;
        int totalHp = 0;
        int totalHeal = 0;

        for (int i = 0; i < cards.length; i++) {
            // Blank here means cardId "0", while the skill code above tests abilityCode "0".
            if (cards[i].cardId.equals("0")) {
                // Blank card
                cardImageViews[i].setImageBitmap(null);
                countTexts[i].setVisibility(View.GONE);
                exIcons[i].setImageBitmap(null);
            } else {
                Card card = cards[i];
                // This total is the team cost: costText shows it and getSpace receives it. Slot
                // 5's cost is never added, so that card is free here.
                if (i != 5) {
                    totalCost += card.attackStat;
                }
                // Totals read hpStat after conversion, so a converted card's attack counts under
                // its new attribute. Example: currentAttack 1200.4 with attackBonus 0 and hpStat 3
                // adds 1200 to attrTotals[3]. Every filled card needs an hpStat from 0 to 4, or
                // the index is out of range.
                totalHp += Math.round(card.currentHp + card.hpBonus);
                totalHeal += Math.round(card.currentHeal + card.recoverBonus);
                attrTotals[card.hpStat] += Math.round(card.currentAttack + card.attackBonus);

                countTexts[i].setVisibility(View.VISIBLE);
                countTexts[i].setText("Lv. " + card.level);

                // EX mode badge
                if (card.skillStage == 5) {
                    // Stages outside 0 to 5 match no branch and leave the badge from the previous
                    // refresh in place.
                    exIcons[i].setImageResource(R.drawable.icon_ex_od);
                } else if (card.skillStage == 4) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_4d);
                } else if (card.skillStage == 3) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_3d);
                } else if (card.skillStage == 2) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_2d);
                } else if (card.skillStage == 1) {
                    exIcons[i].setImageResource(R.drawable.icon_ex_1d);
                } else if (card.skillStage == 0) {
                    exIcons[i].setImageBitmap(null);
                }
            }
        }

        // ── Leader skills of card[0] and card[5] ──────────────────────────────
        Character leaderChar = AppPaths.getInstance().getLeader(cards[0].skillTextD);
        Character friendLeader = AppPaths.getInstance().getLeader(cards[5].skillTextD);
        String leaderSkillText = "";
        String friendSkillText = "";

        // card[0]: the EX leader skill if unlocked at the card's EX level, else the base one
        if (leaderChar != null && cards[0].skillStage >= 4 && cards[0].sideEffectD.contains(leaderChar.displayName)) {
            leaderSkillName.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else if (leaderChar != null && cards[0].skillStage >= 3 && cards[0].sideEffectC.contains(leaderChar.displayName)) {
            leaderSkillName.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else if (leaderChar != null && cards[0].skillStage >= 2 && cards[0].sideEffectB.contains(leaderChar.displayName)) {
            leaderSkillName.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else if (leaderChar != null && cards[0].skillStage >= 1 && cards[0].sideEffectA.contains(leaderChar.displayName)) {
            leaderSkillName.setText(leaderChar.displayName);
            leaderSkillText += leaderChar.description;
        } else {
            // Fallback: the base leader skill found by skillName; with none, the name is blanked
            // and no text is added.
            leaderChar = AppPaths.getInstance().getLeader(cards[0].skillName);
            if (leaderChar == null) {
                leaderSkillName.setText("");
            } else {
                leaderSkillName.setText(leaderChar.displayName);
                leaderSkillText += leaderChar.description;
            }
        }

        // card[5]: the EX leader skill if unlocked at the card's EX level, else the base one
        if (friendLeader != null && cards[5].skillStage >= 4 && cards[5].sideEffectD.contains(friendLeader.displayName)) {
            friendSkillName.setText(friendLeader.displayName);
            friendSkillText += friendLeader.description;
        } else if (friendLeader != null && cards[5].skillStage >= 3 && cards[5].sideEffectC.contains(friendLeader.displayName)) {
            friendSkillName.setText(friendLeader.displayName);
            friendSkillText += friendLeader.description;
        } else if (friendLeader != null && cards[5].skillStage >= 2 && cards[5].sideEffectB.contains(friendLeader.displayName)) {
            friendSkillName.setText(friendLeader.displayName);
            friendSkillText += friendLeader.description;
        } else if (friendLeader != null && cards[5].skillStage >= 1 && cards[5].sideEffectA.contains(friendLeader.displayName)) {
            friendSkillName.setText(friendLeader.displayName);
            friendSkillText += friendLeader.description;
        } else {
            friendLeader = AppPaths.getInstance().getLeader(cards[5].skillName);
            if (friendLeader != null) {
                friendSkillName.setText(friendLeader.displayName);
                friendSkillText += friendLeader.description;
            } else {
                friendSkillName.setText("");
            }
        }

        // LinkMovementMethod replaces the scrolling method set in initViews so the spans built by
        // BoardSpan can be tapped; the transparent highlight hides the tap background.
        leaderSkillView.setText(BoardSpan.buildSpannable(this, leaderSkillText));
        leaderSkillView.setMovementMethod(LinkMovementMethod.getInstance());
        leaderSkillView.setHighlightColor(Color.TRANSPARENT);
        friendSkillView.setText(BoardSpan.buildSpannable(this, friendSkillText));
        friendSkillView.setMovementMethod(LinkMovementMethod.getInstance());
        friendSkillView.setHighlightColor(Color.TRANSPARENT);

        // Minimum level requirement based on total cost
        String levelRequired = AppPaths.getInstance().getSpace(Integer.toString(totalCost));

        // Cost, HP and recovery show the raw totals; the cost is also the key passed to getSpace
        // just above.
        costText.setText(Integer.toString(totalCost));
        hpText.setText(Integer.toString(totalHp));
        recoverText.setText(Integer.toString(totalHeal));

        // Attribute totals
        for (int i = 0; i < attrTotals.length; i++) {
            attributeTexts[i].setText(Integer.toString(attrTotals[i]));
        }

        // Build team summary text; the triggered skill section is shown only when present
        if (cardListText.length() > 0) {
            // With skill text, the summary starts with the level requirement, then a heading, then
            // the skills. Without it only the requirement is shown, and since cardListText is
            // empty in that branch, prefixing it changes nothing.
            cardListText = "隊伍最低需求等級:\nLv" + levelRequired
                    + "\n\n\n\n觸發的隊伍技能/組合技能(數值加成於進入關卡後才顯示):\n\n\n\n" + cardListText;
        } else {
            cardListText = cardListText + "隊伍最低需求等級:\nLv" + levelRequired + "\n\n\n\n";
        }

        teamSummaryView.setText(BoardSpan.buildSpannable(this, cardListText));
        teamSummaryView.setMovementMethod(LinkMovementMethod.getInstance());
        teamSummaryView.setHighlightColor(Color.TRANSPARENT);// 去除LINK背景

    }

    // ─── Persistence ───────────────────────────────────────────────────────────

    public void saveTeam() {
        // The key follows the stored current team, so this must run before any tab change, as
        // onActivityResult does.
        String teamKey = "team" + Integer.toString(settings.getInt("team", 1));
        String result = "";
        for (int i = 0; i < cards.length; i++) {
            // Each card becomes cardId:level:skillStage:levelMode plus a trailing comma, e.g.
            // "<id>:50:2:0,". The value holds six such entries, empty slots included.
            result += "" + cards[i].cardId + ":" + cards[i].level + ":" + cards[i].skillStage + ":" + cards[i].levelMode + ",";
        }
        // commit replaces the whole entry for that team synchronously, so selectTeam can read it
        // back at once.
        settings.edit().putString(teamKey, result).commit();
    }

    /** Refresh display and save in a single call. */
    public void refreshAndSave() {
        // The refresh comes first. saveTeam writes only id, level, stage and levelMode, so the
        // typeCode, subtitle and hpStat changes made by the refresh are never stored.
        refreshDisplay();
        saveTeam();
    }

    // ─── Activity result ───────────────────────────────────────────────────────

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with RESULT_OK is handled. The result must carry the "mCard" extra, since
        // getParcelableExtra returns null without it and copy is then called on null.
        if (resultCode == RESULT_OK && requestCode == 0 && data != null) {
            Card card = data.getParcelableExtra("mCard");
            // x is the slot 0 to 5 to replace, defaulting to 0; any other value is out of range
            // for cards.
            int index = data.getIntExtra("x", 0);
            // The copied card has its level set to maxLevel before the team is saved.
            cards[index] = card.copy();
            cards[index].setLevel(cards[index].maxLevel);
            // Save, then reload from settings: selectTeam rebuilds every slot through findCard and
            // reapplies the stage cap, so the screen shows exactly what was stored.
            saveTeam();
            selectTeam(settings.getInt("team", 1));
        }
    }

    // ─── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before any view work, so it exists during the first load.
        instance = this;
        exitOnBack = false;

        // The loader must exist before selectTeam, since refreshDisplay loads portraits through
        // it.
        imageLoader = new ImageLoader(this, -1);

        // initViews creates the views that setupListeners and selectTeam use, so the order of
        // these three calls is fixed.
        initViews();
        setupListeners();
        selectTeam(settings.getInt("team", 1));

        // A centered long toast appears every time the activity is created.
        Toast t = Toast.makeText(TeamActivity.this, "久壓卡片圖示可設定等級", Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared before the loader is released.
        instance = null;
        imageLoader.release();
    }
}
