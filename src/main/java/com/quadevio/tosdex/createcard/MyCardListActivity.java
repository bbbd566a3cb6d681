/*
 * Lists the user's own cards from MyCardDao in rows of up to five, and lets the user select and
 * delete them. onResume calls loadCards, which rebuilds MyCard objects from database maps, then
 * rebuildRows. rebuildRows packs the cards into row maps keyed card0 to card4, with check0 to
 * check4 flags of "0" or "1", in a list shared with the adapter. The first toggleEditMode call
 * turns on select mode; a second call opens a confirm dialog if any flag is "1".
 * deleteSelectedCards removes the flagged rows and their image files, then reloads.
 */
package com.quadevio.tosdex.createcard;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import lib.common.util.file.FileDirs;
import com.quadevio.libs.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class MyCardListActivity extends BaseActivity {

	private MyCardDao	cardDatabase;
	LinearLayout		cancelLayout, deleteLayout;
	TextView			deleteText, titleView;
	ListView			listView;
	MyCardListAdapter	adapter;
	/**
	 * Cards as loaded from the database, in query order; rebuildRows reads from this list.
	 */
	List<MyCard>		cards			= new ArrayList<MyCard>();
	/**
	 * The adapter is given this list object, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	List<Map<String, Object>>	cardRows	= new ArrayList<Map<String, Object>>();
	boolean							selectable	= true;
	ImageLoader							imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitOnBack = false;
		cardDatabase = new MyCardDao(this.getApplicationContext());
		// Created before initViews because the adapter built there receives this loader.
		imageLoader = new ImageLoader(this, -1);
		initViews();
		// setListeners uses the adapter, so it must run after initViews has created it.
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.recycle();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in select mode only leaves select mode; otherwise it finishes the activity, and
			// either way the key is consumed.
			if (adapter.isSelectMode()) {
				cancelEditMode();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from another screen.
		loadCards();
	}

	final void cancelEditMode() {
		adapter.setSelectMode(false);
		deleteText.setText("刪除");
		cancelLayout.setVisibility(View.GONE);
		// Rebuilding restores the new-card slot and resets every flag to "0".
		rebuildRows();
	}

	final void toggleEditMode() {
		if (!adapter.isSelectMode()) {
			adapter.setSelectMode(true);
			deleteText.setText("確定");
			cancelLayout.setVisibility(View.VISIBLE);
			rebuildRows();
		} else {
			// The labeled break stops both loops at the first flag found, so one dialog opens
			// however many cards are flagged; if none is "1", nothing happens and select mode
			// stays on.
			cardSelectLoop:
			for (int i = 0, l=cardRows.size(); i < l; i++) {
				Map<String, Object> cardRow=cardRows.get(i);
				for (int j = 0; j < 5; j++) {
					Object checked=cardRow.get("check"+j);
					// Cells without a card, and the new-card slot, have no check key.
					if (checked==null) {
						continue;
					}
					if (checked.equals("1")) {
						final Dialog deleteConfirm = new Dialog(this, R.style.ThemeDialog);
						deleteConfirm.setContentView(R.layout.dialog_confirm);

						LinearLayout root = deleteConfirm.findViewById(R.id.linearLayoutRoot);
						DisplayMetrics metrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metrics);
						float screenWidth = metrics.widthPixels;
						float screenHeight = metrics.heightPixels;
						int statusBarHeight = 0; // 状态栏高度
						int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
						if (resourceId > 0) {
							statusBarHeight = getResources().getDimensionPixelSize(resourceId);
						}
						float density = getResources().getDisplayMetrics().density;
						// The status bar height is capped at 25dp and used as 25dp when unknown;
						// at density 3 that is 75px.
						if (statusBarHeight == 0 || statusBarHeight > (int) (25 * density)) {
							statusBarHeight = (int) (25 * density);
						}

						// Worked example at 1080x1920, density 3: 1920 - 75 - 180 = 1665. Since
						// 1665/1080 ≥ 0.44, height is 475 and width 1080, giving a dialog of
						// 380x864. In landscape at 1920x1080, 825/1920 < 0.44, so width is 1875,
						// giving a dialog of 660x1500.
						float realHeight = screenHeight - statusBarHeight - (int) (60 * density);
						int maxHeight = (int) realHeight;
						int realWidth = (int) screenWidth;
						float ratio = 0.44f;
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) root.getLayoutParams();
						// 以 0.44 的高宽比放入可用区域，再取八成作为对话框大小
						if (realHeight / screenWidth >= ratio) {
							maxHeight = (int) (screenWidth * ratio);
						} else {
							realWidth = (int) (realHeight / ratio);
						}
						lp.height = (int) (maxHeight * 0.8f);
						lp.width = (int) (realWidth * 0.8f);
						TextView textView = deleteConfirm.findViewById(R.id.textView);
						textView.setText("將刪除選擇的卡片");
						Button confirm = deleteConfirm.findViewById(R.id.buttonConfirm);
						confirm.setOnClickListener(new DialogConfirmListener(this, deleteConfirm));
						Button cancel = deleteConfirm.findViewById(R.id.buttonCancel);
						cancel.setOnClickListener(new DialogDismissListener(this,deleteConfirm));
						deleteConfirm.show();
						break cardSelectLoop;
					}
				}
			}
		}
	}

	/** 真正进行了删除动作，并且清除选择再重刷列表 **/
	 final void deleteSelectedCards() {
		for (int i = 0, n = cardRows.size(); i < n; i++) {
			Map<String, Object> cardRow=cardRows.get(i);
			for (int j = 0; j < 5; j++) {
				if (cardRow.get("check"+j)==null) {
					continue;
				}
				if (cardRow.get("check"+j).equals("1")) {
					MyCard card=(MyCard) cardRow.get("card"+j);
					// The image file is removed only when the database reports a deleted row and
					// the card has an image name.
					if (cardDatabase.deleteCard(card.cardId) > 0) {
						if (!card.imageName.equals("")) {
							File file = new File(AppPaths.getMyCardPath(this) + card.imageName);
							FileDirs.delete(file);
						}
					}
				}
			}
		}
		// Select mode is turned off before loadCards, so the rebuilt rows include the new-card
		// slot again.
		adapter.setSelectMode(false);
		deleteText.setText("刪除");
		cancelLayout.setVisibility(View.GONE);
		loadCards();
	}

	/**
	 * Integer.parseInt throws if a numeric column is null or not a number, which stops the whole
	 * load.
	 */
	private void loadCards() {
		cards.clear();
		ArrayList<Map<String, String>> list = cardDatabase.queryAllCards();
		for (int i = 0; i < list.size(); i++) {
			Map<String, String> map = list.get(i);
			String card_id, name;
			int star, occupy, property, now_lv, max_lv, hp, attack, recover, ex_lv;
			String race, active_name, active_effect, leader_name, leader_effect;
			String ex_i, ex_ii, ex_iii, ex_iv;
			String active_name2, active_effect2;

			card_id = map.get("card_id");
			name = map.get("name");
			star = Integer.parseInt(map.get("star"));
			occupy = Integer.parseInt(map.get("occupy"));
			property = Integer.parseInt(map.get("property"));
			race = map.get("race");
			now_lv = Integer.parseInt(map.get("now_lv"));
			max_lv = Integer.parseInt(map.get("max_lv"));
			hp = Integer.parseInt(map.get("hp"));
			attack = Integer.parseInt(map.get("attack"));
			recover = Integer.parseInt(map.get("recover"));
			active_name = map.get("active_name");
			active_effect = map.get("active_effect");
			leader_name = map.get("leader_name");
			leader_effect = map.get("leader_effect");
			ex_i = map.get("ex_i");
			ex_ii = map.get("ex_ii");
			ex_iii = map.get("ex_iii");
			ex_iv = map.get("ex_iv");
			ex_lv = Integer.parseInt(map.get("ex_lv"));
			active_name2 = map.get("active_name2");
			active_effect2 = map.get("active_effect2");
			// Only some arguments come from the database; the rest are zero or empty values.
			Card card = new Card(active_effect, active_name, attack, card_id, "", "", "", "",
					hp, leader_effect, leader_name, max_lv, 0, 0, 0, 0, 0, 0, name, "", occupy,
					property, race, recover, star, 0, 0, "", "", ex_i, ex_ii, ex_iii, ex_iv, 0, 0, 0, 0,
					active_effect2, active_name2, 0, 0, "0", 0, "", "", 0, 0, "", "", "", "", "", "", "", "", "", "",
					"", "", "", 0, 0, "", 0, 0);
			card.level = now_lv;
			// Level and skill stage are not constructor arguments and are set afterward.
			card.skillStage = ex_lv;
			// The parse-and-format round trip drops leading zeros, so "007" becomes "7".
			String id = Integer.toString(Integer.parseInt(map.get("id")));
			String path = map.get("imageName");
			String pImageX = map.get("imageX");
			String pImageY = map.get("imageY");
			String pImageScale = map.get("imageS");
			String pShadowX = map.get("shadowX");
			String pShadowY = map.get("shadowY");
			String pShadowScale = map.get("shadowS");
			String activeLevel = map.get("active_lv");
			String activeCooldown = map.get("active_cd");
			String minCooldown = map.get("min_cd2");
			String maxCooldown = map.get("max_cd2");
			MyCard myItem = new MyCard(card, id, path, pImageX, pImageY, pImageScale, pShadowX, pShadowY,
					pShadowScale, activeCooldown, activeLevel, maxCooldown, minCooldown);
			this.cards.add(myItem);
		}
		rebuildRows();
	}

	private void setListeners() {
		AppLogger.logEnter(studioName);
		cancelLayout.setOnClickListener(new MyCardListClickListener(this));
		deleteLayout.setOnClickListener(new ActivityButtonListener(this));
		titleView.setOnClickListener(new ScrollToggleListener(this));
		this.adapter.setListener(new CardItemActionHandler(this));
	}

	private void initViews() {
		AppLogger.logEnter(studioName);
		setContentView(R.layout.mydb_list);
		this.titleView= findViewById(R.id.textViewTitle);
		this.listView = findViewById(R.id.listView1);
		this.cancelLayout= findViewById(R.id.linearLayoutCancel);
		this.deleteLayout= findViewById(R.id.linearLayoutDelete);
		this.deleteText= findViewById(R.id.textViewDelete);
		this.adapter = new MyCardListAdapter(this, cardRows,imageLoader);
		this.listView.setAdapter(adapter);
	}

	private void rebuildRows() {
		cardRows.clear();
		Map<String, Object> row = null;
		//非选择模式下，第一格是新建卡片选项
		if (!adapter.isSelectMode()) {
			row = new HashMap<String, Object>();
			row.put("card0", new MyCard());
		}
		for (int i = 0; i < cards.size(); i++) {
			MyCard card = cards.get(i);
			if (row == null) {
				row = new HashMap<String, Object>();
			}
			//该格选中状态的键
			String checkType;
			// Each card takes the first empty cell, and its flag starts at "0". The new-card slot
			// gets no flag, so it can never be selected.
			if (row.get("card0") == null) {
				row.put("card0", card);
				checkType = "check0";
			} else if (row.get("card1") == null) {
				row.put("card1", card);
				checkType = "check1";
			} else if (row.get("card2") == null) {
				row.put("card2", card);
				checkType = "check2";
			} else if (row.get("card3") == null) {
				row.put("card3", card);
				checkType = "check3";
			} else {
				//第五格放入后这一行已满
				if (row.get("card4") == null) {
					row.put("card4", card);
					row.put("check4", "0");
					// Putting a card in the fifth cell closes the row; continue skips the flag
					// line below because check4 is already set.
					cardRows.add(row);
					row = null;
				}
				continue;
			}

			row.put(checkType, "0");
		}
		// Adds the last, partly filled row. With no cards this is a row holding only the new-card
		// slot, or nothing at all in select mode.
		if (row != null) {
			cardRows.add(row);
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(0);
	}

}
