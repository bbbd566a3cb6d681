/*
 * Shows a searchable, filterable grid of cards, five per row, and opens a detail view for the card
 * the user picks. onCreate reads the launch mode and its arguments from the Intent, binds the
 * views, and hands this activity to a set of listener objects wired to each control. Filter
 * choices are kept in shared preferences under FITERTYPE_* keys and the sort choice under
 * SortType, so they survive between visits. Each onResume re-tints the filter icons from those
 * preferences and then runs applyFilter, sortCardList, buildRows and refreshAdapter in that order.
 * That chain turns allCards into the filtered and sorted cards list, then into the rows list the
 * adapter draws.
 */
package com.quadevio.tosdex.iconlist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.showcards.ShowCardsFragmentActivity;
import com.quadevio.libs.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconListActivity extends BaseActivity {

	/**
	 * Cards that passed applyFilter, then reordered by sortCardList; buildRows reads it and
	 * openCards sends its ids, so it is rebuilt from allCards on every onResume.
	 */
	List<Card> cards = new ArrayList<Card>();

	/**
	 * Grid rows handed to CardGridAdapter; each map holds up to five cards under the keys card0 to
	 * card4, filled in that order by buildRows.
	 */
	List<Map<String, Card>> rows = new ArrayList<Map<String, Card>>();

	/**
	 * Created in initViews over the rows list, so rows must be changed in place (cleared and
	 * refilled) rather than replaced for the adapter to see new data.
	 */
	CardGridAdapter adapter;
	/**
	 * Created in onCreate before initViews because the adapter constructor takes it, and released
	 * in onDestroy.
	 */
	ImageLoader imageLoader;
	/**
	 * Each list item is one row of up to five cards, so positions in this view are row indexes,
	 * not card indexes.
	 */
	ListView listView; // our list of cards

	// top filter box stuff
	TextView titleView; // title bar
	/**
	 * Its lowercased text is the keyword that applyFilter matches against card fields and skill
	 * and leader names.
	 */
	EditText queryEdit; // search string box
	ImageView clearQueryIcon;

	// Icon filters
	ImageView typeIcon0, typeIcon1, typeIcon2, typeIcon3, typeIcon4; // 5
	/**
	 * Index n maps to the FITERTYPE_RACEn flag, which applyFilter compares with Card.getRaceCode
	 * of the card's race.
	 */
	ImageView raceIcon0, raceIcon1, raceIcon2, raceIcon3, raceIcon4, raceIcon5, raceIcon6,
			raceIcon7, raceIcon8; // 9
	/**
	 * starIcon0 to starIcon4 map to FITERTYPE_STAR0 to FITERTYPE_STAR4, each covering one bucket
	 * of the card's baseHp value in applyFilter.
	 */
	ImageView starIcon0, starIcon1, starIcon2, starIcon3, starIcon4; // 5
	/**
	 * spIcon0 and spIcon1 map to FITERTYPE_SP0 and FITERTYPE_SP1; the third special control is
	 * skillIcon, bound to the Sp2 view id.
	 */
	ImageView spIcon0, spIcon1; // 2+1
	/**
	 * Shows the stored FITERTYPE_SERIES value; updateSeriesLabel switches its style between the
	 * all-series look and a single-series look.
	 */
	TextView seriesLabel; // default: series
	Button noneButton, okButton;

	// filter text parts
	String[] raceNames;
	/**
	 * One array per series group read in onCreate; element 0 is the group name chosen in the
	 * dialog and every element is a tag that counts as a match.
	 */
	ArrayList<String[]> seriesList;
	/**
	 * Items of the series choice dialog: "series" at index 0, then the first element of each
	 * seriesList row in order.
	 */
	String[] seriesOptions;

	/**
	 * Tapping this layout is wired to a SlidePanelToggleListener in setupListeners.
	 */
	LinearLayout sortLayout;

	/**
	 * Overlay used by onKeyDown: while it is visible, Back hides it and both side panels instead
	 * of closing the screen.
	 */
	FrameLayout maskLayout;
	LinearLayout leftPanel; // icon sort and search
	LinearLayout sortRightPanel;
	Button sortNumberButton; // 排序 卡號
	Button sortTypeButton; // 排序 屬性
	Button sortHpButton; // 排序 生命
	Button sortAttackButton; // 排序 攻擊力
	Button sortRecoverButton; // 排序 回復力
	Button sortRaceButton; // 排序 種族
	Button sortSumButton; // 排序 三圍和
	Button sortOccupyButton; // 排序 空間
	Button sortStarButton; // 排序 星數

	/**
	 * Launch mode from the Intent; it picks the title in initViews, the extra filtering in
	 * applyFilter, and whether buildRows adds a placeholder cell.
	 */
	int mode;
	/**
	 * Used only in mode 2 to choose the title: 0 and 5 have fixed titles and any other value is
	 * appended to a third title.
	 */
	int xValue;
	/**
	 * In mode 3 a card is kept only if one of its skill ids equals this value, ignoring case; null
	 * or empty turns that check off.
	 */
	String normalId;
	/**
	 * In mode 4 a card is kept only if its skillName equals this value, ignoring case; null turns
	 * that check off.
	 */
	String leaderName;
	Thread searchThread;
	TextView sortLabel;
	/**
	 * Full catalogue from Card.getAllCards, loaded once in onCreate and never filtered;
	 * applyFilter rebuilds cards from it each time.
	 */
	private List<Card> allCards = new ArrayList<Card>();
	ImageView skillIcon;
	/**
	 * In mode 5, an index into the draw content lists; values 0 to 3 also pick fixed titles, and 4
	 * or more use drawTitle as the title.
	 */
	int drawType = 0;
	/**
	 * In mode 5, used as the title when drawType is 4 or more, and as the text a card's skillDesc
	 * must contain when drawType has no matching list.
	 */
	String drawTitle = "";

	boolean enabled = true;

	/**
	 * Sends the ids of every card in the current filtered list with cardIndex as the starting
	 * position, so the detail screen can page through the same set; cardIndex must be an index
	 * into cards, not a grid row.
	 */
	void openCards(int cardIndex) {
		Intent i = new Intent(this, ShowCardsFragmentActivity.class);
		ArrayList<String> cardIDList = new ArrayList<String>();
		for (int j = 0; j < cards.size(); j++) {
			Card mc = cards.get(j);
			cardIDList.add(mc.cardId);

		}
		i.putExtra("position", cardIndex);
		i.putExtra("cardIDList", cardIDList);
		i.putExtra("mode", 2);
		startActivity(i);
	}

	/**
	 * The listener is built with the same array that is shown as the items, so a tapped index can
	 * be read back from it.
	 */
	void showChoiceDialog(String[] n) {
		AlertDialog.Builder alert = new AlertDialog.Builder(IconListActivity.this);

		alert.setItems(n, new SeriesChoiceListener(this, n));

		Dialog d = alert.create();
		// Lets a tap outside the list dismiss the dialog without choosing anything.
		d.setCanceledOnTouchOutside(true);
		d.show();
	}

	/**
	 * Acts only when every race flag is off: it turns all nine back on and clears every tint. If
	 * even one race is on, nothing changes.
	 */
	final void enableAllRaces() {
		if (settings.getBoolean("FITERTYPE_RACE0", true) == false
				&& settings.getBoolean("FITERTYPE_RACE1", true) == false
				&& settings.getBoolean("FITERTYPE_RACE2", true) == false
				&& settings.getBoolean("FITERTYPE_RACE3", true) == false
				&& settings.getBoolean("FITERTYPE_RACE4", true) == false
				&& settings.getBoolean("FITERTYPE_RACE5", true) == false
				&& settings.getBoolean("FITERTYPE_RACE6", true) == false
				&& settings.getBoolean("FITERTYPE_RACE7", true) == false && settings.getBoolean(
				"FITERTYPE_RACE8", true) == false) {
			// commit writes the flags at once, so an applyFilter run right after this reads the
			// new values.
			settings.edit()
					.putBoolean("FITERTYPE_RACE0", true)
					.putBoolean("FITERTYPE_RACE1", true)
					.putBoolean("FITERTYPE_RACE2", true)
					.putBoolean("FITERTYPE_RACE3", true)
					.putBoolean("FITERTYPE_RACE4", true)
					.putBoolean("FITERTYPE_RACE5", true)
					.putBoolean("FITERTYPE_RACE6", true)
					.putBoolean("FITERTYPE_RACE7", true)
					.putBoolean("FITERTYPE_RACE8", true).commit();
			raceIcon0.getDrawable().setColorFilter(null);
			raceIcon1.getDrawable().setColorFilter(null);
			raceIcon2.getDrawable().setColorFilter(null);
			raceIcon3.getDrawable().setColorFilter(null);
			raceIcon4.getDrawable().setColorFilter(null);
			raceIcon5.getDrawable().setColorFilter(null);
			raceIcon6.getDrawable().setColorFilter(null);
			raceIcon7.getDrawable().setColorFilter(null);
			raceIcon8.getDrawable().setColorFilter(null);
		}
	}

	/**
	 * Acts only when every race flag is on: it turns all nine off and darkens every icon. A mixed
	 * selection is left untouched.
	 */
	final void disableAllRaces() {
		if (settings.getBoolean("FITERTYPE_RACE0", true)
				&& settings.getBoolean("FITERTYPE_RACE1", true)
				&& settings.getBoolean("FITERTYPE_RACE2", true)
				&& settings.getBoolean("FITERTYPE_RACE3", true)
				&& settings.getBoolean("FITERTYPE_RACE4", true)
				&& settings.getBoolean("FITERTYPE_RACE5", true)
				&& settings.getBoolean("FITERTYPE_RACE6", true)
				&& settings.getBoolean("FITERTYPE_RACE7", true)
				&& settings.getBoolean("FITERTYPE_RACE8", true)) {
			settings.edit()
					.putBoolean("FITERTYPE_RACE0", false)
					.putBoolean("FITERTYPE_RACE1", false)
					.putBoolean("FITERTYPE_RACE2", false)
					.putBoolean("FITERTYPE_RACE3", false)
					.putBoolean("FITERTYPE_RACE4", false)
					.putBoolean("FITERTYPE_RACE5", false)
					.putBoolean("FITERTYPE_RACE6", false)
					.putBoolean("FITERTYPE_RACE7", false)
					.putBoolean("FITERTYPE_RACE8", false).commit();
			// A MULTIPLY tint darkens the icon to mark the flag off; clearing the filter with null
			// restores the plain look.
			raceIcon0.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon1.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon2.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon3.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon4.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon5.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon6.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon7.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			raceIcon8.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}
	}

	/**
	 * Same rule as enableAllRaces for the five star flags: only when all are off does it switch
	 * all on and clear the tints.
	 */
	final void enableAllStars() {
		if (settings.getBoolean("FITERTYPE_STAR0", true) == false
				&& settings.getBoolean("FITERTYPE_STAR1", true) == false
				&& settings.getBoolean("FITERTYPE_STAR2", true) == false
				&& settings.getBoolean("FITERTYPE_STAR3", true) == false && settings.getBoolean(
				"FITERTYPE_STAR4", true) == false) {
			settings.edit()
					.putBoolean("FITERTYPE_STAR0", true)
					.putBoolean("FITERTYPE_STAR1", true)
					.putBoolean("FITERTYPE_STAR2", true)
					.putBoolean("FITERTYPE_STAR3", true)
					.putBoolean("FITERTYPE_STAR4", true).commit();
			starIcon0.getDrawable().setColorFilter(null);
			starIcon1.getDrawable().setColorFilter(null);
			starIcon2.getDrawable().setColorFilter(null);
			starIcon3.getDrawable().setColorFilter(null);
			starIcon4.getDrawable().setColorFilter(null);
		}
	}

	/**
	 * Same rule as disableAllRaces for the star flags: only when all five are on does it switch
	 * all off and darken the icons.
	 */
	final void disableAllStars() {
		if (settings.getBoolean("FITERTYPE_STAR0", true)
				&& settings.getBoolean("FITERTYPE_STAR1", true)
				&& settings.getBoolean("FITERTYPE_STAR2", true)
				&& settings.getBoolean("FITERTYPE_STAR3", true)
				&& settings.getBoolean("FITERTYPE_STAR4", true)) {
			settings.edit()
					.putBoolean("FITERTYPE_STAR0", false)
					.putBoolean("FITERTYPE_STAR1", false)
					.putBoolean("FITERTYPE_STAR2", false)
					.putBoolean("FITERTYPE_STAR3", false)
					.putBoolean("FITERTYPE_STAR4", false).commit();
			starIcon0.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			starIcon1.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			starIcon2.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			starIcon3.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			starIcon4.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}
	}

	/**
	 * Same rule as enableAllRaces for the five type flags: only when all are off does it switch
	 * all on and clear the tints.
	 */
	final void enableAllTypes() {
		if (settings.getBoolean("FITERTYPE_TYPE0", true) == false
				&& settings.getBoolean("FITERTYPE_TYPE1", true) == false
				&& settings.getBoolean("FITERTYPE_TYPE2", true) == false
				&& settings.getBoolean("FITERTYPE_TYPE3", true) == false && settings.getBoolean(
				"FITERTYPE_TYPE4", true) == false) {
			settings.edit()
					.putBoolean("FITERTYPE_TYPE0", true)
					.putBoolean("FITERTYPE_TYPE1", true)
					.putBoolean("FITERTYPE_TYPE2", true)
					.putBoolean("FITERTYPE_TYPE3", true)
					.putBoolean("FITERTYPE_TYPE4", true).commit();
			typeIcon0.getDrawable().setColorFilter(null);
			typeIcon1.getDrawable().setColorFilter(null);
			typeIcon2.getDrawable().setColorFilter(null);
			typeIcon3.getDrawable().setColorFilter(null);
			typeIcon4.getDrawable().setColorFilter(null);
		}
	}

	/**
	 * Same rule as disableAllRaces for the type flags: only when all five are on does it switch
	 * all off and darken the icons.
	 */
	final void disableAllTypes() {
		if (settings.getBoolean("FITERTYPE_TYPE0", true)
				&& settings.getBoolean("FITERTYPE_TYPE1", true)
				&& settings.getBoolean("FITERTYPE_TYPE2", true)
				&& settings.getBoolean("FITERTYPE_TYPE3", true)
				&& settings.getBoolean("FITERTYPE_TYPE4", true)) {
			settings.edit()
					.putBoolean("FITERTYPE_TYPE0", false)
					.putBoolean("FITERTYPE_TYPE1", false)
					.putBoolean("FITERTYPE_TYPE2", false)
					.putBoolean("FITERTYPE_TYPE3", false)
					.putBoolean("FITERTYPE_TYPE4", false).commit();
			typeIcon0.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			typeIcon1.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			typeIcon2.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			typeIcon3.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
			typeIcon4.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}
	}

	/**
	 * Puts every filter back to its pass-everything value: series "series", all type, race and
	 * star flags on, both special flags off and an empty skill list. It writes preferences only;
	 * the icons are re-tinted on the next onResume.
	 */
	final void resetFilters() {
		settings.edit()
				.putString("FITERTYPE_SERIES", "series")
				.putBoolean("FITERTYPE_TYPE0", true)
				.putBoolean("FITERTYPE_TYPE1", true)
				.putBoolean("FITERTYPE_TYPE2", true)
				.putBoolean("FITERTYPE_TYPE3", true)
				.putBoolean("FITERTYPE_TYPE4", true)
				.putBoolean("FITERTYPE_RACE0", true)
				.putBoolean("FITERTYPE_RACE1", true)
				.putBoolean("FITERTYPE_RACE2", true)
				.putBoolean("FITERTYPE_RACE3", true)
				.putBoolean("FITERTYPE_RACE4", true)
				.putBoolean("FITERTYPE_RACE5", true)
				.putBoolean("FITERTYPE_RACE6", true)
				.putBoolean("FITERTYPE_RACE7", true)
				.putBoolean("FITERTYPE_RACE8", true)
				.putBoolean("FITERTYPE_STAR0", true)
				.putBoolean("FITERTYPE_STAR1", true)
				.putBoolean("FITERTYPE_STAR2", true)
				.putBoolean("FITERTYPE_STAR3", true)
				.putBoolean("FITERTYPE_STAR4", true)
				.putBoolean("FITERTYPE_SP0", false)
				.putBoolean("FITERTYPE_SP1", false)

				.putString("FITERTYPE_SKILLS", "").commit();
	}

	/**
	 * Rebuilds cards from allCards by running each card through a chain of checks and skipping it
	 * with continue at the first failure: mode-specific match, series, type, race, star bucket,
	 * SP0, SP1, skill list, then keyword. synchronized shares the activity lock with sortCardList
	 * and buildRows, which read and replace the same cards list.
	 */
	final synchronized void applyFilter() {
		cards.clear();
		String keywordFilter = queryEdit.getText().toString().toLowerCase();

		// skillFilterKeys is filled only when the stored skill string is non-empty; the skill
		// check further down uses it under the same condition.
		boolean haveSkillFilter = (settings.getString("FITERTYPE_SKILLS", "").length() > 0);
		List<String> skillFilterKeys = null;
		if (haveSkillFilter) {
			skillFilterKeys = AppPaths.getInstance().findNormalNames(
					settings.getString("FITERTYPE_SKILLS", ""));
		}

		boolean doKeywordFilter = false;
		ArrayList<CardIcon> cardIconList = null;
		ArrayList<Character> characterList = null;
		// The skill and leader name tables are fetched only when a keyword is typed, because only
		// the keyword check reads them.
		if (keywordFilter.length() > 0) {
			doKeywordFilter = true;
			cardIconList = AppPaths.getInstance().getAllNormals();
			characterList = AppPaths.getInstance().getAllLeaders();
		}

		ArrayList<ArrayList<String>> listCardList = AppPaths.getInstance().getDrawContent();

		for (int i = 0; i < allCards.size(); i++) {
			Card c = allCards.get(i);

			if (mode == 3) {
				// check if 主動技能 matches
				if (normalId != null && normalId.equalsIgnoreCase("") == false) {
					// primary skill
					boolean match = false;
					// A card's skill ids sit in comma-separated lists in subtitle and skillTextB,
					// and single ids in skillDescA and passiveC. Any one of them equal to normalId
					// keeps the card.
					String[] normals = c.subtitle.split(",");
					for (int j = 0; j < normals.length; j++) {
						if (normals[j].equalsIgnoreCase(normalId)) {
							match = true;
							break;
						}
					}
					if (c.skillTextB.length() > 0) {
						normals = c.skillTextB.split(",");
						for (int j = 0; j < normals.length; j++) {
							if (normals[j].equalsIgnoreCase(normalId)) {
								match = true;
								break;
							}
						}
					}

					// active or passive
					if (match == false && (c.skillDescA.equalsIgnoreCase(normalId) == false)
							&& (c.passiveC.equalsIgnoreCase(normalId) == false)) {
						// no match - skip this one
						continue;
					}
				}
			} else if (mode == 4) {
				// check if 隊長技能 matches
				if ((leaderName != null) && (c.skillName.equalsIgnoreCase(leaderName) == false)) {
					continue;
				}
			} else if (mode == 5) {
				// check if the card belongs to the selected seal
				if (drawType < listCardList.size()) {
					List<String> targetList = listCardList.get(drawType);
					if (targetList.contains(c.cardId) == false) {
						continue;
					}
				} else {
					if (c.skillDesc.contains(drawTitle) == false) {
						continue;
					}
				}
			}

			// check if matches series filter
			String series = settings.getString("FITERTYPE_SERIES", "series");
			// Tags are stored in one string joined by "$$$"; the pattern escapes each $ because
			// split takes a regular expression.
			String[] tags = c.tags.split("\\$\\$\\$");
			// "series" means no series filter. For any other value, a group name matches if any
			// string in that group's row equals a card tag; a value that is not a group name must
			// equal a tag itself.
			if (series.equalsIgnoreCase("series") == false) {
				boolean seriesMatch = false;
				boolean check1Done = false;
				for (int k = 0; k < seriesList.size(); k++) {
					if (series.equalsIgnoreCase(seriesList.get(k)[0])) {

						String[] seriesStringList = seriesList.get(k);
						for (String seriesString : seriesStringList) {
							for (String cardTag : tags) {
								if (seriesString.equalsIgnoreCase(cardTag)) {
									seriesMatch = true;
									break;
								}
							}
							if (seriesMatch) {
								break;
							}
						}
						check1Done = true;
						break;
					}
				}
				if (check1Done == false) {
					for (String cardTag : tags) {
						if (series.equalsIgnoreCase(cardTag)) {
							seriesMatch = true;
							break;
						}
					}

				}

				if (seriesMatch == false) {
					continue;
				}
			}

			// check if 屬性 filter matches
			if (!settings.getBoolean("FITERTYPE_TYPE" + Integer.toString(c.hpStat), true)) {
				continue;
			}

			// check if 種族 matches
			if (!settings.getBoolean(
					"FITERTYPE_RACE" + Integer.toString(Card.getRaceCode(c.race)), true)) {
				continue;
			}

			// check if 星數 matches
			boolean passFlag = false;
			// baseHp values share flags in buckets: 1 or 2 use STAR0, 3 or 4 use STAR1, 5 uses
			// STAR2, 6 uses STAR3, and 7 or 8 use STAR4. A value of 9 falls to default and always
			// passes.
			switch (c.baseHp) {
			case 1:
			case 2:
				if (settings.getBoolean("FITERTYPE_STAR0", true)) {
					passFlag = true;
				}
				break;
			case 3:
			case 4:
				if (settings.getBoolean("FITERTYPE_STAR1", true)) {
					passFlag = true;
				}
				break;
			case 5:
				if (settings.getBoolean("FITERTYPE_STAR2", true)) {
					passFlag = true;
				}
				break;
			case 6:
				if (settings.getBoolean("FITERTYPE_STAR3", true)) {
					passFlag = true;
				}
				break;
			case 7:
			case 8:
				if (settings.getBoolean("FITERTYPE_STAR4", true)) {
					passFlag = true;
				}
				break;
			default:
				// star counts without a filter always pass
				passFlag = true;
				break;
			}

			if (!passFlag) {
				continue;
			}

			// check special filter SP0
			if (settings.getBoolean("FITERTYPE_SP0", false)) {
				// With SP0 on, only cards whose awakenBonus is exactly 1 pass; with it off, this
				// check is skipped.
				if (c.awakenBonus != 1) {
					continue;
				}
			}

			// check special filter SP1 against "S" card ids
			if (settings.getBoolean("FITERTYPE_SP1", false) ^ c.cardId.startsWith("S")) {
				continue;
			}

			// check if skills match
			if (settings.getString("FITERTYPE_SKILLS", "").length() > 0) {
				boolean skillMatch = false;

				// normal
				boolean check1Done = false;
				// update with primary skill and active and passive
				String ids[] = c.subtitle.split(",");
				for (int k = 0; k < ids.length; k++) {
					if (skillFilterKeys.contains(ids[k])) {
						skillMatch = true;
						check1Done = true;
						break;
					}
				}

				if (check1Done == false) {
					if (c.skillTextB.length() > 0) {
						ids = c.skillTextB.split(",");
						for (int i1 = 0; i1 < ids.length; i1++) {
							if (skillFilterKeys.contains(ids[i1])) {
								skillMatch = true;
								check1Done = true;
								break;
							}
						}
					}
				}

				if (check1Done == false) {
					if (skillFilterKeys.contains(c.skillDescA)
							|| skillFilterKeys.contains(c.passiveC)) {
						skillMatch = true;
						check1Done = true;
					}
				}

				if (skillMatch == false) {
					continue;
				}
			}

			// check if includes our specific text
			if (doKeywordFilter) {
				boolean found = false;
				if (c.typeCode.toLowerCase().contains(keywordFilter)
						|| c.abilityCode.toLowerCase().contains(keywordFilter)
						|| c.cardId.toLowerCase().contains(keywordFilter)
						|| c.tags.toLowerCase().contains(keywordFilter)) {
					found = true;
				}

				if (!found) {
					// For each skill entry, a hit needs both an id on the card equal to the entry
					// key and the keyword inside the entry's name or altName; a name match on a
					// skill the card lacks does not count.
					for (int p = 0; p < cardIconList.size(); p++) {
						CardIcon anIcon = cardIconList.get(p);

						// search skills

						// normal
						String ids[] = c.subtitle.split(",");
						for (int k = 0; k < ids.length; k++) {
							if (anIcon.key.equals(ids[k])) {
								// check if includes name
								if (anIcon.name.toLowerCase().contains(keywordFilter)
										|| anIcon.altName.toLowerCase().contains(keywordFilter)) {
									found = true;
									break;
								}
							}
						}
						if (found) {
							break;
						}

						if (c.skillTextB.length() > 0) {
							ids = c.skillTextB.split(",");
							for (int i1 = 0; i1 < ids.length; i1++) {
								if (anIcon.key.equals(ids[i1])) {
									// check if includes name
									if (anIcon.name.toLowerCase().contains(keywordFilter)
											|| anIcon.altName.toLowerCase()
													.contains(keywordFilter)) {
										found = true;
										break;
									}
								}

							}
						}
						if (found) {
							break;
						}

						if (anIcon.key.equals(c.skillDescA) || anIcon.key.equals(c.passiveC)) {
							// check if includes name
							if (anIcon.name.toLowerCase().contains(keywordFilter)
									|| anIcon.altName.toLowerCase().contains(keywordFilter)) {
								found = true;
								break;
							}
						}
						if (found) {
							break;
						}

					}
				}

				if (!found) {
					// check leader skill entries
					for (int p = 0; p < characterList.size(); p++) {
						Character aChar = characterList.get(p);

						if (aChar.key.equals(c.skillName) || aChar.key.equals(c.skillTextD)) {
							// check if includes name
							if (aChar.name.toLowerCase().contains(keywordFilter)
									|| aChar.altName.toLowerCase().contains(keywordFilter)) {
								found = true;
								break;
							}
						}
					}
				}

				if (!found) {
					continue;
				}
			}

			cards.add(c);
		}
	}

	/**
	 * Each control gets its own listener class built with this activity; those listeners call back
	 * into the methods and fields here. It must run after initViews, since every view and the
	 * adapter are bound there.
	 */
	private void setupListeners() {
		AppLogger.logEnter(studioName);

		queryEdit.addTextChangedListener(new SearchTextWatcher(this));

		// when user clicks clearQueryIcon, clear search text
		clearQueryIcon.setOnClickListener(new ClearSearchClickListener2(this));

		sortLayout.setOnClickListener(new SlidePanelToggleListener(this));

		seriesLabel.setOnClickListener(new FilterDialogOpenListener(this));

		// Type icons 0 to 4 each get their own toggle class, one per FITERTYPE_TYPE flag.
		typeIcon0.setOnClickListener(new FilterType0ToggleListener(this));
		typeIcon1.setOnClickListener(new FilterType1ToggleListener(this));
		typeIcon2.setOnClickListener(new FilterType2ToggleListener(this));
		typeIcon3.setOnClickListener(new FilterType3ToggleListener(this));
		typeIcon4.setOnClickListener(new FilterType4ToggleListener(this));

		raceIcon0.setOnClickListener(new RaceFilter0ClickListener(this));
		raceIcon1.setOnClickListener(new RaceFilter1ClickListener(this));
		raceIcon2.setOnClickListener(new RaceFilter2ClickListener(this));
		raceIcon3.setOnClickListener(new RaceFilter3ClickListener(this));
		raceIcon4.setOnClickListener(new RaceFilter4ClickListener(this));
		raceIcon5.setOnClickListener(new RaceFilter5ClickListener(this));
		raceIcon6.setOnClickListener(new RaceFilter6ClickListener(this));
		raceIcon7.setOnClickListener(new RaceFilter7ClickListener(this));
		raceIcon8.setOnClickListener(new RaceFilter8ClickListener(this));

		starIcon0.setOnClickListener(new StarFilter0ClickListener(this));
		starIcon1.setOnClickListener(new StarFilter1ClickListener(this));
		starIcon2.setOnClickListener(new StarFilter2ClickListener(this));
		starIcon3.setOnClickListener(new Star3FilterClickListener(this));
		starIcon4.setOnClickListener(new Star4FilterClickListener(this));
		spIcon0.setOnClickListener(new Sp0FilterClickListener(this));
		spIcon1.setOnClickListener(new Sp1FilterClickListener(this));
		// skillIcon is bound from the Sp2 view id and opens skill search instead of toggling a
		// flag.
		skillIcon.setOnClickListener(new SkillSearchClickListener(this));
		// bottom panel

		noneButton.setOnClickListener(new ResetFilterClickListener(this));

		okButton.setOnClickListener(new HideFilterPanelClickListener(this));

		// bottom buttons
		sortNumberButton.setOnClickListener(new SortDefaultClickListener(this));
		sortTypeButton.setOnClickListener(new SortByNameClickListener(this));
		sortHpButton.setOnClickListener(new SortByLevelClickListener(this));
		sortAttackButton.setOnClickListener(new SortType3Listener(this));
		sortRecoverButton.setOnClickListener(new SortType4Listener(this));
		sortRaceButton.setOnClickListener(new SortType5Listener(this));
		sortSumButton.setOnClickListener(new SortType6Listener(this));
		sortOccupyButton.setOnClickListener(new SortType7Listener(this));
		sortStarButton.setOnClickListener(new SortType8Listener(this));

		titleView.setOnClickListener(new ScrollToggleListener(this));

		// Card taps reach the activity through this adapter listener and not through listView.
		adapter.setListener(new IconItemSelectListener(this));
	}

	/**
	 * Copies SortType into adapter.displayMode before choosing the label, so cells can show the
	 * sorted stat. An unknown value gets the default label, but displayMode still keeps the raw
	 * number.
	 */
	final void updateSortLabel() {
		adapter.displayMode = settings.getInt("SortType", 0);
		switch (settings.getInt("SortType", 0)) {
		case 0:
			sortLabel.setText("編號");
			break;
		case 1:
			sortLabel.setText("屬性");
			break;
		case 2:
			sortLabel.setText("生命");
			break;
		case 3:
			sortLabel.setText("攻擊力");
			break;
		case 4:
			sortLabel.setText("回復力");
			break;
		case 5:
			sortLabel.setText("種族");
			break;
		case 6:
			sortLabel.setText("三圍和");
			break;
		case 7:
			sortLabel.setText("空間");
			break;
		case 8:
			sortLabel.setText("星數");
			break;
		default:
			sortLabel.setText("編號");
			break;
		}
	}

	/**
	 * Must run after mode, xValue, drawType and drawTitle are read from the Intent, because the
	 * title depends on them. In modes 3, 4 and 5 it calls resetFilters, so leftover user filters
	 * cannot hide cards from those lists.
	 */
	private void initViews() {
		AppLogger.logEnter(studioName);
		setContentView(R.layout.icon_list);
		// init
		titleView = findViewById(R.id.textViewTitle);

		switch (mode) {
		case 0:
			titleView.setText("卡片圖鑑");
			break;
		case 1:
			titleView.setText("製作桌面捷徑");
			break;
		case 2:
			// For example, xValue 3 gives the third title with "3" appended.
			if (xValue == 0) {
				titleView.setText("選擇隊長");
			} else if (xValue == 5) {
				titleView.setText("選擇戰友");
			} else {
				titleView.setText("選擇隊員" + Integer.toString(xValue));
			}
			break;
		case 3:
			titleView.setText("同主動技能");
			resetFilters();
			break;
		case 4:
			titleView.setText("同隊長技能");
			resetFilters();
			break;
		case 5:
			if (drawType == 0) {
				titleView.setText("友情封印(上)");
			} else if (drawType == 1) {
				titleView.setText("友情封印(下)");
			} else if (drawType == 2) {
				titleView.setText("魔法石「銘」之封印(上)");
			} else if (drawType == 3) {
				titleView.setText("魔法石「刻」之封印(下)");
			} else if (drawType >= 4) {
				titleView.setText(drawTitle);
			}

			resetFilters();
			break;
		case 6:
			titleView.setText("選擇存檔縮圖:");
			break;
		default:
			titleView.setText("卡片圖鑑");
			break;
		}

		listView = findViewById(R.id.listView1);
		// imageLoader must already exist here, which is why onCreate creates it before calling
		// initViews.
		adapter = new CardGridAdapter(this, rows, imageLoader);

		listView.setAdapter(adapter);

		queryEdit = findViewById(R.id.textViewQuery);
		clearQueryIcon = findViewById(R.id.imageViewCleanQuery);

		// filter panel
		sortLayout = findViewById(R.id.linearLayoutSort);
		maskLayout = findViewById(R.id.frameLayoutMask);
		leftPanel = findViewById(R.id.linearLayoutSortLeft);

		seriesLabel = findViewById(R.id.textViewSortSeries);

		typeIcon0 = findViewById(R.id.imageViewSortType0);
		typeIcon1 = findViewById(R.id.imageViewSortType1);
		typeIcon2 = findViewById(R.id.imageViewSortType2);
		typeIcon3 = findViewById(R.id.imageViewSortType3);
		typeIcon4 = findViewById(R.id.imageViewSortType4);

		raceIcon0 = findViewById(R.id.imageViewSortRace0);
		raceIcon1 = findViewById(R.id.imageViewSortRace1);
		raceIcon2 = findViewById(R.id.imageViewSortRace2);
		raceIcon3 = findViewById(R.id.imageViewSortRace3);
		raceIcon4 = findViewById(R.id.imageViewSortRace4);
		raceIcon5 = findViewById(R.id.imageViewSortRace5);
		raceIcon6 = findViewById(R.id.imageViewSortRace6);
		raceIcon7 = findViewById(R.id.imageViewSortRace7);
		raceIcon8 = findViewById(R.id.imageViewSortRace8);

		starIcon0 = findViewById(R.id.imageViewSortStar0);
		starIcon1 = findViewById(R.id.imageViewSortStar1);
		starIcon2 = findViewById(R.id.imageViewSortStar2);
		starIcon3 = findViewById(R.id.imageViewSortStar3);
		starIcon4 = findViewById(R.id.imageViewSortStar4);

		spIcon0 = findViewById(R.id.imageViewSortSp0);
		spIcon1 = findViewById(R.id.imageViewSortSp1);
		skillIcon = findViewById(R.id.imageViewSortSp2);

		noneButton = findViewById(R.id.buttonFilterNone);
		okButton = findViewById(R.id.buttonFilterOk);

		sortRightPanel = findViewById(R.id.linearLayoutSortRight);
		sortNumberButton = findViewById(R.id.buttonSortNumber);
		sortTypeButton = findViewById(R.id.buttonSortType);
		sortHpButton = findViewById(R.id.buttonSortHp);
		sortAttackButton = findViewById(R.id.buttonSortAttack);
		sortRecoverButton = findViewById(R.id.buttonSortRecover);
		sortRaceButton = findViewById(R.id.buttonSortRace);
		sortSumButton = findViewById(R.id.buttonSortSum);
		sortOccupyButton = findViewById(R.id.buttonSortOccupy);
		sortStarButton = findViewById(R.id.buttonSortStar);

		sortLabel = findViewById(R.id.textViewSort);
		// Called last because it writes to both adapter and sortLabel, which are bound above.
		updateSortLabel();
	}

	/**
	 * Packs cards into rows of five in list order. In modes 2 and 6 an empty Card takes the first
	 * cell of the first row. For example, 12 cards in mode 0 give rows of 5, 5 and 2; in mode 2
	 * they give 4 plus the placeholder, then 5, then 3.
	 */
	final synchronized void buildRows() {
		rows.clear();
		Map<String, Card> aRow = null;
		if ((mode == 2) || (mode == 6)) {
			aRow = new HashMap<String, Card>();
			aRow.put("card0", new Card());
		}
		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
			// A null aRow means the last row was filled and stored, so the next card starts a new
			// one.
			if (aRow == null) {
				aRow = new HashMap<String, Card>();
			}
			if (aRow.get("card0") == null) {
				aRow.put("card0", card);
			} else if (aRow.get("card1") == null) {
				aRow.put("card1", card);
			} else if (aRow.get("card2") == null) {
				aRow.put("card2", card);
			} else if (aRow.get("card3") == null) {
				aRow.put("card3", card);
			} else if (aRow.get("card4") == null) {
				aRow.put("card4", card);
				// A full row is stored as soon as its fifth cell is set; with 10 cards this leaves
				// aRow null, so no empty row follows.
				rows.add(aRow);

				// force creation of a new row because we have 5 cards to add to
				aRow = null;
				continue;
			}
		}

		// add last row
		if (aRow != null) {
			rows.add(aRow);
		}
	}

	/**
	 * For any sort other than 0, the list is first sorted by type 0, so the chosen sort always
	 * starts from that order. Both calls replace cards with the list sortCards returns.
	 */
	final synchronized void sortCardList() {
		if (settings.getInt("SortType", 0) != 0) {
			cards = Card.sortCards(cards, 0);
		}
		cards = Card.sortCards(cards, settings.getInt("SortType", 0));
	}

	/**
	 * Race icons are hidden only when the race flags are all on or all off and the sort is not by
	 * race (SortType 5). For example, with races 0 to 7 on and race 8 off, the icons are shown
	 * whatever the sort.
	 */
	final void refreshAdapter() {
		if ((settings.getBoolean("FITERTYPE_RACE0", true)
				&& settings.getBoolean("FITERTYPE_RACE1", true)
				&& settings.getBoolean("FITERTYPE_RACE2", true)
				&& settings.getBoolean("FITERTYPE_RACE3", true)
				&& settings.getBoolean("FITERTYPE_RACE4", true)
				&& settings.getBoolean("FITERTYPE_RACE5", true)
				&& settings.getBoolean("FITERTYPE_RACE6", true)
				&& settings.getBoolean("FITERTYPE_RACE7", true) && settings.getBoolean(
					"FITERTYPE_RACE8", true))
				|| (!settings.getBoolean("FITERTYPE_RACE0", true)
						&& !settings.getBoolean("FITERTYPE_RACE1", true)
						&& !settings.getBoolean("FITERTYPE_RACE2", true)
						&& !settings.getBoolean("FITERTYPE_RACE3", true)
						&& !settings.getBoolean("FITERTYPE_RACE4", true)
						&& !settings.getBoolean("FITERTYPE_RACE5", true)
						&& !settings.getBoolean("FITERTYPE_RACE6", true)
						&& !settings.getBoolean("FITERTYPE_RACE7", true) && !settings
							.getBoolean("FITERTYPE_RACE8", true))) {
			// do not show race icons
			if (settings.getInt("SortType", 0) == 5) {
				// if sort is set to race - show race icons
				adapter.setShowRaceIcons(true);
			} else {
				adapter.setShowRaceIcons(false);
			}
		} else {
			adapter.setShowRaceIcons(true);
		}

		adapter.notifyDataSetChanged();
		// Jumps to the top after every refresh; onResume saves the old position first and restores
		// it afterwards.
		listView.setSelection(0);

	}

	/**
	 * The stored value "series" means all series and gets the bold gold style; any other value is
	 * shown as text in the plain white style.
	 */
	final void updateSeriesLabel() {
		String series = settings.getString("FITERTYPE_SERIES", "series");
		if (series.equalsIgnoreCase("series")) {
			seriesLabel.setText("series");
			seriesLabel.setTypeface(null, Typeface.BOLD);
			seriesLabel.setTextColor(getResources().getColor(R.color.gold));
			seriesLabel.setBackgroundResource(R.drawable.icon_sort_series_all);
		} else {
			seriesLabel.setText(series);
			seriesLabel.setTextColor(getResources().getColor(R.color.white));
			seriesLabel.setTypeface(null, Typeface.NORMAL);
			seriesLabel.setBackgroundResource(R.drawable.icon_sort_series_one);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// prepare our text strings for fast filtering
		String[] entries = AppPaths.getInstance().getCardSeries();
		// entries[0] holds the comma-separated race names; every later entry is one series group
		// whose first element is the group name.
		raceNames = entries[0].split(",");
		seriesList = new ArrayList<String[]>();

		for (int i = 1; i < entries.length; i++) {
			seriesList.add(entries[i].split(","));
		}
		// Item 0 of the series dialog is "series" (all), then one group name per seriesList row.
		seriesOptions = new String[seriesList.size() + 1];
		seriesOptions[0] = "series";
		for (int i = 0; i < seriesList.size(); i++) {
			seriesOptions[i + 1] = seriesList.get(i)[0];
		}

		// A stored series equal to this old group name is rewritten to the other group name before
		// any filtering runs.
		if (settings.getString("FITERTYPE_SERIES", "series").equalsIgnoreCase("關卡獎勵系列-全部")) {
			settings.edit().putString("FITERTYPE_SERIES", "其它-全部").commit();
		}

		allCards = Card.getAllCards();

		// All launch arguments are read before initViews, since the title and the first filter
		// pass depend on them; a missing int extra reads as 0 and a missing string as null.
		mode = getIntent().getIntExtra("mode", 0);
		drawType = getIntent().getIntExtra("drawType", 0);
		drawTitle = getIntent().getStringExtra("drawTitle");
		normalId = getIntent().getStringExtra("normalID");
		leaderName = getIntent().getStringExtra("leader_name");
		xValue = getIntent().getIntExtra("x", 0);
		// Set before initViews, so the base activity's handling of this flag holds from the start.
		exitOnBack = false;
		imageLoader = new ImageLoader(this, -1);
		initViews();
		setupListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.release();
	}

	/**
	 * Detect "back"
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the open filter and sort panels; only when the mask is already hidden
		// does it finish the activity. Returning true stops the default Back handling in both
		// cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (maskLayout.getVisibility() == View.GONE) {
				finish();
			} else {
				maskLayout.setVisibility(View.GONE);
				leftPanel.setVisibility(View.GONE);
				sortRightPanel.setVisibility(View.GONE);
			}
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Runs each time the screen returns, so filter changes saved elsewhere show in both the
		// icons and the list.
		super.onResume();

		updateSeriesLabel();

		// The tints for type, race, star and special icons are rebuilt from preferences here; SP
		// flags default to false, so those icons start darkened.
		if (settings.getBoolean("FITERTYPE_TYPE0", true)) {
			typeIcon0.getDrawable().setColorFilter(null);
		} else {
			typeIcon0.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_TYPE1", true)) {
			typeIcon1.getDrawable().setColorFilter(null);
		} else {
			typeIcon1.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_TYPE2", true)) {
			typeIcon2.getDrawable().setColorFilter(null);
		} else {
			typeIcon2.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_TYPE3", true)) {
			typeIcon3.getDrawable().setColorFilter(null);
		} else {
			typeIcon3.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_TYPE4", true)) {
			typeIcon4.getDrawable().setColorFilter(null);
		} else {
			typeIcon4.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE0", true)) {
			raceIcon0.getDrawable().setColorFilter(null);
		} else {
			raceIcon0.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE1", true)) {
			raceIcon1.getDrawable().setColorFilter(null);
		} else {
			raceIcon1.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE2", true)) {
			raceIcon2.getDrawable().setColorFilter(null);
		} else {
			raceIcon2.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE3", true)) {
			raceIcon3.getDrawable().setColorFilter(null);
		} else {
			raceIcon3.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE4", true)) {
			raceIcon4.getDrawable().setColorFilter(null);
		} else {
			raceIcon4.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE5", true)) {
			raceIcon5.getDrawable().setColorFilter(null);
		} else {
			raceIcon5.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE6", true)) {
			raceIcon6.getDrawable().setColorFilter(null);
		} else {
			raceIcon6.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE7", true)) {
			raceIcon7.getDrawable().setColorFilter(null);
		} else {
			raceIcon7.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_RACE8", true)) {
			raceIcon8.getDrawable().setColorFilter(null);
		} else {
			raceIcon8.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_STAR0", true)) {
			starIcon0.getDrawable().setColorFilter(null);
		} else {
			starIcon0.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_STAR1", true)) {
			starIcon1.getDrawable().setColorFilter(null);
		} else {
			starIcon1.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_STAR2", true)) {
			starIcon2.getDrawable().setColorFilter(null);
		} else {
			starIcon2.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_STAR3", true)) {
			starIcon3.getDrawable().setColorFilter(null);
		} else {
			starIcon3.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_STAR4", true)) {
			starIcon4.getDrawable().setColorFilter(null);
		} else {
			starIcon4.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		if (settings.getBoolean("FITERTYPE_SP0", false)) {
			spIcon0.getDrawable().setColorFilter(null);
		} else {
			spIcon0.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}
		if (settings.getBoolean("FITERTYPE_SP1", false)) {
			spIcon1.getDrawable().setColorFilter(null);
		} else {
			spIcon1.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		}

		// The stored skill filter is kept only if its length equals the number of comma-separated
		// skill search names. For example, with 40 names and a stored 40-character string it
		// stays; any other length clears it.
		String[] activeSkills = AppPaths.getInstance().getSkillSearchName().split(",");
		String activeString = settings.getString("FITERTYPE_SKILLS", "");
		if (activeSkills.length != activeString.length()) {
			settings.edit().putString("FITERTYPE_SKILLS", "").commit();
		}

		if (settings.getString("FITERTYPE_SKILLS", "").length() == 0) {
			skillIcon.getDrawable().setColorFilter(0xff666666, Mode.MULTIPLY);
		} else {
			skillIcon.getDrawable().setColorFilter(null);
		}

		// This is a row index, saved because refreshAdapter scrolls back to the top.
		int i = listView.getFirstVisiblePosition();

		// The order matters: sortCardList reorders the cards applyFilter just built, buildRows
		// packs the sorted list, and refreshAdapter pushes the rows to the grid.
		applyFilter();
		sortCardList();
		buildRows();
		refreshAdapter();

		// Restores the saved row at the top edge; if the list now has fewer rows, ListView limits
		// the position to what exists.
		listView.setSelectionFromTop(i, 0);

	}

}
