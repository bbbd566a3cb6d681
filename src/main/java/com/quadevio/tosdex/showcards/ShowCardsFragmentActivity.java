/*
 * Shows a swipeable pager of card detail pages. In UNTIL_JOIN mode it also offers a side panel for
 * editing the current card's level, EX stage and max-EX flag. loadIntent picks the data source by
 * mode: the team screen's filled slots, a list of card ids, or a parcelable card list. It then
 * builds a CardPagerAdapter over that source. The panel listeners call refreshCard, toggleEx and
 * toggleMaxEx. Each one works on the card at the pager's current index, saves through
 * TeamActivity.instance, redraws the panel and rebinds the live page found through fragmentMap.
 * Each of them finishes the activity if the team screen instance is null.
 */
package com.quadevio.tosdex.showcards;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseFragmentActivity;
import com.quadevio.tosdex.team.TeamActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowCardsFragmentActivity extends BaseFragmentActivity {
	/**
	 * Values for the mode extra. Any value other than 1 or 2, including the default 0, takes the
	 * plain card-list path.
	 */
	final static int CARD_LIST = 0;
	final static int UNTIL_JOIN = 1;
	final static int TEAM_LIST = 2;

	/**
	 * When true, the close button shows and a child's result of 99 is passed up as this activity's
	 * own result.
	 */
	boolean canClose;
	CardPagerAdapter pagerAdapter;
	int mode;
	/**
	 * Cards behind the side panel. In UNTIL_JOIN these are the team screen's own Card objects, so
	 * edits land on the team directly. TEAM_LIST mode does not assign this field.
	 */
	List<Card> cards;
	/**
	 * Live pages keyed by position. getItem and instantiateItem fill it and destroyItem removes
	 * entries. getFragment returns null for a position not held.
	 */
	HashMap<Integer, CardDetailFragment> fragmentMap;

	TextView titleView;
	ImageView settingButton, closeButton;
	ViewPager viewPager;
	LinearLayout rightPanel;
	TextView levelView;
	SeekBar levelSeekBar;
	TextView exView;
	Button exButton1, exButton2, exButton3, exButton4;
	Button exOverButton;
	Button maxExButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: views are looked up first, listeners then attach to them, and loadIntent
		// then fills them.
		bindViews();
		bindListeners();
		loadIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		loadIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any other result code, or canClose false, leaves this activity open.
		if (resultCode == 99 && canClose) {
			setResult(99);
			finish();
		}
	}

	/**
	 * Runs on create and on every new intent. It re-hides the side panel and installs a fresh
	 * adapter, so a reused activity shows only the new data.
	 */
	private void loadIntent(Intent intent) {
		// Hide side panel
		rightPanel.setVisibility(View.GONE);

		mode = intent.getIntExtra("mode", 0);
		canClose = intent.getBooleanExtra("canClose", false);
		closeButton.setVisibility(canClose ? View.VISIBLE : View.GONE);

		if (mode == UNTIL_JOIN) {
			// UNTIL_JOIN reads the team screen's cards. With no live instance there is nothing to
			// edit, so the activity closes before building any pages.
			if (TeamActivity.instance == null) {
				finish();
				return;
			}
			cards = new ArrayList<>();
			for (int i=0; i<TeamActivity.instance.cards.length; i++) {
				// Slots whose cardId is "0" are skipped, so pager position n is the nth filled
				// slot. For example, with slots A, "0", B, B sits at position 1.
				if (!TeamActivity.instance.cards[i].cardId.equals("0")) {
					cards.add(TeamActivity.instance.cards[i]);
				}
			}
			titleView.setText("卡片等級設定");
			settingButton.setVisibility(View.VISIBLE);
			pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards, null);
		} else if (mode == TEAM_LIST) {
			// The id list is handed straight to the adapter, which resolves each id with
			// Card.findCard only when that page is built.
			List<String> cardIds = intent.getStringArrayListExtra("cardIDList");
			titleView.setText("卡片資料");
			settingButton.setVisibility(View.GONE);
			pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), null, cardIds);
		} else {
			// The default path pages over parcelable Card objects passed in the intent.
			cards = intent.getParcelableArrayListExtra("filterList");
			titleView.setText("卡片資料");
			settingButton.setVisibility(View.GONE);
			pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), cards, null);
		}

		viewPager.setAdapter(pagerAdapter);
		// The position extra chooses the starting page and defaults to the first.
		viewPager.setCurrentItem(intent.getIntExtra("position", 0));
		// refreshCard reads cards at the current item, so it runs only when at least one team slot
		// is filled.
		if (mode == UNTIL_JOIN && !cards.isEmpty()) {
			refreshCard();
		}
	}

	private void bindViews() {
		setContentView(R.layout.show_cards);

		titleView = findViewById(R.id.textViewTitle);
		settingButton = findViewById(R.id.imageViewSetting);
		closeButton = findViewById(R.id.imageViewClose);
		viewPager = findViewById(R.id.mViewPager);
		rightPanel = findViewById(R.id.linearLayoutRight);
		levelView = findViewById(R.id.textViewLV);
		levelSeekBar = findViewById(R.id.seekBar);
		exView = findViewById(R.id.textViewEX);
		exButton1 = findViewById(R.id.buttonEX1);
		exButton2 = findViewById(R.id.buttonEX2);
		exButton3 = findViewById(R.id.buttonEX3);
		exButton4 = findViewById(R.id.buttonEX4);
		exOverButton = findViewById(R.id.buttonEXO);
		maxExButton = findViewById(R.id.buttonMaxEx);
	}

	/**
	 * EX buttons 1 to 4 map to toggleEx levels 1 to 4, and the over button maps to level 5.
	 */
	private void bindListeners() {
		settingButton.setOnClickListener(new ToggleSidePanelListener(this));
		closeButton.setOnClickListener(new CloseWithResultListener(this));
		levelSeekBar.setOnSeekBarChangeListener(new CardLevelSeekBarListener(this));
		exButton1.setOnClickListener(new SetExSlot1Listener(this));
		exButton2.setOnClickListener(new SetExSlot2Listener(this));
		exButton3.setOnClickListener(new SetExSlot3Listener(this));
		exButton4.setOnClickListener(new SetExSlot4Listener(this));
		exOverButton.setOnClickListener(new SetExSlot5Listener(this));
		maxExButton.setOnClickListener(new ToggleMaxExListener(this));
		viewPager.setOnPageChangeListener(new CardPageChangeListener(this));
	}

	/**
	 * Redraws the side panel from the card at the pager's current index: the level text and bar,
	 * the EX buttons, and the max-EX button. It finishes the activity instead if the team screen
	 * instance is gone.
	 */
	final void refreshCard() {
		if (TeamActivity.instance == null) {
			finish();
			return;
		}
		Card card = cards.get(viewPager.getCurrentItem());
		// Level info
		levelView.setText("Lv. " + card.level + "/" + card.maxLevel);
		// The bar is zero-based: levels 1 to maxLevel map to progress 0 to maxLevel-1. For
		// example, maxLevel 99 gives a max of 98.
		levelSeekBar.setMax(card.maxLevel - 1);
		// Setting this progress fires the seek bar listener with fromUser false, which that
		// listener ignores.
		levelSeekBar.setProgress(card.level - 1);
		// EX info
		if (card.sideEffectA.equalsIgnoreCase("無")) {
			exView.setVisibility(View.INVISIBLE);
			exButton1.setVisibility(View.INVISIBLE);
			exButton2.setVisibility(View.INVISIBLE);
			exButton3.setVisibility(View.INVISIBLE);
			exButton4.setVisibility(View.INVISIBLE);
			exOverButton.setVisibility(View.INVISIBLE);
		} else {
			exView.setVisibility(View.VISIBLE);
			exButton1.setVisibility(View.VISIBLE);
			exButton2.setVisibility(View.VISIBLE);
			exButton3.setVisibility(View.VISIBLE);
			exButton4.setVisibility(View.VISIBLE);
			// The fifth EX slot appears only when passiveA is not empty.
			if (card.passiveA.equalsIgnoreCase("")) {
				exOverButton.setVisibility(View.INVISIBLE);
			} else {
				exOverButton.setVisibility(View.VISIBLE);
			}
			// skillStage n shows the first n slots with their "d" drawables, and slot 5 uses one only
			// at level 5. Any other value leaves the backgrounds as they were.
			switch (card.skillStage) {
				case 0:
					exButton1.setBackgroundResource(R.drawable.icon_ex_1);
					exButton2.setBackgroundResource(R.drawable.icon_ex_2);
					exButton3.setBackgroundResource(R.drawable.icon_ex_3);
					exButton4.setBackgroundResource(R.drawable.icon_ex_4);
					exOverButton.setBackgroundResource(R.drawable.icon_ex_o);
					break;
				case 1:
					exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
					exButton2.setBackgroundResource(R.drawable.icon_ex_2);
					exButton3.setBackgroundResource(R.drawable.icon_ex_3);
					exButton4.setBackgroundResource(R.drawable.icon_ex_4);
					exOverButton.setBackgroundResource(R.drawable.icon_ex_o);
					break;
				case 2:
					exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
					exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
					exButton3.setBackgroundResource(R.drawable.icon_ex_3);
					exButton4.setBackgroundResource(R.drawable.icon_ex_4);
					exOverButton.setBackgroundResource(R.drawable.icon_ex_o);
					break;
				case 3:
					exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
					exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
					exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
					exButton4.setBackgroundResource(R.drawable.icon_ex_4);
					exOverButton.setBackgroundResource(R.drawable.icon_ex_o);
					break;
				case 4:
					exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
					exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
					exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
					exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
					exOverButton.setBackgroundResource(R.drawable.icon_ex_o);
					break;
				case 5:
					exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
					exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
					exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
					exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
					exOverButton.setBackgroundResource(R.drawable.icon_ex_od);
					break;
			}
		}
		// Max EX info
		if (card.specialText.equalsIgnoreCase("")) {
			maxExButton.setVisibility(View.INVISIBLE);
		} else {
			maxExButton.setVisibility(View.VISIBLE);
			if (card.levelMode == 1) {
				maxExButton.setBackgroundResource(R.drawable.icon_show_max_ex);
			} else {
				maxExButton.setBackgroundResource(R.drawable.icon_show_max_ex_x);
			}
		}
	}

	/**
	 * Tapping the slot equal to the current stage clears it to 0, and any other slot jumps
	 * straight to its level. For example, at stage 3, slot 3 gives 0 and slot 5 gives 5.
	 */
	final void toggleEx(int exLevel) {
		if (TeamActivity.instance == null) {
			finish();
			return;
		}
		Card card = cards.get(viewPager.getCurrentItem());
		card.setSkillLevel(card.skillStage == exLevel ? 0 : exLevel);
		// Save first so the team screen holds the new stage, then redraw the panel and rebind the
		// visible page to match.
		TeamActivity.instance.refreshAndSave();
		refreshCard();
		pagerAdapter.getFragment(viewPager.getCurrentItem()).bindData();
	}

	/**
	 * Flips levelMode between 1 and 0, and any other stored value becomes 1. It then saves and
	 * redraws in the same order as toggleEx.
	 */
	final void toggleMaxEx() {
		if (TeamActivity.instance == null) {
			finish();
			return;
		}
		Card card = cards.get(viewPager.getCurrentItem());
		card.setLevelMode(card.levelMode == 1 ? 0 : 1);
		TeamActivity.instance.refreshAndSave();
		refreshCard();
		pagerAdapter.getFragment(viewPager.getCurrentItem()).bindData();
	}

	/**
	 * Builds one CardDetailFragment per position from either a Card list or an id list. If both
	 * lists are given, the Card list is used.
	 */
	class CardPagerAdapter extends FragmentStatePagerAdapter {
		List<Card> cards;
		List<String> cardIds;

		public CardPagerAdapter(FragmentManager fm, List<Card> cardsList, List<String> cardIdList) {
			super(fm);
			// Each new adapter replaces the activity's fragmentMap, so getFragment no longer finds
			// pages from an earlier adapter.
			fragmentMap = new HashMap<>();
			cards = cardsList;
			cardIds = cardIdList;
		}

		@Override
		public int getCount() {
			if (cards != null) {
				return cards.size();
			}
			// With neither list the pager is empty.
			return cardIds != null ? cardIds.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {
			CardDetailFragment fragment = CardDetailFragment.newInstance();

			Bundle bundle = new Bundle();
			if (cards != null) {
				// The card reaches the fragment as the Parcelable argument "mCard". If findCard
				// returns null for an id, that argument is null.
				bundle.putParcelable("mCard", cards.get(position));
			} else if (cardIds != null) {
				bundle.putParcelable("mCard", Card.findCard(cardIds.get(position)));
			}
			fragment.setArguments(bundle);
			fragmentMap.put(position, fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Fragments restored from saved state come back through here without passing getItem,
			// so they are recorded in fragmentMap as well.
			Object object = super.instantiateItem(container, position);
			fragmentMap.put(position, (CardDetailFragment) object);
			return object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The entry is dropped so getFragment never returns a page the pager has released.
			fragmentMap.remove(position);
		}

		CardDetailFragment getFragment(int key) {
			return fragmentMap.get(key);
		}
	}
}
