package com.quadevio.tosdex.team;

import android.graphics.Color;
import android.widget.Button;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import lib.image.core.loader.ImageLoader;

public class TeamActivity extends BaseActivity {

	Button[] actionButtons = new Button[10];

	//存放顯示的隊伍
	public Card cards[] = new Card[6] ;
	ImageLoader imageLoader ;
	
	/**
	 * Applies the bonus only when every group in roleCodes is matched by at least one card. Each
	 * multiplier is added to the card's scale as (mult - 1), so bonuses stack additively: atkMult
	 * 1.5 applied twice takes attackScale from 1.0 to 2.0, not 2.25. Every card and its
	 * abilityCode must be non-null. An empty roleCodes always appends bonusName and changes no
	 * scale.
	 */
	private String applyTeamBonus(String roleCodes[][], float defMult, float atkMult, float hpMult, String bonusName, Card[] cards, String showTeamPowerStr) {
		boolean codeFinded[] = new boolean[roleCodes.length] ;
		for( int i = 0; i < roleCodes.length; i++ ) {
			codeFinded[i] = false ;
		}
		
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
			
			// Reset so the second pass can give each group's bonus to the first matching card
			// only.
			for( int i = 0; i < codeFinded.length; i++ ) {
				codeFinded[i] = false ;
			}
			
			for( int j = 0; j < cards.length; j++ ) {
				String curCode = cards[j].abilityCode ;
				// The loop over groups does not stop after a match, so one card matching two
				// groups receives both bonuses.
				for( int i = 0; i < roleCodes.length ; i++ ) {
					if( codeFinded[i] == false ) {
						for( int k = 0; k < roleCodes[i].length; k++ ) {
							if( curCode.equalsIgnoreCase(roleCodes[i][k]) ) {
								// adjust power effect
								cards[j].defenseScale += defMult + -1 ;
								cards[j].attackScale += atkMult + -1 ;
								cards[j].hpScale += hpMult + -1 ;
								codeFinded[i] = true ;
								break ;
							}
						}
					}
				}
			}
		}
		
		return showTeamPowerStr ;
	}
	
	// Appends bonusName only when every group has a matching card of level 50 or higher
	private String appendIfGroupsLeveled(String[][] roleCodes, String bonusName, Card[] cards, String showTeamPowerStr) {
		boolean codeFinded[] = new boolean[roleCodes.length] ;
		for (int i = 0; i < roleCodes.length; i++) {
			codeFinded[i] = false;
		}

		for (int j = 0; j < cards.length; j++) {
			String curCode = cards[j].abilityCode;
			for (int i = 0; i < roleCodes.length; i++) {
				if (codeFinded[i] == false) {
					for (int k = 0; k < roleCodes[i].length; k++) {
						// A matching card below level 50 does not count for its group.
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
			showTeamPowerStr += bonusName;
		}

		return showTeamPowerStr;
	}
	
	private void selectTeam(int posTeam) {
		
		int tab = settings.getInt("team", 1 );
		// Teams 1 to 10 map onto the first five buttons, so teams 1 and 6 share button index 0.
		actionButtons[ (tab-1) % 5 ].setBackgroundColor( Color.TRANSPARENT ) ;
		
		settings.edit().putInt("team", posTeam).commit() ;
		actionButtons[ (posTeam-1) % 5 ].setBackgroundResource( R.drawable.icon_team_tab_d );
		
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
			// Entries with three fields get a default levelMode of 1.
			if ( info.length == 3 )
				line[i] = line[i] + ":1" ;
			
			if ( line[i].equals("0:1:0:1") == true ) {
				cards[ i ] = new Card() ;
				continue ;
			}
				
			info = line[i].split(":") ;
			// 角色ID是4碼的情況
			if ( info[0].length() == 4 ) {
				// A four-digit ID starting with 600 or 60 becomes an "S" ID, for example "6012"
				// becomes "S12".
				if (info[0].startsWith("600"))
					info[0] = info[0].replace("600", "S");
				else if (info[0].startsWith("60"))
					info[0] = info[0].replace("60", "S");
			} 

			cards[ i ] = Card.findCard(info[0]) ;			
			if ( cards[i] == null ) {
				cards[ i ] = new Card() ;
				continue ;
			}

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
			
			// A saved skill level above the cap is lowered to it.
			if( Integer.parseInt(info[2]) > skillLevel )
				cards[i].setSkillLevel( skillLevel );
			else
				cards[i].setSkillLevel( Integer.parseInt(info[2]) );
		}

		refreshDisplay();
	}
	
	
}
