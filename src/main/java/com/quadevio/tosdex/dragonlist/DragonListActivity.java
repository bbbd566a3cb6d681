/*
 * Shows the full dragon list as a grid: loads every Dragon once, keeps those matching the query
 * text and the attribute, race and skill toggles stored in settings, sorts them by the stored
 * SortTypeDragon mode, and packs them into rows of five for a ListView adapter. Toggles persist as
 * FITERTYPE_* booleans that default to true, and a grey tint marks a deselected icon.
 * filterDragons, then sortDragons, then buildPages must run in that order, since each reads the
 * field the previous one wrote. Back closes the overlay panels before it closes the screen.
 */
package com.quadevio.tosdex.dragonlist;

import android.content.Intent;
import android.graphics.PorterDuff;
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
import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.showdragons.ShowDragonsFragmentActivity;
import com.quadevio.libs.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * settings and studioName are not declared here; they come from BaseActivity.
 */
public class DragonListActivity extends BaseActivity {

	// [查詢]
	ImageView clearQueryImage;
	/**
	 * Read by filterDragons, which runs in onCreate and also on QueryThread's background thread.
	 */
	EditText queryEditText;
	
	// [查詢文字變動]
	Thread queryThread;
	
	// [龍刻圖片載入器]
	ImageLoader loader;

	boolean ready = true;
	
	// [過濾後的龍刻]
	List<Dragon> filteredDragons = new ArrayList<Dragon>();
	
	// [所有的龍刻]
	private List<Dragon> allDragons;	
	
	// [清單表格]
	ListView listView;

	// [清單內容]
	List<Map<String, Dragon>> dragonPages = new ArrayList<Map<String, Dragon>>();
	
	// [清單內容配接器]
	DragonListAdapter dragonAdapter;

	// [標題]
	TextView titleView;
	
	// [遮罩層]
	FrameLayout maskLayout;
	
	// [排序]
	LinearLayout sortLayout;
	
	// [排序左邊]
	FrameLayout sortLeftLayout;
	/**
	 * Sizes of the three toggle groups. Each must match the number of view IDs looked up in
	 * initViews and the FITERTYPE_* key suffixes, since every loop indexes the arrays and keys up
	 * to these counts.
	 */
	int typeCount = 5;
	ImageView[] typeIcons = new ImageView[typeCount];
	int raceCount = 9;
	ImageView[] raceIcons = new ImageView[raceCount];
	int iconCount = 22;
	ImageView[] iconViews = new ImageView[iconCount];
	Button filterOkButton, filterNoneButton;
	
	// [排序右邊]
	LinearLayout sortRightLayout;
	/**
	 * Each button's listener stores a SortTypeDragon value before re-sorting, for example 2 for
	 * the attribute button and 1 for the mode button.
	 */
	Button sortNumberButton, sortAttributeButton, sortModeButton, 
		sortRaceButton, sortStarButton, sortChargeButton;

	// [排序文字]
	TextView sortTextView;
	
	/**
	 * 開啟特定龍刻明細。
	 * @param position 點擊的項目位置。
	 */
	void displayDragon(int position) {
		// Passes the codes of the whole filtered list, in its current sorted order, so the detail
		// screen can page through them. The tapped position is forwarded unchanged as the index
		// into that list.
		Intent startSpecific = new Intent(this, ShowDragonsFragmentActivity.class);
		ArrayList<String> dragonCodes = new ArrayList<String>();
		for (int i = 0; i < this.filteredDragons.size(); ++i) {
			dragonCodes.add(this.filteredDragons.get(i).code);
		}
		startSpecific.putExtra("position", position);
		startSpecific.putExtra("dragonIDList", dragonCodes);
		this.startActivity(startSpecific);
	}

	/**
	 * 判斷是否符合技能過濾條件。
	 * @param dragon
	 * @return ture或false
	 */
	private boolean matchesFilters(Dragon dragon) {
		// Returns true as soon as one selected skill icon matches. If every icon is switched off,
		// no phrase can count and the dragon is rejected.
		boolean ret = false;

		// Index i picks the phrases to look for. Indices 0 to 20 search skillText and effect1 to
		// effect5; index 21 searches note1 to note5 and description instead.
		for (int i = 0; i < this.iconCount; ++i) {
			List<String> searchStringSkillText = new ArrayList<String>();
			List<String> searchStringData = new ArrayList<String> ();
			
			// Some phrases belong to more than one icon. For example, 完全回復 is listed under 6 and
			// 10, so a dragon with it passes if either icon is on.
			if (i == 0) {
				searchStringSkillText.add("攻擊力提升");
				searchStringSkillText.add("攻擊力及回復力提升");
			} else if (i == 1) {
				searchStringSkillText.add("回復力提升");
			} else if (i == 2) {
				searchStringSkillText.add("反擊");
			} else if (i == 3) {
				searchStringSkillText.add("對全體敵人造成");
				searchStringSkillText.add("消耗全體敵人");
			} else if (i == 4) {
				searchStringSkillText.add("對單一敵人造成");
			} else if (i == 5) {
				searchStringSkillText.add("回復 ");
			} else if (i == 6) {
				searchStringSkillText.add("完全回復");
			} else if (i == 7) {
				searchStringSkillText.add("無視攻前盾");
			} else if (i == 8) {
				searchStringSkillText.add("無視五屬盾");
			} else if (i == 9) {
				searchStringSkillText.add("無視指定形狀盾");
			} else if (i == 10) {
				searchStringSkillText.add("完全回復");
				searchStringSkillText.add("不會使你死亡");
				searchStringSkillText.add("% 所受傷害");
			} else if (i == 11) {
				searchStringSkillText.add("無視屬性相剋");
			} else if (i == 12) {
				searchStringSkillText.add("轉化為我方生命力");
			} else if (i == 13) {
				searchStringSkillText.add("技能 CD");
			} else if (i == 14) {
				searchStringSkillText.add("延遲");
			} else if (i == 15) {
				searchStringSkillText.add("不會使你死亡");
			} else if (i == 16) {
				searchStringSkillText.add("迴避");
			} else if (i == 17) {
				searchStringSkillText.add("轉化為全體");
			} else if (i == 18) {
				searchStringSkillText.add("符石轉化為");
			} else if (i == 19) {
				searchStringSkillText.add("防禦力減少");
			} else if (i == 20) {
				searchStringSkillText.add("追打");
			} else if (i == 21) {
				searchStringData.add("延長移動");
			}

			boolean containSkillText = false;
			for (int j = 0; j < searchStringSkillText.size(); ++j) {
				// The setting is checked with each phrase, so a deselected icon never matches even
				// when its phrase is present. A key that was never saved reads as true.
				if (dragon.skillText.contains(searchStringSkillText.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillText = true;
					break;
				}
				if (dragon.effect1.contains(searchStringSkillText.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillText = true;
					break;
				}
				if (dragon.effect2.contains(searchStringSkillText.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillText = true;
					break;
				}
				if (dragon.effect3.contains(searchStringSkillText.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillText = true;
					break;
				}
				if (dragon.effect4.contains(searchStringSkillText.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillText = true;
					break;
				}
				if (dragon.effect5.contains(searchStringSkillText.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillText = true;
					break;
				}
			}
			if (containSkillText) {
				ret = true;
				break;
			}

			boolean containSkillData = false;
			// searchStringData is filled only when i is 21, so for every other icon this loop does
			// nothing.
			for (int j = 0; j < searchStringData.size(); ++j) {
				if (dragon.note1.contains(searchStringData.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillData = true;
					break;
				}
				if (dragon.note2.contains(searchStringData.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillData = true;
					break;
				}
				if (dragon.note3.contains(searchStringData.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillData = true;
					break;
				}
				if (dragon.note4.contains(searchStringData.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillData = true;
					break;
				}
				if (dragon.note5.contains(searchStringData.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillData = true;
					break;
				}
				if (dragon.description.contains(searchStringData.get(j)) &&
					settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
					containSkillData = true;
					break;
				}
			}
			if (containSkillData) {
				ret = true;
				break;
			}
		}

		return ret;
	}

	/**
	 * 判斷是否符合種族過濾條件。
	 * @param race
	 * @return ture或false
	 */
	private boolean matchesRace (int race) {
		// Race 0 always passes. Other races map to toggle keys out of numeric order: race 3 reads
		// FITERTYPE_RACE_DRAGON5 and race 5 reads FITERTYPE_RACE_DRAGON0, for example. Any race
		// not listed returns false.
		boolean ret = false;

		if (race == 0) {
			ret = true;
		} else if (race == 1 && settings.getBoolean("FITERTYPE_RACE_DRAGON2", true)) {
			ret = true;
		} else if (race == 2 && settings.getBoolean("FITERTYPE_RACE_DRAGON3", true)) {
			ret = true;
		} else if (race == 3 && settings.getBoolean("FITERTYPE_RACE_DRAGON5", true)) {
			ret = true;
		} else if (race == 4 && settings.getBoolean("FITERTYPE_RACE_DRAGON4", true)) {
			ret = true;
		} else if (race == 5 && settings.getBoolean("FITERTYPE_RACE_DRAGON0", true)) {
			ret = true;
		} else if (race == 6 && settings.getBoolean("FITERTYPE_RACE_DRAGON1", true)) {
			ret = true;
		} else if (race == 9 && settings.getBoolean("FITERTYPE_RACE_DRAGON8", true)) {
			ret = true;
		}

		return ret;
	}

	/**
	 * 判斷是否屬性符合過濾條件。
	 * @param attribute
	 * @return true或false
	 */
	private boolean matchesType(int attribute) {
		// Attribute 0 always passes. Attributes 1 to 5 read keys TYPE_DRAGON0 to TYPE_DRAGON4 (the
		// value minus one), and any other value is rejected.
		boolean ret = false;

		if (attribute == 0) {
			ret = true;
		} else if (attribute == 1 && settings.getBoolean("FITERTYPE_TYPE_DRAGON0", true)) {
			ret = true;
		} else if (attribute == 2 && settings.getBoolean("FITERTYPE_TYPE_DRAGON1", true)) {
			ret = true;
		} else if (attribute == 3 && settings.getBoolean("FITERTYPE_TYPE_DRAGON2", true)) {
			ret = true;
		} else if (attribute == 4 && settings.getBoolean("FITERTYPE_TYPE_DRAGON3", true)) {
			ret = true;
		} else if (attribute == 5 && settings.getBoolean("FITERTYPE_TYPE_DRAGON4", true)) {
			ret = true;
		}

		return ret;
	}

	/**
	 * 選擇全部技能。
	 */
	final void selectAllIcons() {
		// Acts only when no icon is selected, because the loop stops at the first true. With icons
		// 0 to 20 off and 21 on, nothing changes; with all 22 off, each is set true and its grey
		// tint removed.
		boolean checkIcon = true;
		for (int i = 0; i < this.iconCount; ++i) {
			if (settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
				checkIcon = false;
				break;
			}
		}

		if (checkIcon) {
			for (int i = 0; i < this.iconCount; ++i) {
				// commit() writes each key synchronously, and matchesFilters reads these same keys
				// on the next filter pass.
				settings.edit().putBoolean("FITERTYPE_ICON_DRAGON" + i, true).commit();
				iconViews[i].getDrawable().setColorFilter(null);
			}
		}
	}

	/**
	 * 清除選擇的技能。
	 */
	final void clearIconFilter() {
		// The mirror rule: it clears only when every icon is still selected, so a partly chosen
		// set is left as it is.
		boolean checkIcon = true;
		for (int i = 0; i < this.iconCount; ++i) {
			if (!settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
				checkIcon = false;
				break;
			}
		}

		if (checkIcon) {
			for (int i = 0; i < this.iconCount; ++i) {
				settings.edit().putBoolean("FITERTYPE_ICON_DRAGON" + i, false).commit();
				// Multiplying by grey darkens the icon to show it is off. initViews applies the
				// same tint at startup.
				iconViews[i].getDrawable().setColorFilter(0xFF666666,
						PorterDuff.Mode.MULTIPLY);
			}
		}
	}

	/**
	 * 選擇全部種族。
	 */
	final void selectAllRaces() {
		// The same all-off rule as selectAllIcons, applied to the nine race keys and raceIcons.
		boolean checkIcon = true;
		for (int i = 0; i < this.raceCount; ++i) {
			if (settings.getBoolean("FITERTYPE_RACE_DRAGON" + i, true)) {
				checkIcon = false;
				break;
			}
		}

		if (checkIcon) {
			for (int i = 0; i < this.raceCount; ++i) {
				settings.edit().putBoolean("FITERTYPE_RACE_DRAGON" + i, true).commit();
				raceIcons[i].getDrawable().setColorFilter(null);
			}
		}	
	}

	/**
	 * 清除選擇的種族。
	 */
	final void clearRaceFilter() {
		// The same all-on rule as clearIconFilter, applied to the race keys.
		boolean checkIcon = true;
		for (int i = 0; i < this.raceCount; ++i) {
			if (!settings.getBoolean("FITERTYPE_RACE_DRAGON" + i, true)) {
				checkIcon = false;
				break;
			}
		}

		if (checkIcon) {
			for (int i = 0; i < this.raceCount; ++i) {
				settings.edit().putBoolean("FITERTYPE_RACE_DRAGON" + i, false).commit();
				raceIcons[i].getDrawable().setColorFilter(0xFF666666,
						PorterDuff.Mode.MULTIPLY);
			}
		}	
	}

	/**
	 * 選擇全部屬性。
	 */
	final void selectAllTypes() {
		// The same all-off rule, applied to the five attribute keys and typeIcons.
		boolean checkIcon = true;
		for (int i = 0; i < this.typeCount; ++i) {
			if (settings.getBoolean("FITERTYPE_TYPE_DRAGON" + i, true)) {
				checkIcon = false;
				break;
			}
		}

		if (checkIcon) {
			for (int i = 0; i < this.typeCount; ++i) {
				settings.edit().putBoolean("FITERTYPE_TYPE_DRAGON" + i, true).commit();
				typeIcons[i].getDrawable().setColorFilter(null);
			}
		}
	}

	/**
	 * 清除選擇的屬性。
	 */
	final void clearTypeFilter() {
		// The same all-on rule, applied to the attribute keys.
		boolean checkIcon = true;
		for (int i = 0; i < this.typeCount; ++i) {
			if (!settings.getBoolean("FITERTYPE_TYPE_DRAGON" + i, true)) {
				checkIcon = false;
				break;
			}
		}

		if (checkIcon) {
			for (int i = 0; i < this.typeCount; ++i) {
				settings.edit().putBoolean("FITERTYPE_TYPE_DRAGON" + i, false).commit();
				typeIcons[i].getDrawable().setColorFilter(0xFF666666,
						PorterDuff.Mode.MULTIPLY);
			}
		}
	}

	/**
	 * 根據查詢文字及過濾條件過濾龍刻。
	 */
	final synchronized void filterDragons() {
		// Rebuilds filteredDragons in place, in allDragons order, and leaves ordering to
		// sortDragons. It is synchronized with sortDragons and buildPages, so the background query
		// thread and UI calls do not touch the lists at the same time.
		this.filteredDragons.clear();
		// Lowercasing the query and each field below makes the match case-insensitive. An empty
		// query skips the text test, so every dragon passes it.
		String queryString = this.queryEditText.getText().toString().toLowerCase();
		for (int i = 0; i < this.allDragons.size(); ++i) {
			Dragon dr = this.allDragons.get(i);

			int attribute = dr.attribute;
			int race = dr.race;
			String dragonName = dr.name;
			String dragonCode = dr.code;
			
			boolean isQueryDragon = true;

			if (queryString.length() > 0) {
				isQueryDragon =
					dragonName.toLowerCase().contains(queryString) ||
					dragonCode.toLowerCase().contains(queryString) ||
					dr.skillText.toLowerCase().contains(queryString) ||
					dr.effect1.toLowerCase().contains(queryString) ||
					dr.effect2.toLowerCase().contains(queryString) ||
					dr.effect3.toLowerCase().contains(queryString) ||
					dr.effect4.toLowerCase().contains(queryString) ||
					dr.effect5.toLowerCase().contains(queryString);
			}

			// A dragon is kept only when the text test and all three filter groups pass.
			if (
				isQueryDragon && matchesType(attribute) && 
				matchesRace(race) && matchesFilters(dr)
				) {
					this.filteredDragons.add(dr);
			}
		}
	}

	/**
	 * 綁定監聽器。
	 */
	private void bindListeners() {
		// Must run after initViews, because every view and dragonAdapter used here is assigned
		// there.
		AppLogger.logEnter(this.studioName);
		this.queryEditText.addTextChangedListener(new SearchTextWatcher(this));

		this.clearQueryImage.setOnClickListener(new ClearSearchListener(this));

		// [排序]
		this.sortLayout.setOnClickListener(new PanelToggleListener(this));

		// [屬性過濾]
		for (int i = 0; i < this.typeCount; ++i) {
			// Each listener receives the same index i that selects typeIcons[i] and the key suffix
			// in initViews. The race and skill loops below follow the same pattern.
			this.typeIcons[i].setOnClickListener(new FilterTypeClickListener(this, i));
		}

		// [種族過濾]
		for (int i = 0; i < this.raceCount; ++i) {
			this.raceIcons[i].setOnClickListener(new FilterRaceClickListener(this, i));
		}

		// [項目過濾]
		for (int i = 0; i < this.iconCount; ++i) {
			this.iconViews[i].setOnClickListener(new FilterIconClickListener(this, i));
		}

		// [全部不選]
		this.filterNoneButton.setOnClickListener(new ResetFiltersListener(this));

		// [OK]
		this.filterOkButton.setOnClickListener(new HidePanelsListener(this));

		// [號碼排序]
		this.sortNumberButton.setOnClickListener(new SortMode0Listener(this));

		// [屬性排序]
		this.sortAttributeButton.setOnClickListener(new SortByAttributeListener(this));

		// [模式排序]
		this.sortModeButton.setOnClickListener(new SortByModeListener(this));

		// [種族排序]
		this.sortRaceButton.setOnClickListener(new SortMode3Listener(this));

		// [稀有度排序]
		this.sortStarButton.setOnClickListener(new SortMode4Listener(this));

		// [CHARGE排序]
		this.sortChargeButton.setOnClickListener(new SortMode5Listener(this));

		// [標題點擊時]
		this.titleView.setOnClickListener(new ScrollToggleListener(this));

		// [龍刻項目點擊時]
		this.dragonAdapter.setListener(new DragonItemClickListener(this));
	}

	/**
	 * 更新排序標籤。
	 */
	final void updateSortLabel() {
		// Sets the adapter's sortMode as well as the label, so it must run after any change to
		// SortTypeDragon. A value of 0, a missing key and any unknown value all show 編號.
		int sortTypeDragon = settings.getInt("SortTypeDragon", 0);
		dragonAdapter.sortMode = sortTypeDragon;

		TextView textView = sortTextView;
		switch (settings.getInt("SortTypeDragon", 0)) {
		case 1:
			sortTextView.setText("模式");
			break;
		case 2:
			textView.setText("屬性");
			break;
		case 3:
			textView.setText("種族");
			break;
		case 4:
			textView.setText("稀有度");
			break;
		case 5:
			textView.setText("CHARGE");
			break;
		case 6:
			textView.setText("模式");
			break;
		case 0:
			textView.setText("編號");
			break;
		default:
			textView.setText("編號");
			break;
		}
	}
	
	/**
	 * 初始化介面元件。
	 */
	private void initViews() {
		AppLogger.logEnter(this.studioName);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.dragon_list);

		// [標題]
		this.titleView = findViewById(R.id.textViewTitle);
		this.titleView.setText("龍刻圖鑑");
		
		// [清單表格]
		this.listView = findViewById(R.id.listView1);
		// The adapter receives the dragonPages list object and the loader. loader must already
		// exist, and buildPages later refills this same list rather than replacing it.
		this.dragonAdapter = new DragonListAdapter(this, this.dragonPages, this.loader);
		this.listView.setAdapter(this.dragonAdapter);

		// [查詢]
		this.queryEditText = findViewById(R.id.textViewQuery);
		this.clearQueryImage = findViewById(R.id.imageViewCleanQuery);

		// [排序]
		this.sortLayout = findViewById(R.id.linearLayoutSort);
		// [遮罩層]
		this.maskLayout = findViewById(R.id.frameLayoutMask);
		// [排序左邊]
		this.sortLeftLayout = findViewById(R.id.frameLayoutSortLeft);
		this.typeIcons[0] = findViewById(R.id.imageViewSortType0);
		this.typeIcons[1] = findViewById(R.id.imageViewSortType1);
		this.typeIcons[2] = findViewById(R.id.imageViewSortType2);
		this.typeIcons[3] = findViewById(R.id.imageViewSortType3);
		this.typeIcons[4] = findViewById(R.id.imageViewSortType4);

		this.raceIcons[0] = findViewById(R.id.imageViewSortRace0);
		this.raceIcons[1] = findViewById(R.id.imageViewSortRace1);
		this.raceIcons[2] = findViewById(R.id.imageViewSortRace2);
		this.raceIcons[3] = findViewById(R.id.imageViewSortRace3);
		this.raceIcons[4] = findViewById(R.id.imageViewSortRace4);
		this.raceIcons[5] = findViewById(R.id.imageViewSortRace5);
		this.raceIcons[6] = findViewById(R.id.imageViewSortRace6);
		this.raceIcons[7] = findViewById(R.id.imageViewSortRace7);
		this.raceIcons[8] = findViewById(R.id.imageViewSortRace8);
		
		this.iconViews[0] = findViewById(R.id.imageViewSortIcon0);
		this.iconViews[1] = findViewById(R.id.imageViewSortIcon1);
		this.iconViews[2] = findViewById(R.id.imageViewSortIcon2);
		this.iconViews[3] = findViewById(R.id.imageViewSortIcon3);
		this.iconViews[4] = findViewById(R.id.imageViewSortIcon4);
		this.iconViews[5] = findViewById(R.id.imageViewSortIcon5);
		this.iconViews[6] = findViewById(R.id.imageViewSortIcon6);
		this.iconViews[7] = findViewById(R.id.imageViewSortIcon7);
		this.iconViews[8] = findViewById(R.id.imageViewSortIcon8);
		this.iconViews[9] = findViewById(R.id.imageViewSortIcon9);
		this.iconViews[10] = findViewById(R.id.imageViewSortIcon10);
		this.iconViews[11] = findViewById(R.id.imageViewSortIcon11);
		this.iconViews[12] = findViewById(R.id.imageViewSortIcon12);
		this.iconViews[13] = findViewById(R.id.imageViewSortIcon13);
		this.iconViews[14] = findViewById(R.id.imageViewSortIcon14);
		this.iconViews[15] = findViewById(R.id.imageViewSortIcon15);
		this.iconViews[16] = findViewById(R.id.imageViewSortIcon16);
		this.iconViews[17] = findViewById(R.id.imageViewSortIcon17);
		this.iconViews[18] = findViewById(R.id.imageViewSortIcon18);
		this.iconViews[19] = findViewById(R.id.imageViewSortIcon19);
		this.iconViews[20] = findViewById(R.id.imageViewSortIcon20);
		this.iconViews[21] = findViewById(R.id.imageViewSortIcon21);

		// Restores each icon's tint from its saved toggle, so earlier choices show again on
		// reopening. Missing keys count as selected.
		for (int i = 0; i < this.typeCount; ++i) {
			if (settings.getBoolean("FITERTYPE_TYPE_DRAGON" + i, true)) {
				this.typeIcons[i].getDrawable().setColorFilter(null);
			} else {
				this.typeIcons[i].getDrawable().setColorFilter(0xFF666666,
						PorterDuff.Mode.MULTIPLY);
			}
		}

		for (int i = 0; i < this.raceCount; ++i) {
			if (settings.getBoolean("FITERTYPE_RACE_DRAGON" + i, true)) {
				this.raceIcons[i].getDrawable().setColorFilter(null);
			} else {
				this.raceIcons[i].getDrawable().setColorFilter(0xFF666666,
						PorterDuff.Mode.MULTIPLY);
			}
		}

		for (int i = 0; i < this.iconCount; ++i) {
			if (settings.getBoolean("FITERTYPE_ICON_DRAGON" + i, true)) {
				this.iconViews[i].getDrawable().setColorFilter(null);
			} else {
				this.iconViews[i].getDrawable().setColorFilter(0xFF666666,
						PorterDuff.Mode.MULTIPLY);
			}
		}

		this.filterNoneButton = findViewById(R.id.buttonFilterNone);
		this.filterOkButton = findViewById(R.id.buttonFilterOk);
		
		// [排序右邊]
		this.sortRightLayout = findViewById(R.id.linearLayoutSortRight);
		this.sortNumberButton = findViewById(R.id.buttonSortNumber);
		this.sortAttributeButton = findViewById(R.id.buttonSortType);
		this.sortModeButton = findViewById(R.id.buttonSortMode);
		this.sortRaceButton = findViewById(R.id.buttonSortRace);
		this.sortStarButton = findViewById(R.id.buttonSortStar);
		this.sortChargeButton = findViewById(R.id.buttonSortChargeUp);

		this.sortTextView = findViewById(R.id.textViewSort);
		// Runs last because it writes to sortTextView and dragonAdapter, both assigned above.
		updateSortLabel();
	}

	/**
	 * 建立清單列，每列最多五個龍刻。
	 */
	final synchronized void buildPages() {
		// Packs filteredDragons into rows of up to five under keys dragon0 to dragon4, filling
		// slots in order. For example, 12 dragons give rows of 5, 5 and 2. The list is cleared in
		// place because the adapter holds this object, and the method touches the adapter and
		// ListView, so callers run it on the UI thread.
		this.dragonPages.clear();
		Map<String, Dragon> page = null;
		for (int i = 0; i < filteredDragons.size(); ++i) {
			Dragon dragon = filteredDragons.get(i);
			if (page == null) {
				page = new HashMap<String, Dragon>();
			}
			String key = "dragon0";
			if (page.get("dragon0") == null) {
				page.put(key, dragon);
			} else {
				key = "dragon1";
				if (page.get("dragon1") == null) {
					page.put(key, dragon);
				} else {
					key = "dragon2";
					if (page.get("dragon2") == null) {
						page.put(key, dragon);
					} else {
						key = "dragon3";
						if (page.get("dragon3") == null) {
							page.put(key, dragon);
						} else {
							key = "dragon4";
							if (page.get("dragon4") == null) {
								page.put(key, dragon);
								// A row is stored as soon as its fifth slot fills, and page is
								// reset so the next dragon starts a new row.
								this.dragonPages.add(page);
								page = null;
							}
						}
					}
				}
			}
		}
		// Adds the final partial row, if any. An empty filtered list leaves dragonPages empty.
		if (page != null) {
			this.dragonPages.add(page);
		}
		this.dragonAdapter.notifyDataSetChanged();
		// Scrolls back to the first row after every rebuild.
		this.listView.setSelection(0);
	}

	/**
	 * 排序龍刻。
	 */
	final synchronized void sortDragons() {
		// For any mode other than 0, the list is first sorted by mode 0 and then by the chosen
		// mode; mode 0 gets a single pass. The result replaces filteredDragons, so this must run
		// after filterDragons and before buildPages.
		if (settings.getInt("SortTypeDragon", 0) != 0) {
			this.filteredDragons = Dragon.sortBy(this.filteredDragons, 0);
		}
		this.filteredDragons = Dragon.sortBy(this.filteredDragons, settings.getInt("SortTypeDragon", 0));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		super.exitOnBack = false;
		
		// Created before initViews, which hands it to the adapter.
		this.loader = new ImageLoader(this, -1);
		// Loaded once here; filterDragons only reads from it.
		this.allDragons = Dragon.getAll();
		
		// Sets up the views, then the listeners on them, then runs the filter, sort and row
		// pipeline that fills the list for the first time.
		initViews();
		bindListeners();
		filterDragons();
		sortDragons();
		buildPages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loader created in onCreate.
		this.loader.release();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the mask is showing, Back hides it and both sort panels; only when the mask is
		// already gone does Back finish the activity. Returning true stops the default back
		// handling in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (maskLayout.getVisibility() == View.GONE) {
				finish();
			} else {
				maskLayout.setVisibility(View.GONE);
				sortLeftLayout.setVisibility(View.GONE);
				sortRightLayout.setVisibility(View.GONE);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
