/*
 * Builds a card detail page in code and fills it from one Card. onCreateView reads the card from
 * saved state or arguments, fits a 1:1.5 design area into the screen, places every view through
 * LayoutScaler at fractional positions and then calls bindData. bindData copies any combineCard
 * level values onto the card, picks backgrounds, badges, evolution and combination icons and
 * listeners, resets currentIndex and calls updateStats. updateStats sets the numbers and slot
 * images and refreshes both skill panels. These methods share the view fields, card, combineCard,
 * currentIndex and currentIcon, so bindData needs the views that onCreateView creates.
 */
package com.quadevio.tosdex.showcards;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.iconlist.CardIcon;
import com.quadevio.tosdex.iconlist.Character;
import com.quadevio.tosdex.tools.BoardSpan;

import java.util.ArrayList;
import java.util.List;

public class CardDetailFragment extends Fragment {
	/**
	 * Views created and added in onCreateView. They are null until then, and bindData, updateStats
	 * and the skill methods dereference them without checks.
	 */
	ImageView topBg, bottomBg, midBg, lowerBg, upperBg, frameBg, typeIconBg, nameIconOverlay, cardIcon, moreButton, maxExIcon, storyIcon, teamComboIcon, changeSkinButton, changeIcon, combineIcon, skillIcon, evolveIcon, evolveTargetIcon, racialIcon, dropIcon;
	/**
	 * Five material slots to the right of evolveIcon. bindData fills them by position from the
	 * comma list in card.series, so that list must hold at most five ids; a sixth would index past
	 * the array.
	 */
	ImageView[] materialIcons = new ImageView[5];
	ImageView artImage;
	TextView titleText, hpText, attackText, recoverText, raceText, skillNameText, turnText, levelText, maxLevelText, numberText, costText, turnMaxText, secondSkillName;
	/**
	 * The two skill description boxes. onCreateView gives them a line limit, a minimum text size
	 * and scrolling, and the skill methods swap in LinkMovementMethod so spans built by BoardSpan
	 * can be tapped.
	 */
	AutoResizeToCorpInsideTextView secondSkillDesc, descriptionView;
	/**
	 * exBigButton and the four slots show their state only through a background resource;
	 * updateStats picks the plain or d image for each one from card.skillStage.
	 */
	Button exBigButton, exSlot1, exSlot2, exSlot3, exSlot4;
	ImageView raceIcon;
	/**
	 * A thin full-height strip, added last so it draws over everything, kept hidden until
	 * playFlashAnimation.
	 */
	ImageView flashOverlay;
	TextView preEvolveText, evolveLabelText;
	ImageView preEvolveIcon;
	/**
	 * card is the card shown and the one saved in onSaveInstanceState. combineCard, when non-null,
	 * supplies the level, skill stage and level mode that bindData copies onto card, and it
	 * decides which piece image the combination icon uses.
	 */
	Card card, combineCard;
	/**
	 * Created in onCreateView with the fitted width and height. Every position and size given to
	 * it is a fraction of that area, and updateStats reads its designWidth.
	 */
	LayoutScaler layoutHelper;
	/**
	 * The normal-skill icon last chosen by updateSkillIcons; its name, description and turns fill
	 * the first skill panel.
	 */
	CardIcon currentIcon;
	/**
	 * imageLoader serves icons, backgrounds and drawable ids passed as decimal strings; artLoader
	 * is used only for the large card art.
	 */
	ImageLoader imageLoader;
	ImageLoader artLoader;
	/**
	 * 1-based position in the combined list of subtitle and skillTextB skill names. bindData
	 * resets it to 1 and updateSkillIcons reads it, so 0, or a value past the combined count,
	 * would index outside the name arrays.
	 */
	int currentIndex;

	/**
	 * Returns a fragment with no arguments and no card; the card arrives later through arguments
	 * or saved state.
	 */
	public static CardDetailFragment newInstance() {
		CardDetailFragment f = new CardDetailFragment();
		return f;
	}

	/**
	 * Values 1 through 10 select icon_s1 to icon_s10; 0, negatives and anything above 10 fall
	 * through to icon_s1. The 0.65 by 0.0325 size matches the rectangle onCreateView gives
	 * cardIcon and nameIconOverlay, the only views passed here.
	 */
	private void setStarIcon(int starLevel, ImageView tempStar) {
		switch (starLevel) {
			case 1:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s1, 0.65f, 0.0325f);
				break;
			case 2:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s2, 0.65f, 0.0325f);
				break;
			case 3:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s3, 0.65f, 0.0325f);
				break;
			case 4:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s4, 0.65f, 0.0325f);
				break;
			case 5:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s5, 0.65f, 0.0325f);
				break;
			case 6:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s6, 0.65f, 0.0325f);
				break;
			case 7:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s7, 0.65f, 0.0325f);
				break;
			case 8:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s8, 0.65f, 0.0325f);
				break;
			case 9:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s9, 0.65f, 0.0325f);
				break;
			case 10:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s10, 0.65f, 0.0325f);
				break;
			default:
				layoutHelper.setImageResourceScaled(tempStar, R.drawable.icon_s1, 0.65f, 0.0325f);
		}
	}

	/**
	 * Codes 0 to 4 pick one of five type drawables. Each is passed to the loader as a decimal
	 * resource id with SOURCE_DRAWABLE and sized from the view's layout params. Any other code
	 * loads nothing, so the view keeps whatever image it had.
	 */
	private void setTypeIcon(int typeCode, ImageView tempType) {
		if (typeCode == 0) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_water), tempType, tempType.getLayoutParams().width, tempType.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
		} else if (typeCode == 1) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_fire), tempType, tempType.getLayoutParams().width, tempType.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
		} else if (typeCode == 2) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_wind), tempType, tempType.getLayoutParams().width, tempType.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
		} else if (typeCode == 3) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_light), tempType, tempType.getLayoutParams().width, tempType.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
		} else if (typeCode == 4) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_dark), tempType, tempType.getLayoutParams().width, tempType.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
		}
	}

	/**
	 * Reads the level, bonus, growth, scale and skill-stage fields from card, so it must run again
	 * after any of them change. It ends by refreshing both skill panels.
	 */
	private void updateStats() {
		levelText.setText(card.level + " ");
		// A zero-duration translate with fillAfter shifts the drawn level text right by 1.25% of
		// the design width without moving its layout box; for example, a designWidth of 800 gives
		// 10 pixels. The animation always runs from 0 to that offset, so repeated calls do not add
		// up.
		TranslateAnimation tAni = new TranslateAnimation(0, (float) (layoutHelper.designWidth * 0.0125), 0, 0);
		tAni.setFillAfter(true);
		tAni.setDuration(0);
		levelText.startAnimation(tAni);
		// hpText receives the value built from currentHp, hpBonus and extraStatG scaled by
		// rightScale, and its highlight test below uses hpBonus and hpOffset. attackText and
		// recoverText pair the same way with the attack and recover fields. Keep each text, its
		// numbers and its highlight test on the same field group. The int cast truncates: (1000 +
		// 50 + 10) * 1.05 = 1113.
		int hpPreview = (int) ((card.currentHp + card.hpBonus + card.extraStatG) * card.rightScale);
		int attackPreview = (int) ((card.currentAttack + card.attackBonus + card.extraStatE) * card.leftScale);
		int recoverPreview = (int) ((card.currentHeal + card.recoverBonus + card.extraStatF) * card.interposeScale);

		// The second number uses the growth fields in place of the current ones, with the same
		// bonus and scale: (2000 + 50 + 10) * 1.05 = 2163. It is shown only below max level.
		int hpFinal = (int) ((card.hpGrowth + card.hpBonus + card.extraStatG) * card.rightScale);
		int attackFinal = (int) ((card.attackGrowth + card.attackBonus + card.extraStatE) * card.leftScale);
		int recoverFinal = (int) ((card.recoverGrowth + card.recoverBonus + card.extraStatF) * card.interposeScale);

		String tagMessage = "";
		if (card.tags.length() > 0) {
			tagMessage = "【" + card.tags.replace("$$$", "、") + "】 ";
		}

		// At max level the cap label turns cyan and shows a fixed word. Below max level it shows
		// the cap in white, so level 50 of 99 reads /99. Both branches set the color because the
		// view is reused across binds.
		if (card.level == card.maxLevel) {
			maxLevelText.setTextColor(Color.rgb(0x00, 0xff, 0xff));
			maxLevelText.setText("最大");
		} else {
			maxLevelText.setTextColor(Color.rgb(0xff, 0xff, 0xff));
			maxLevelText.setText("/" + card.maxLevel);
		}

		// A stat turns yellow when its bonus is positive, or when the card is at max level in
		// level mode 1 with a nonzero offset for that stat. Otherwise it is set back to white.
		if (card.hpBonus > 0 || (card.level == card.maxLevel && card.levelMode == 1 && card.hpOffset != 0)) hpText.setTextColor(0xffffff00);
		else hpText.setTextColor(0xffffffff);
		if (card.attackBonus > 0 || (card.level == card.maxLevel && card.levelMode == 1 && card.attackOffset != 0)) attackText.setTextColor(0xffffff00);
		else attackText.setTextColor(0xffffffff);
		if (card.recoverBonus > 0 || (card.level == card.maxLevel && card.levelMode == 1 && card.recoverOffset != 0)) recoverText.setTextColor(0xffffff00);
		else recoverText.setTextColor(0xffffffff);

		// At max level only the current value is shown. Below it the text is current/final, for
		// example 1113/2163.
		if (card.level == card.maxLevel) {
			hpText.setText(Integer.toString(hpPreview));
			attackText.setText(Integer.toString(attackPreview));
			recoverText.setText(Integer.toString(recoverPreview));
		} else {
			hpText.setText(Integer.toString(hpPreview) + "/" + Integer.toString(hpFinal));
			attackText.setText(Integer.toString(attackPreview) + "/" + Integer.toString(attackFinal));
			recoverText.setText(Integer.toString(recoverPreview) + "/" + Integer.toString(recoverFinal));
		}

		// Slots already reached by the skill stage use the "d" variant
		if (!card.sideEffectA.equalsIgnoreCase("無")) {
			if (card.skillStage == 0) {
				exSlot1.setBackgroundResource(R.drawable.icon_ex_1);
				exSlot2.setBackgroundResource(R.drawable.icon_ex_2);
				exSlot3.setBackgroundResource(R.drawable.icon_ex_3);
				exSlot4.setBackgroundResource(R.drawable.icon_ex_4);
				exBigButton.setBackgroundResource(R.drawable.icon_ex_o);
			} else if (card.skillStage == 1) {
				exSlot1.setBackgroundResource(R.drawable.icon_ex_1d);
				exSlot2.setBackgroundResource(R.drawable.icon_ex_2);
				exSlot3.setBackgroundResource(R.drawable.icon_ex_3);
				exSlot4.setBackgroundResource(R.drawable.icon_ex_4);
				exBigButton.setBackgroundResource(R.drawable.icon_ex_o);
			} else if (card.skillStage == 2) {
				exSlot1.setBackgroundResource(R.drawable.icon_ex_1d);
				exSlot2.setBackgroundResource(R.drawable.icon_ex_2d);
				exSlot3.setBackgroundResource(R.drawable.icon_ex_3);
				exSlot4.setBackgroundResource(R.drawable.icon_ex_4);
				exBigButton.setBackgroundResource(R.drawable.icon_ex_o);
			} else if (card.skillStage == 3) {
				exSlot1.setBackgroundResource(R.drawable.icon_ex_1d);
				exSlot2.setBackgroundResource(R.drawable.icon_ex_2d);
				exSlot3.setBackgroundResource(R.drawable.icon_ex_3d);
				exSlot4.setBackgroundResource(R.drawable.icon_ex_4);
				exBigButton.setBackgroundResource(R.drawable.icon_ex_o);
			} else if (card.skillStage == 4) {
				exSlot1.setBackgroundResource(R.drawable.icon_ex_1d);
				exSlot2.setBackgroundResource(R.drawable.icon_ex_2d);
				exSlot3.setBackgroundResource(R.drawable.icon_ex_3d);
				exSlot4.setBackgroundResource(R.drawable.icon_ex_4d);
				exBigButton.setBackgroundResource(R.drawable.icon_ex_o);
			} else if (card.skillStage == 5) {
				exSlot1.setBackgroundResource(R.drawable.icon_ex_1d);
				exSlot2.setBackgroundResource(R.drawable.icon_ex_2d);
				exSlot3.setBackgroundResource(R.drawable.icon_ex_3d);
				exSlot4.setBackgroundResource(R.drawable.icon_ex_4d);
				exBigButton.setBackgroundResource(R.drawable.icon_ex_od);
			}
		}
		// The image is chosen by the same max-level and level-mode-1 test used for stat
		// highlighting. It is set even when bindData has hidden the icon because card.specialText
		// is empty.
		if (card.level == card.maxLevel && card.levelMode == 1) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_show_max_ex), maxExIcon, maxExIcon.getLayoutParams().width, maxExIcon.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
		} else {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_show_max_ex_x), maxExIcon, maxExIcon.getLayoutParams().width, maxExIcon.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
		}

		// Both panels read card.skillStage and the side-effect lists. updateSkillIcons also reads
		// currentIndex, which bindData sets to 1 before this call.
		updateSkillIcons();
		updateSecondSkill();
	}

	/**
	 * The overlay is 1% of the width wide, so scaling X by 100 around its horizontal center
	 * stretches it across the full width in 100 ms while Y stays at 1. Because fillAfter is false,
	 * the strip returns to its thin shape afterwards. The listener object is handed this fragment.
	 */
	final void playFlashAnimation() {
		flashOverlay.setVisibility(View.VISIBLE);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 100.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
		scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setDuration(100);
		scaleAnimation.setAnimationListener(new HideViewAnimationListener(this));
		flashOverlay.startAnimation(scaleAnimation);
	}

	/**
	 * Builds a dialog from dialog_ex that lists ExSkillAdapter rows for card. The same sizing
	 * block appears in showBreakDialog, showDoubleStrengthDialog and onCreateView, so the four
	 * copies must change together to keep the same status-bar rule.
	 */
	final void showExDialog() {
		Dialog exDialog = new Dialog(getActivity(), R.style.ThemeDialog);
		exDialog.setContentView(R.layout.dialog_ex);
		LinearLayout rootLayout = exDialog.findViewById(R.id.linearLayoutRoot);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float screenWidth = displaymetrics.widthPixels;
		float screenHeight = displaymetrics.heightPixels;
		int statusBarHeight = 0;
		// Looks up the system status_bar_height dimension by name. An id of 0 means the platform
		// has none, and the height stays 0 until the check below.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		float densityDP = getResources().getDisplayMetrics().density;
		int bottomButtonHeight = (int) (25 * densityDP);
		// A missing height, or one above 25 dp, is replaced by exactly 25 dp. At density 3 the cap
		// is 75 pixels, so 96 becomes 75 and 72 stays 72.
		if (statusBarHeight == 0 || statusBarHeight > (int) (25 * densityDP)) {
			statusBarHeight = bottomButtonHeight;
		}
		float totalHeight = screenHeight - statusBarHeight;
		// The cast needs linearLayoutRoot to sit inside a LinearLayout in dialog_ex. The params
		// object is changed in place before show, giving 95% of the width and 80% of the height
		// left under the status bar.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
		layoutParams.height = (int) (totalHeight * 0.8f);
		layoutParams.width = (int) (screenWidth * 0.95f);
		ListView exList = exDialog.findViewById(R.id.listView1);
		AutoResizeToCorpInsideTextView dialogTitle = exDialog.findViewById(R.id.textView1);
		dialogTitle.setMaxTextSize(60.0f);
		dialogTitle.setText("昇華能力");
		// Row content comes entirely from the adapter built on card. The confirm button's listener
		// receives both this fragment and the dialog.
		exList.setAdapter(new ExSkillAdapter(getActivity(), card));
		((Button) exDialog.findViewById(R.id.buttonConfirm)).setOnClickListener(new ShowCardsFirstDismissListener(this, exDialog));
		// The extra stage button keeps the layout's own setting unless card.extraText has text;
		// only then does it become visible and get a listener.
		if (card.extraText.length() > 0) {
			Button exButton = exDialog.findViewById(R.id.buttonExStage);
			exButton.setOnClickListener(new OpenRoundDataTitleListener(this));
			exButton.setVisibility(View.VISIBLE);
		}
		exDialog.show();
	}

	/**
	 * Uses the same dialog and sizing as showExDialog, with a different title and
	 * LimitBreakAdapter rows. The stage button is shown and relabelled only when card.passiveB has
	 * text.
	 */
	final void showBreakDialog() {
		Dialog exDialog = new Dialog(getActivity(), R.style.ThemeDialog);
		exDialog.setContentView(R.layout.dialog_ex);
		LinearLayout rootLayout = exDialog.findViewById(R.id.linearLayoutRoot);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float screenWidth = displaymetrics.widthPixels;
		float screenHeight = displaymetrics.heightPixels;
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		float densityDP = getResources().getDisplayMetrics().density;
		int bottomButtonHeight = (int) (25 * densityDP);
		if (statusBarHeight == 0 || statusBarHeight > (int) (25 * densityDP)) {
			statusBarHeight = bottomButtonHeight;
		}
		float totalHeight = screenHeight - statusBarHeight;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
		layoutParams.height = (int) (totalHeight * 0.8f);
		layoutParams.width = (int) (screenWidth * 0.95f);
		ListView exList = exDialog.findViewById(R.id.listView1);
		AutoResizeToCorpInsideTextView dialogTitle = exDialog.findViewById(R.id.textView1);
		dialogTitle.setMaxTextSize(60.0f);
		dialogTitle.setText("極限突破能力");
		exList.setAdapter(new LimitBreakAdapter(getActivity(), card));
		((Button) exDialog.findViewById(R.id.buttonConfirm)).setOnClickListener(new ShowCardsSecondDismissListener(this, exDialog));
		if (card.passiveB.length() > 0) {
			Button exButton = exDialog.findViewById(R.id.buttonExStage);
			exButton.setOnClickListener(new OpenRoundDataListListener(this));
			exButton.setText("突破關卡");
			exButton.setVisibility(View.VISIBLE);
		}
		exDialog.show();
	}

	/**
	 * Uses the same dialog and sizing as showExDialog and lists MaxExAdapter rows. This dialog
	 * never reveals the stage button.
	 */
	final void showDoubleStrengthDialog() {
		Dialog exDialog = new Dialog(getActivity(), R.style.ThemeDialog);
		exDialog.setContentView(R.layout.dialog_ex);
		LinearLayout rootLayout = exDialog.findViewById(R.id.linearLayoutRoot);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float screenWidth = displaymetrics.widthPixels;
		float screenHeight = displaymetrics.heightPixels;
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		float densityDP = getResources().getDisplayMetrics().density;
		int bottomButtonHeight = (int) (25 * densityDP);
		if (statusBarHeight == 0 || statusBarHeight > (int) (25 * densityDP)) {
			statusBarHeight = bottomButtonHeight;
		}
		float totalHeight = screenHeight - statusBarHeight;
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
		layoutParams.height = (int) (totalHeight * 0.8f);
		layoutParams.width = (int) (screenWidth * 0.95f);
		ListView exList = exDialog.findViewById(R.id.listView1);
		AutoResizeToCorpInsideTextView dialogTitle = exDialog.findViewById(R.id.textView1);
		dialogTitle.setMaxTextSize(60.0f);
		dialogTitle.setText("雙滿級強化");
		exList.setAdapter(new MaxExAdapter(getActivity(), card));
		((Button) exDialog.findViewById(R.id.buttonConfirm)).setOnClickListener(new ShowCardsThirdDismissListener(this, exDialog));
		exDialog.show();
	}

	/**
	 * Fills the first skill panel for currentIndex by picking a CardIcon and setting the name, the
	 * optional index icon, the description and the turn counts. At index 1, the upgraded skill
	 * named by skillDescA or passiveC may replace the listed one once card.skillStage has reached
	 * it.
	 */
	final void updateSkillIcons() {
		String[] skillNames = card.subtitle.split(",");
		int totalSkills = skillNames.length;
		// The guard is needed because splitting an empty string yields one empty entry, which
		// would count as a skill. Subtitle A,B with an empty skillTextB gives a total of 2; with
		// skillTextB C the total is 3.
		if (card.skillTextB.length() > 0) {
			totalSkills = totalSkills + card.skillTextB.split(",").length;
		}
		// Split even when empty, because it is read only when currentIndex is past the subtitle
		// names.
		String[] skillNamesExtra = card.skillTextB.split(",");
		CardIcon principleIcon = AppPaths.getInstance().getNormal(card.skillDescA);
		CardIcon abilityIcon = AppPaths.getInstance().getNormal(card.passiveC);
		// Cleared so the choice from a previous index or bind cannot carry over.
		currentIcon = null;
		if (currentIndex == 1) {
			// The passiveC skill wins at stage 5 or above when passiveA names it. Otherwise
			// skillDescA is tested against the side-effect list of each reached stage. Those four
			// branches all do the same thing, so their order does not change the outcome.
			if (abilityIcon != null && card.skillStage >= 5 && card.passiveA.contains(abilityIcon.name)) {
				skillNameText.setTextColor(0xffffff00);
				currentIcon = abilityIcon;
			} else {
				if (principleIcon != null && card.skillStage >= 4 && card.sideEffectD.contains(principleIcon.name)) {
					skillNameText.setTextColor(0xffffff00);
				} else if (principleIcon != null && card.skillStage >= 3 && card.sideEffectC.contains(principleIcon.name)) {
					skillNameText.setTextColor(0xffffff00);
				} else if (principleIcon != null && card.skillStage >= 2 && card.sideEffectB.contains(principleIcon.name)) {
					skillNameText.setTextColor(0xffffff00);
				} else if (principleIcon != null && card.skillStage >= 1 && card.sideEffectA.contains(principleIcon.name)) {
					skillNameText.setTextColor(0xffffff00);
				} else {
					skillNameText.setTextColor(0xffffffff);
					// Not highlighted: the skill is looked up below by its own name.
					principleIcon = null;
				}
				currentIcon = principleIcon;
			}
		} else {
			skillNameText.setTextColor(0xffffffff);
		}
		// The index icon appears when there is more than one subtitle name or any skillTextB name.
		if (skillNames.length > 1 || card.skillTextB.length() > 0) {
			String iconString;
			// Past the subtitle names, the icon is looked up from skillTextB and always replaces
			// any upgrade picked above. Within the subtitle names, a highlighted upgrade is kept.
			if (currentIndex > skillNames.length) {
				iconString = "icon_com" + (currentIndex - skillNames.length);
				currentIcon = AppPaths.getInstance().getNormal(skillNamesExtra[currentIndex - skillNames.length - 1]);
			} else {
				iconString = "icon_act" + currentIndex;
				if (currentIcon == null) currentIcon = AppPaths.getInstance().getNormal(skillNames[currentIndex - 1]);
			}
			// With subtitle A,B and skillTextB C (total 3), index 1 gives icon_act1_act, index 2
			// gives icon_act2_com and index 3 gives icon_com1_act. Without skillTextB, index 2
			// gives icon_act2_act because it equals the total.
			if (currentIndex >= skillNames.length && currentIndex != totalSkills) iconString += "_com";
			else iconString += "_act";
			// The leading spaces keep the name clear of skillIcon, which spans 0.058 to 0.231 of
			// the width while the name starts at 0.2.
			skillNameText.setText("     " + currentIcon.name);
			skillIcon.setVisibility(View.VISIBLE);
			// Resolved by name at run time; a missing drawable gives id 0 instead of an error.
			int resIcon = getResources().getIdentifier(iconString, "drawable", getActivity().getPackageName());
			skillIcon.setImageResource(resIcon);
		} else {
			// With a single skill, a highlighted icon is kept as above, else it is looked up from
			// the first name, and the index icon is hidden.
			if (currentIcon == null) currentIcon = AppPaths.getInstance().getNormal(skillNames[0]);
			skillNameText.setText(currentIcon.name);
			skillIcon.setVisibility(View.GONE);
		}
		// getNormal must return an icon for every name that reaches this point, because currentIcon
		// is dereferenced without a null check.
		descriptionView.setText(BoardSpan.buildSpannable(getActivity(), currentIcon.description));
		// Reset to the top so a newly shown skill is not left scrolled down from the previous one.
		descriptionView.scrollTo(0, 0);
		// LinkMovementMethod extends ScrollingMovementMethod, so it keeps the scrolling set in
		// onCreateView and also makes the spans clickable. The transparent highlight stops a tap
		// from tinting the text.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		descriptionView.setHighlightColor(Color.TRANSPARENT);
		// Both counts are lowered by card.cooldownRecover and turn yellow when it is positive;
		// turns 8, maxTurns 12 and recovery 2 show 6 and 10.
		turnText.setText(Integer.toString(currentIcon.turns - card.cooldownRecover));
		turnMaxText.setText(Integer.toString(currentIcon.maxTurns - card.cooldownRecover));
		if (card.cooldownRecover > 0) {
			turnText.setTextColor(0xffffff00);
			turnMaxText.setTextColor(0xffffff00);
		} else {
			turnText.setTextColor(0xffffffff);
			turnMaxText.setTextColor(0xffffffff);
		}
	}

	/**
	 * Fills the second skill panel from getLeader. The skillTextD entry is used and highlighted
	 * when a reached stage's side-effect list names it. Otherwise the panel falls back to
	 * card.skillName in white, and that fallback is dereferenced without a check, so getLeader
	 * must find that name.
	 */
	private void updateSecondSkill() {
		Character newChar = AppPaths.getInstance().getLeader(card.skillTextD);
		// The four highlight branches have the same effect; only whether any reached stage names
		// the skill matters.
		if (newChar != null && card.skillStage >= 4 && card.sideEffectD.contains(newChar.name)) {
			secondSkillName.setTextColor(0xffffff00);
		} else if (newChar != null && card.skillStage >= 3 && card.sideEffectC.contains(newChar.name)) {
			secondSkillName.setTextColor(0xffffff00);
		} else if (newChar != null && card.skillStage >= 2 && card.sideEffectB.contains(newChar.name)) {
			secondSkillName.setTextColor(0xffffff00);
		} else if (newChar != null && card.skillStage >= 1 && card.sideEffectA.contains(newChar.name)) {
			secondSkillName.setTextColor(0xffffff00);
		} else {
			// The fallback replaces newChar even when getLeader found a skillTextD entry that no
			// reached stage names.
			newChar = AppPaths.getInstance().getLeader(card.skillName);
			secondSkillName.setTextColor(0xffffffff);
		}
		secondSkillName.setText(newChar.name);
		String tempDescription = newChar.description;
		secondSkillDesc.setText(BoardSpan.buildSpannable(getActivity(), tempDescription));
		secondSkillDesc.setMovementMethod(LinkMovementMethod.getInstance());
		secondSkillDesc.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * Fills every view from card and wires the click listeners, each listener object receiving
	 * this fragment. It needs the views from onCreateView, which calls it last.
	 */
	public void bindData() {
		// A null card means neither saved state nor the arguments held one under mCard; the host
		// activity is closed and nothing is bound.
		if (card == null) {
			getActivity().finish();
			return;
		}

		// Copies onto card itself, so these values persist in the object saved by
		// onSaveInstanceState and are what updateStats reads.
		if (combineCard != null) {
			card.setLevel(combineCard.level);
			card.setSkillLevel(combineCard.skillStage);
			card.setLevelMode(combineCard.levelMode);
		}

		moreButton.setOnClickListener(new ShowCardInfoListener(this));

		// Team combos are looked up by card.abilityCode. An empty result hides the combo button
		// here, though the story step below may reuse that button.
		final List potentialCardCombo = AppPaths.getInstance().getTeamCombosByCard(card.abilityCode);
		if (potentialCardCombo.size() == 0) {
			teamComboIcon.setVisibility(View.GONE);
		} else {
			teamComboIcon.setImageResource(R.drawable.btn_team_combo);
			teamComboIcon.setVisibility(View.VISIBLE);
			teamComboIcon.setOnClickListener(new SendCardsToTeamListener(this, potentialCardCombo));
		}

		// With story art and combos, the story button uses its own slot at 0.605. With no combos,
		// it takes over the combo slot at 0.745 with a different listener, and its own slot is
		// hidden. Without story art, the combo button keeps the state set above.
		if (card.getImageName().length() > 0) {
			if (potentialCardCombo.size() != 0) {
				storyIcon.setImageResource(R.drawable.btn_story_new);
				storyIcon.setVisibility(View.VISIBLE);
				storyIcon.setOnClickListener(new ShareCardAltListener(this));
			} else {
				teamComboIcon.setImageResource(R.drawable.btn_story_new);
				teamComboIcon.setVisibility(View.VISIBLE);
				teamComboIcon.setOnClickListener(new ShareCardListener(this));
				storyIcon.setVisibility(View.GONE);
			}
		} else {
			storyIcon.setVisibility(View.GONE);
		}

		// Empty specialText hides the max-ex icon, but updateStats still sets its image.
		if (card.specialText.equalsIgnoreCase("")) maxExIcon.setVisibility(View.GONE);
		else {
			maxExIcon.setVisibility(View.VISIBLE);
			maxExIcon.setOnClickListener(new ShowCardsRefreshListener(this));
		}

		// When sideEffectA is the 無 marker, all four slots are hidden and updateStats then skips
		// their images. Any other value shows them, with a separate listener class for each slot.
		if (card.sideEffectA.equalsIgnoreCase("無")) {
			exSlot1.setVisibility(View.GONE);
			exSlot2.setVisibility(View.GONE);
			exSlot3.setVisibility(View.GONE);
			exSlot4.setVisibility(View.GONE);
		} else {
			exSlot1.setVisibility(View.VISIBLE);
			exSlot2.setVisibility(View.VISIBLE);
			exSlot3.setVisibility(View.VISIBLE);
			exSlot4.setVisibility(View.VISIBLE);
			exSlot1.setOnClickListener(new ShowCardsUpdateListener(this));
			exSlot2.setOnClickListener(new ShowCardsUpdateAltListener(this));
			exSlot3.setOnClickListener(new ShowCardsUpdateSecondListener(this));
			exSlot4.setOnClickListener(new ShowCardsUpdateThirdListener(this));
		}

		// Shown only when passiveA has text; its image still comes from updateStats.
		if (card.passiveA.equalsIgnoreCase("")) exBigButton.setVisibility(View.GONE);
		else {
			exBigButton.setVisibility(View.VISIBLE);
			exBigButton.setOnClickListener(new CloseDialogListener(this));
		}

		// costBonus 2, 1 and 3 pick the p, g and s drawable sets, and any other value picks the
		// plain set. Within a set, bottomBg uses _a when sideEffectA is 無 and _b otherwise.
		// lowerBg uses _d when skillCooldown is nonzero and _c when it is zero.
		if (card.costBonus == 2) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_0), topBg, topBg.getLayoutParams().width, topBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_2), midBg, midBg.getLayoutParams().width, midBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_4), upperBg, upperBg.getLayoutParams().width, upperBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_5), frameBg, frameBg.getLayoutParams().width, frameBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			if (card.sideEffectA.equalsIgnoreCase("無")) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_1_a), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_1_b), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
			if (card.skillCooldown != 0) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_3_d), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_p_3_c), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
		} else if (card.costBonus == 1) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_0), topBg, topBg.getLayoutParams().width, topBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_2), midBg, midBg.getLayoutParams().width, midBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_4), upperBg, upperBg.getLayoutParams().width, upperBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_5), frameBg, frameBg.getLayoutParams().width, frameBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			if (card.sideEffectA.equalsIgnoreCase("無")) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_1_a), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_1_b), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
			if (card.skillCooldown != 0) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_3_d), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_g_3_c), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
		} else if (card.costBonus == 3) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_0), topBg, topBg.getLayoutParams().width, topBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_2), midBg, midBg.getLayoutParams().width, midBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_4), upperBg, upperBg.getLayoutParams().width, upperBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_5), frameBg, frameBg.getLayoutParams().width, frameBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			if (card.sideEffectA.equalsIgnoreCase("無")) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_1_a), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_1_b), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
			if (card.skillCooldown != 0) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_3_d), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_s_3_c), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
		} else {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_0), topBg, topBg.getLayoutParams().width, topBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_2), midBg, midBg.getLayoutParams().width, midBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_4), upperBg, upperBg.getLayoutParams().width, upperBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_5), frameBg, frameBg.getLayoutParams().width, frameBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			if (card.sideEffectA.equalsIgnoreCase("無")) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_1_a), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_1_b), bottomBg, bottomBg.getLayoutParams().width, bottomBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
			if (card.skillCooldown != 0) {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_3_d), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			} else {
				imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg_3_c), lowerBg, lowerBg.getLayoutParams().width, lowerBg.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
			}
		}
		// card.hpStat is passed as the type code, so only values 0 to 4 change typeIconBg.
		setTypeIcon(card.hpStat, typeIconBg);
		titleText.setText(card.typeCode);
		// cardIcon gets the star image for getFinalStarLevel and is darkened by a multiply filter
		// with 0x222222. nameIconOverlay sits in the same rectangle and is added later, so it
		// draws the baseHp star image undimmed on top.
		setStarIcon(card.getFinalStarLevel(getActivity()), cardIcon);
		cardIcon.getDrawable().setColorFilter(0xff222222, PorterDuff.Mode.MULTIPLY);
		setStarIcon(card.baseHp, nameIconOverlay);
		costText.setText(Integer.toString(card.attackStat));
		// An empty skillTextC hides the skin button.
		if (card.skillTextC.equalsIgnoreCase("")) {
			changeSkinButton.setVisibility(View.GONE);
		} else {
			changeSkinButton.setVisibility(View.VISIBLE);
			changeSkinButton.setOnClickListener(new CardListDialogOpener(this));
		}

		// The previous stage is shown unless this card is a variant of it or one part of a combination
		boolean isEvolutionFlag = false;
		// getBaseCard gives the previous stage or null. evolutionIds and skillTypes are parallel
		// lists separated by $, and the loop indexes skillTypes by each id's position, so
		// skillTypes needs at least as many entries. Base ids 101$102 with types 0$5 hide the row
		// for card 102 but not for card 101.
		Card baseCard = card.getBaseCard();
		if (baseCard != null) {
			isEvolutionFlag = true;
			// This quick test on the whole list decides whether the per-entry check runs; the loop
			// then matches exact entries.
			if (baseCard.skillTypes.contains("5") || baseCard.skillTypes.contains("6") || baseCard.skillTypes.contains("7")) {
				String[] tempIDs = baseCard.evolutionIds.split("\\$");
				String[] tempsubs = baseCard.skillTypes.split("\\$");
				for (int i = 0; i < tempIDs.length; i++) {
					if (tempIDs[i].equalsIgnoreCase(card.cardId) && (tempsubs[i].equalsIgnoreCase("5") || tempsubs[i].equalsIgnoreCase("6") || tempsubs[i].equalsIgnoreCase("7"))) {
						isEvolutionFlag = false;
						break;
					}
				}
			} else if (baseCard.skillTypes.contains("1") && combineCard != null) {
				// A base with a type 1 entry hides the row whenever a combineCard is set, without
				// checking which entry belongs to this card.
				isEvolutionFlag = false;
			}
		}
		if (isEvolutionFlag) {
			ArrayList<Card> list = new ArrayList<>();
			list.add(baseCard);
			preEvolveText.setText("前一階:");
			preEvolveText.setVisibility(View.VISIBLE);
			// Small icon URLs are imageBaseUrl plus tos_icon_, the lower-cased id and .png; the
			// same pattern serves every card icon on this page. The list passed to the listener
			// holds only the base card.
			String path1 = AppPaths.imageBaseUrl + "tos_icon_" + baseCard.cardId.toLowerCase() + ".png";
			imageLoader.displayImage(path1, preEvolveIcon, preEvolveIcon.getLayoutParams().width, preEvolveIcon.getLayoutParams().height, ImageLoader.SOURCE_PATH);
			preEvolveIcon.setOnClickListener(new OpenFilterListAtStartListener(this, list));
			preEvolveIcon.setVisibility(View.VISIBLE);
		} else {
			preEvolveText.setVisibility(View.GONE);
			preEvolveIcon.setVisibility(View.GONE);
		}

		// The change icon needs at least one evolution id and a 5, 6 or 7 in skillTypes. The first
		// of 5, 6 and 7 found decides the image, and three fixed ability codes pick alternate
		// images within their type. No final else is needed because one of the three is always
		// present here.
		if (card.evolutionIds.equals("") || !(card.skillTypes.contains("5") || card.skillTypes.contains("6") || card.skillTypes.contains("7"))) {
			changeIcon.setVisibility(View.GONE);
		} else {
			changeIcon.setVisibility(View.VISIBLE);
			if (card.skillTypes.contains("5") && card.abilityCode.equals("1947")) {
				changeIcon.setImageResource(R.drawable.icon_change_3_1);
			} else if (card.skillTypes.contains("5")) {
				changeIcon.setImageResource(R.drawable.icon_change_1);
			} else if (card.skillTypes.contains("6") && card.abilityCode.equals("1948")) {
				changeIcon.setImageResource(R.drawable.icon_change_3_2);
			} else if (card.skillTypes.contains("6")) {
				changeIcon.setImageResource(R.drawable.icon_change_2);
			} else if (card.skillTypes.contains("7") && card.abilityCode.equals("1949")) {
				changeIcon.setImageResource(R.drawable.icon_change_3_3);
			} else if (card.skillTypes.contains("7")) {
				changeIcon.setImageResource(R.drawable.icon_change_3);
			}
			changeIcon.setOnClickListener(new SwitchCardListener(this));
		}

		// Shown when this card or combineCard has a type 1 entry. If card has one and several ids,
		// the count of type 1 entries picks a whole-set image for 2, 3 or 5 pieces. Other counts,
		// or a single id, use the generic image.
		if (card.skillTypes.contains("1") || (combineCard != null && combineCard.skillTypes.contains("1"))) {
			combineIcon.setVisibility(View.VISIBLE);
			if (card.skillTypes.contains("1") && card.evolutionIds.contains("$")) {
				String[] tempIDs = card.evolutionIds.split("\\$");
				String[] tempSkillTypes = card.skillTypes.split("\\$");
				int pieces = 0;
				for (int i = 0; i < tempIDs.length; i++) {
					if (tempSkillTypes[i].equalsIgnoreCase("1")) {
						pieces++;
					}
				}
				if (pieces == 2) {
					combineIcon.setImageResource(R.drawable.btn_card_combine_2_0);
				} else if (pieces == 3) {
					combineIcon.setImageResource(R.drawable.btn_card_combine_3_0);
				} else if (pieces == 5) {
					combineIcon.setImageResource(R.drawable.btn_card_combine_5_0);
				} else {
					combineIcon.setImageResource(R.drawable.btn_card_combine);
				}
			} else if (!card.skillTypes.contains("1") && combineCard.evolutionIds.contains("$")) {
				// Reached only when card lacks type 1, so the outer test guarantees combineCard is
				// non-null. currentCardIndex is this card's 1-based place among the type 1 entries
				// and stays 0 when it is not one of them. Ids 201$202$203 with types 1$1$1 give
				// card 202 the image combine_3_2.
				String[] tempIDs = combineCard.evolutionIds.split("\\$");
				String[] tempSkillTypes = combineCard.skillTypes.split("\\$");
				int pieces = 0;
				int currentCardIndex = 0;
				for (int i = 0; i < tempIDs.length; i++) {
					if (tempSkillTypes[i].equalsIgnoreCase("1")) {
						pieces++;
						if (card.cardId.equalsIgnoreCase(tempIDs[i])) currentCardIndex = pieces;
					}
				}
				// A piece count other than 2, 3 or 5, or a position outside that count, falls back
				// to the generic image.
				if (pieces == 2) {
					if (currentCardIndex == 1) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_2_1);
					} else if (currentCardIndex == 2) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_2_2);
					} else {
						combineIcon.setImageResource(R.drawable.btn_card_combine);
					}
				} else if (pieces == 3) {
					if (currentCardIndex == 1) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_3_1);
					} else if (currentCardIndex == 2) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_3_2);
					} else if (currentCardIndex == 3) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_3_3);
					} else {
						combineIcon.setImageResource(R.drawable.btn_card_combine);
					}
				} else if (pieces == 5) {
					if (currentCardIndex == 1) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_5_1);
					} else if (currentCardIndex == 2) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_5_2);
					} else if (currentCardIndex == 3) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_5_3);
					} else if (currentCardIndex == 4) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_5_4);
					} else if (currentCardIndex == 5) {
						combineIcon.setImageResource(R.drawable.btn_card_combine_5_5);
					} else {
						combineIcon.setImageResource(R.drawable.btn_card_combine);
					}
				} else {
					combineIcon.setImageResource(R.drawable.btn_card_combine);
				}
			} else {
				combineIcon.setImageResource(R.drawable.btn_card_combine);
			}
			// One listener class serves every combination image.
			combineIcon.setOnClickListener(new NavigateCardListener(this));
		} else {
			combineIcon.setVisibility(View.GONE);
		}

		// The row hides when there is no evolution id or skillTypes is exactly 5, 6 or 7. Unlike
		// the change-icon test, these are whole-string equality checks, so a $ list that contains
		// 5 still shows the row.
		if (card.evolutionIds.equals("") || card.skillTypes.equalsIgnoreCase("5") || card.skillTypes.equalsIgnoreCase("6") || card.skillTypes.equalsIgnoreCase("7")) {
			evolveLabelText.setVisibility(View.GONE);
			evolveIcon.setVisibility(View.GONE);
			for (int i = 0; i < materialIcons.length; i++) {
				materialIcons[i].setVisibility(View.GONE);
			}
			evolveTargetIcon.setVisibility(View.GONE);
		} else {
			// A single target id gets a label chosen by the exact skillTypes value 0, 1, 2, 3, 4
			// or 8. Any other value leaves the label text from the previous bind, or the view's
			// empty initial text.
			if (!card.evolutionIds.contains("$")) {
				evolveLabelText.setVisibility(View.VISIBLE);
				evolveIcon.setVisibility(View.VISIBLE);
				if (card.skillTypes.equalsIgnoreCase("0")) {
					evolveLabelText.setText("可進化成:");
				} else if (card.skillTypes.equalsIgnoreCase("1")) {
					evolveLabelText.setText("可合體成:");
				} else if (card.skillTypes.equalsIgnoreCase("2")) {
					evolveLabelText.setText("可解放成:");
				} else if (card.skillTypes.equalsIgnoreCase("3")) {
					evolveLabelText.setText("可轉生成:");
				} else if (card.skillTypes.equalsIgnoreCase("4")) {
					evolveLabelText.setText("可異力轉換成:");
				} else if (card.skillTypes.equalsIgnoreCase("8")) {
					evolveLabelText.setText("可究極融煉成:");
				}

				String[] tempIDs = new String[0];
				ArrayList<Card> list = new ArrayList<>();
				// card.series lists material ids separated by commas. With an empty series no
				// materials are loaded, and the list holds only the target.
				if (card.series.length() > 0) {
					tempIDs = card.series.split(",");
					list = new ArrayList<Card>();
				}
				for (int i = 0; i < tempIDs.length; i++) {
					String path2 = AppPaths.imageBaseUrl + "tos_icon_" + tempIDs[i].toLowerCase() + ".png";
					imageLoader.displayImage(path2, materialIcons[i], materialIcons[i].getLayoutParams().width, materialIcons[i].getLayoutParams().height, ImageLoader.SOURCE_PATH);
					list.add(Card.findCard(tempIDs[i]));
				}
				// The target is appended after the materials, so its list position equals the
				// material count; three materials put it at index 3. Card.findCard must find
				// evolutionIds here, since the result's cardId is read without a check.
				Card newCard = Card.findCard(card.evolutionIds);
				list.add(newCard);
				String path2 = AppPaths.imageBaseUrl + "tos_icon_" + newCard.cardId.toLowerCase() + ".png";
				imageLoader.displayImage(path2, evolveTargetIcon, evolveTargetIcon.getLayoutParams().width, evolveTargetIcon.getLayoutParams().height, ImageLoader.SOURCE_PATH);

				// Each material listener gets the shared list and its own index into it.
				for (int i = 0; i < tempIDs.length; i++) {
					materialIcons[i].setOnClickListener(new OpenCardListAtPositionListener(this, list, i));
				}
				evolveTargetIcon.setOnClickListener(new OpenCardListAtFifthListener(this, list));

				// racialIcon gets a listener only when flavorText has text; its image was fixed in
				// onCreateView.
				if (card.flavorText.length() > 0) {
					racialIcon.setOnClickListener(new OpenRoundDataListener2(this));
				}
				// path2 still holds the target's icon URL, so evolveIcon shows the same image as
				// evolveTargetIcon, and its listener gets that URL.
				imageLoader.displayImage(path2, evolveIcon, evolveIcon.getLayoutParams().width, evolveIcon.getLayoutParams().height, ImageLoader.SOURCE_PATH);
				evolveIcon.setOnClickListener(new ToggleCardPanelListener(this, path2));
			} else {
				// Several target ids get a generic label, a drawable found by the name tos_icon_0
				// and a listener that takes only this fragment.
				evolveLabelText.setVisibility(View.VISIBLE);
				evolveIcon.setVisibility(View.VISIBLE);
				evolveLabelText.setText("派生:");
				int resIcon = getActivity().getResources().getIdentifier("tos_icon_0", "drawable", getActivity().getPackageName());
				imageLoader.displayImage(Integer.toString(resIcon), evolveIcon, evolveIcon.getLayoutParams().width, evolveIcon.getLayoutParams().height, ImageLoader.SOURCE_DRAWABLE);
				evolveIcon.setOnClickListener(new ShowCardDetailsDialogListener(this));
			}
		}

		// Empty skillDescExtra hides the drop icon.
		if (!card.skillDescExtra.equals("")) {
			dropIcon.setVisibility(View.VISIBLE);
			dropIcon.setOnClickListener(new OpenCardDropListener(this));
		} else {
			dropIcon.setVisibility(View.GONE);
		}

		// Both skill names get a background and a picker listener, with one listener class tied to
		// each panel.
		skillNameText.setBackgroundResource(R.drawable.icon_num_bg);
		skillNameText.setOnClickListener(new PickNormalIconListener(this));
		secondSkillName.setBackgroundResource(R.drawable.icon_num_bg);
		secondSkillName.setOnClickListener(new PickLeaderIconListener(this));
		// The race drawable is found by name from Card.getRaceCode; if no drawable matches, id 0
		// clears the background.
		int raceIconId = getActivity().getResources().getIdentifier("icon_card_race_" + Card.getRaceCode(card.race), "drawable", getActivity().getPackageName());
		raceIcon.setBackgroundResource(raceIconId);
		// Codes 0 to 5 and 8 show the race in white; every other code shows it in yellow.
		switch (Card.getRaceCode(card.race)) {
			case 0:
				raceText.setTextColor(0xffffffff);
				break;
			case 1:
				raceText.setTextColor(0xffffffff);
				break;
			case 2:
				raceText.setTextColor(0xffffffff);
				break;
			case 3:
				raceText.setTextColor(0xffffffff);
				break;
			case 4:
				raceText.setTextColor(0xffffffff);
				break;
			case 5:
				raceText.setTextColor(0xffffffff);
				break;
			case 8:
				raceText.setTextColor(0xffffffff);
				break;
			default:
				raceText.setTextColor(0xffffff00);
		}
		raceText.setText(card.race);

		// Ids containing an uppercase S, P, V, M or N are shown as they are, and others get the
		// No. prefix, so 1234 becomes No. 1234. contains is case-sensitive, so lowercase letters
		// still get the prefix.
		if (card.cardId.contains("S") || card.cardId.contains("P") || card.cardId.contains("V") || card.cardId.contains("M") || card.cardId.contains("N")) {
			numberText.setText(card.cardId);
		} else {
			numberText.setText("No. " + card.cardId);
		}

		// Must be set before updateStats, since updateSkillIcons reads skillNames[currentIndex -
		// 1] and would fail with 0. A rebind therefore always starts on the first skill.
		currentIndex = 1;
		skillIcon.setOnClickListener(new CycleIndexListener(this));

		updateStats();
		// The large art is loaded last, through its own loader, from imageBaseUrl plus tos_image_,
		// the lower-cased id and .jpg.
		String path1 = AppPaths.imageBaseUrl + "tos_image_" + card.cardId.toLowerCase() + ".jpg";
		artLoader.displayImage(path1, artImage, artImage.getLayoutParams().width, artImage.getLayoutParams().height, ImageLoader.SOURCE_PATH);
	}

	/**
	 * Creates the whole view tree in code and then binds it. The layout weight_to_absolute
	 * supplies only a RelativeLayout root, and every other view is made here. Add order sets
	 * drawing order, so later views draw over earlier ones.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageLoader = new ImageLoader(getActivity(), -1);
		artLoader = new ImageLoader(getActivity(), -1);

		// newInstance sets no arguments, so the caller must supply arguments holding the card
		// under "mCard" before this runs. A re-created page takes the card it saved, which may be
		// a switched form.
		card = (savedInstanceState != null ? savedInstanceState : getArguments()).getParcelable("mCard");
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.weight_to_absolute, container, false);
		RelativeLayout rootLayout = rootView.findViewById(R.id.relativeLayoutRoot);
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		float screenWidth = displaymetrics.widthPixels;
		float screenHeight = displaymetrics.heightPixels;
		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		float densityDP = getResources().getDisplayMetrics().density;
		int bottomButtonHeight = (int) (25 * densityDP);
		if (statusBarHeight == 0 || statusBarHeight > (int) (25 * densityDP)) {
			statusBarHeight = bottomButtonHeight;
		}
		float totalHeight = screenHeight - statusBarHeight;
		// A further 44 dp is taken off the height. At density 3, a 1920-pixel screen with a
		// 72-pixel status bar leaves 1920 - 72 - 132 = 1716.
		totalHeight -= (int) (44 * densityDP);

		float heightRatio = 1.0f;
		float paddingRatio = 0.0f;
		int newWidth = (int) screenWidth;
		int newHeight = (int) totalHeight;
		// A space taller than 1.5 times its width keeps the full width, sets the card height to
		// 1.5 times the width and puts the rest into paddingRatio, so heightRatio + paddingRatio =
		// 1. For example, 1080 by 1716 gives heightRatio 1620 / 1716 = 0.944 and paddingRatio
		// 0.056. A wider space keeps the height, narrows the width to height / 1.5 and has no
		// padding.
		if (totalHeight / screenWidth >= 1.5f) {
			newWidth = (int) screenWidth;
			newHeight = (int) totalHeight;
			heightRatio = (screenWidth * 1.5f) / newHeight;
			paddingRatio = (newHeight - screenWidth * 1.5f) / newHeight;
		} else {
			newWidth = (int) ((float) totalHeight / 1.5f);
			newHeight = (int) totalHeight;
			paddingRatio = 0.0f;
		}

		// All fractions below are of newWidth horizontally and newHeight vertically. Vertical
		// fractions are multiplied by heightRatio so the card keeps its 1:1.5 shape.
		layoutHelper = new LayoutScaler(getActivity(), rootLayout, newWidth, newHeight);

		// The art is added first so the background layers added after it draw over it.
		artImage = layoutHelper.createEmptyImageView(0, 0.10f * heightRatio, 1.0f, 0.49f * heightRatio, ScaleType.CENTER_CROP);
		rootLayout.addView(artImage);

		// Each background layer is 0.002 taller than the distance to the next layer's top, so
		// neighbouring layers overlap slightly.
		topBg = layoutHelper.createEmptyImageView(0, 0, 1.0f, 0.69f * heightRatio + 0.002f, ScaleType.FIT_XY);
		rootLayout.addView(topBg);

		bottomBg = layoutHelper.createEmptyImageView(0, 0.69f * heightRatio, 1.0f, 0.0475f * heightRatio + 0.002f, ScaleType.FIT_XY);
		rootLayout.addView(bottomBg);

		// Half the padding goes into midBg and the first description box, and the other half into
		// upperBg and the second box. frameBg and numberText are pushed down by the whole padding,
		// so frameBg ends at heightRatio + paddingRatio, the bottom of the area.
		midBg = layoutHelper.createEmptyImageView(0, 0.7375f * heightRatio, 1.0f, 0.0883f * heightRatio + paddingRatio / 2.0f + 0.002f, ScaleType.FIT_XY);
		rootLayout.addView(midBg);

		lowerBg = layoutHelper.createEmptyImageView(0, 0.8258f * heightRatio + paddingRatio / 2.0f, 1.0f, 0.0483f * heightRatio + 0.002f, ScaleType.FIT_XY);
		rootLayout.addView(lowerBg);

		upperBg = layoutHelper.createEmptyImageView(0, 0.8741f * heightRatio + paddingRatio / 2.0f, 1.0f, 0.09f * heightRatio + paddingRatio / 2.0f + 0.002f, ScaleType.FIT_XY);
		rootLayout.addView(upperBg);

		frameBg = layoutHelper.createEmptyImageView(0, 0.9641f * heightRatio + paddingRatio, 1.0f, 0.0359f * heightRatio + 0.002f, ScaleType.FIT_XY);
		rootLayout.addView(frameBg);

		typeIconBg = layoutHelper.createEmptyImageView(0, 0 * heightRatio, 0.21f, 0.13f * heightRatio, ScaleType.FIT_XY);
		rootLayout.addView(typeIconBg);

		titleText = layoutHelper.createTextView(0.21f, 0.0195f * heightRatio, 0.65f, 0.0455f * heightRatio);
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setShadowLayer(1, -2, -2, Color.BLACK);
		titleText.setTextColor(Color.WHITE);
		titleText.setSingleLine(true);
		rootLayout.addView(titleText);

		// cardIcon and nameIconOverlay share one rectangle; the overlay is added second so it
		// draws on top.
		cardIcon = layoutHelper.createEmptyImageView(0.21f, 0.065f * heightRatio, 0.65f, 0.0325f * heightRatio, ScaleType.FIT_START);
		rootLayout.addView(cardIcon);
		nameIconOverlay = layoutHelper.createEmptyImageView(0.21f, 0.065f * heightRatio, 0.65f, 0.0325f * heightRatio, ScaleType.FIT_START);
		rootLayout.addView(nameIconOverlay);

		moreButton = layoutHelper.createEmptyImageView(0.85f, 0.0155f * heightRatio, 0.1f, 0.0585f * heightRatio, ScaleType.FIT_CENTER);
		moreButton.setImageResource(R.drawable.btn_more);
		rootLayout.addView(moreButton);

		costText = layoutHelper.createTextView(0.83f, 0.0715f * heightRatio, 0.1f, 0.0585f * heightRatio);
		costText.setGravity(Gravity.CENTER);
		costText.setShadowLayer(1, 2, 2, Color.BLACK);
		costText.setTextColor(Color.WHITE);
		costText.setSingleLine(true);
		rootLayout.addView(costText);

		maxExIcon = layoutHelper.createScaledImageView(0.855f, 0.127f * heightRatio, 0.1002f, 0.066f * heightRatio, -1, -1, ScaleType.FIT_CENTER);
		rootLayout.addView(maxExIcon);
		// storyIcon and teamComboIcon overlap horizontally. bindData moves the story image into
		// the combo slot when there are no combos.
		storyIcon = layoutHelper.createEmptyImageView(0.605f, 0.5205f * heightRatio, 0.2166f, 0.066f * heightRatio, ScaleType.FIT_CENTER);
		rootLayout.addView(storyIcon);
		teamComboIcon = layoutHelper.createEmptyImageView(0.745f, 0.5205f * heightRatio, 0.2166f, 0.066f * heightRatio, ScaleType.FIT_CENTER);
		rootLayout.addView(teamComboIcon);
		changeSkinButton = layoutHelper.createScaledImageView(0.855f, 0.45626f * heightRatio, 0.1002f, 0.066f * heightRatio, R.drawable.icon_chang_skin, -1, ScaleType.FIT_CENTER);
		rootLayout.addView(changeSkinButton);
		// changeIcon and combineIcon share a position, and bindData sets each one's visibility
		// separately.
		changeIcon = layoutHelper.createScaledImageView(0.235f, 0.53f * heightRatio, 0.2f, 0.058f * heightRatio, -1, -1, ScaleType.FIT_CENTER);
		rootLayout.addView(changeIcon);
		combineIcon = layoutHelper.createScaledImageView(0.235f, 0.53f * heightRatio, 0.28f, 0.058f * heightRatio, -1, -1, ScaleType.FIT_CENTER);
		combineIcon.setImageResource(R.drawable.btn_card_combine);
		rootLayout.addView(combineIcon);

		preEvolveText = layoutHelper.createTextView(0.07f, 0.13f * heightRatio, 0.86f, 0.0287f * heightRatio);
		preEvolveText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		preEvolveText.setShadowLayer(1, 2, 2, Color.BLACK);
		preEvolveText.setTextColor(Color.WHITE);
		preEvolveText.setSingleLine(true);
		preEvolveText.setVisibility(View.GONE);
		rootLayout.addView(preEvolveText);
		preEvolveIcon = layoutHelper.createEmptyImageView(0.07f, 0.1587f * heightRatio, 0.1376f, 0.0925f * heightRatio, ScaleType.FIT_CENTER);
		preEvolveIcon.setPadding(5, 5, 5, 5);
		rootLayout.addView(preEvolveIcon);
		evolveLabelText = layoutHelper.createTextView(0.07f, 0.26f * heightRatio, 0.86f, 0.0287f * heightRatio);
		evolveLabelText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		evolveLabelText.setShadowLayer(1, 2, 2, Color.BLACK);
		evolveLabelText.setTextColor(Color.WHITE);
		evolveLabelText.setSingleLine(true);
		evolveLabelText.setVisibility(View.GONE);
		rootLayout.addView(evolveLabelText);
		evolveIcon = layoutHelper.createEmptyImageView(0.07f, 0.2887f * heightRatio, 0.1376f, 0.0925f * heightRatio, ScaleType.FIT_CENTER);
		evolveIcon.setPadding(5, 5, 5, 5);
		rootLayout.addView(evolveIcon);

		// Material slots step right by one icon width, from 0.2076 for the first to 0.758 for the
		// fifth, and all start invisible.
		for (int i = 0; i < 5; i++) {
			materialIcons[i] = layoutHelper.createEmptyImageView(0.07f + 0.1376f * (i + 1), 0.2887f * heightRatio, 0.1376f, 0.0925f * heightRatio, ScaleType.FIT_CENTER);
			materialIcons[i].setVisibility(View.INVISIBLE);
			rootLayout.addView(materialIcons[i]);
		}
		evolveTargetIcon = layoutHelper.createEmptyImageView(0.07f, 0.3912f * heightRatio, 0.1376f, 0.0925f * heightRatio, ScaleType.FIT_CENTER);
		evolveTargetIcon.setVisibility(View.INVISIBLE);
		racialIcon = layoutHelper.createScaledImageView(0.2076f, 0.3912f * heightRatio, 0.1376f, 0.0925f * heightRatio, R.drawable.tos_icon_b, -1, ScaleType.FIT_CENTER);
		racialIcon.setVisibility(View.INVISIBLE);
		rootLayout.addView(racialIcon);
		dropIcon = layoutHelper.createScaledImageView(0.07f, 0.486f * heightRatio, 0.0688f, 0.0462f * heightRatio, R.drawable.icon_card_drop, -1, ScaleType.FIT_CENTER);
		dropIcon.setVisibility(View.INVISIBLE);
		dropIcon.setPadding(5, 5, 5, 5);
		rootLayout.addView(dropIcon);
		rootLayout.addView(evolveTargetIcon);
		levelText = layoutHelper.createTextView(0.12f, 0.54f * heightRatio, 0.095f, 0.055f * heightRatio);
		levelText.setGravity(Gravity.RIGHT);
		levelText.setShadowLayer(1, 2, 2, Color.BLACK);
		levelText.setTextColor(Color.WHITE);
		levelText.setSingleLine(true);
		rootLayout.addView(levelText);
		maxLevelText = layoutHelper.createTextView(0.215f, 0.562f * heightRatio, 0.09f, 0.033f * heightRatio);
		maxLevelText.setShadowLayer(1, 2, 2, Color.BLACK);
		maxLevelText.setTextColor(Color.WHITE);
		maxLevelText.setSingleLine(true);
		rootLayout.addView(maxLevelText);
		hpText = layoutHelper.createTextView(0.25f, 0.606f * heightRatio, 0.24f, 0.042f * heightRatio);
		hpText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		hpText.setShadowLayer(1, 2, 2, Color.BLACK);
		hpText.setTextColor(Color.WHITE);
		hpText.setSingleLine(true);
		rootLayout.addView(hpText);
		attackText = layoutHelper.createTextView(0.69f, 0.606f * heightRatio, 0.24f, 0.042f * heightRatio);
		attackText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		attackText.setShadowLayer(1, 2, 2, Color.BLACK);
		attackText.setTextColor(Color.WHITE);
		attackText.setSingleLine(true);
		rootLayout.addView(attackText);
		recoverText = layoutHelper.createTextView(0.25f, 0.649f * heightRatio, 0.24f, 0.042f * heightRatio);
		recoverText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		recoverText.setShadowLayer(1, 2, 2, Color.BLACK);
		recoverText.setTextColor(Color.WHITE);
		recoverText.setSingleLine(true);
		rootLayout.addView(recoverText);
		raceIcon = layoutHelper.createEmptyImageView(0.528750f, 0.655f * heightRatio, 0.04125f, 0.0275f * heightRatio, ScaleType.FIT_CENTER);
		// raceIcon is created here but added after the ex buttons, so it draws above them.
		exBigButton = layoutHelper.createDefaultButton(0.6875f, 0.69f * heightRatio, 0.04125f, 0.0275f * heightRatio);

		rootLayout.addView(exBigButton);

		exSlot1 = layoutHelper.createDefaultButton(0.7475f, 0.69f * heightRatio, 0.04125f, 0.0275f * heightRatio);
		rootLayout.addView(exSlot1);

		exSlot2 = layoutHelper.createDefaultButton(0.7975f, 0.69f * heightRatio, 0.04125f, 0.0275f * heightRatio);
		rootLayout.addView(exSlot2);

		exSlot3 = layoutHelper.createDefaultButton(0.84625f, 0.69f * heightRatio, 0.04125f, 0.0275f * heightRatio);
		rootLayout.addView(exSlot3);

		exSlot4 = layoutHelper.createDefaultButton(0.89625f, 0.69f * heightRatio, 0.04125f, 0.0275f * heightRatio);
		rootLayout.addView(exSlot4);

		rootLayout.addView(raceIcon);
		raceText = layoutHelper.createTextView(0.69f, 0.649f * heightRatio, 0.24f, 0.042f * heightRatio);
		raceText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		raceText.setShadowLayer(1, 2, 2, Color.BLACK);
		raceText.setTextColor(Color.WHITE);
		raceText.setSingleLine(true);
		rootLayout.addView(raceText);
		skillNameText = layoutHelper.createTextView(0.2f, 0.708f * heightRatio, 0.46f, 0.03f * heightRatio);
		skillNameText.setGravity(Gravity.CENTER_VERTICAL);
		skillNameText.setShadowLayer(1, 2, 2, Color.BLACK);
		skillNameText.setTextColor(Color.WHITE);
		skillNameText.setSingleLine(true);
		skillNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// Marquee scrolling runs only while the view is selected, which is why setSelected(true)
		// is called.
		skillNameText.setSelected(true);
		rootLayout.addView(skillNameText);
		skillIcon = layoutHelper.createEmptyImageView(0.058f, 0.703f * heightRatio, 0.173f, 0.032f * heightRatio, ScaleType.FIT_XY);
		rootLayout.addView(skillIcon);
		turnText = layoutHelper.createTextView(0.76f, 0.8305f * heightRatio + paddingRatio / 2.0f, 0.065f, 0.024f * heightRatio);
		turnText.setGravity(Gravity.CENTER_HORIZONTAL);
		turnText.setShadowLayer(1, 2, 2, Color.BLACK);
		turnText.setTextColor(Color.WHITE);
		turnText.setSingleLine(true);
		rootLayout.addView(turnText);
		turnMaxText = layoutHelper.createTextView(0.88f, 0.8305f * heightRatio + paddingRatio / 2.0f, 0.065f, 0.024f * heightRatio);
		turnMaxText.setGravity(Gravity.CENTER_HORIZONTAL);
		turnMaxText.setShadowLayer(1, 2, 2, Color.BLACK);
		turnMaxText.setTextColor(Color.WHITE);
		turnMaxText.setSingleLine(true);
		rootLayout.addView(turnMaxText);
		descriptionView = layoutHelper.createTextView(0.065f, 0.7475f * heightRatio, 0.88f, 0.08f * heightRatio + paddingRatio / 2.0f);
		descriptionView.setShadowLayer(1, 2, 2, Color.BLACK);
		descriptionView.setTextColor(Color.WHITE);
		rootLayout.addView(descriptionView);
		secondSkillName = layoutHelper.createTextView(0.2f, 0.8439f * heightRatio + paddingRatio / 2.0f, 0.46f, 0.03f * heightRatio);
		secondSkillName.setGravity(Gravity.CENTER_VERTICAL);
		secondSkillName.setShadowLayer(1, 2, 2, Color.BLACK);
		secondSkillName.setTextColor(Color.WHITE);
		secondSkillName.setSingleLine(true);
		secondSkillName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		secondSkillName.setSelected(true);
		rootLayout.addView(secondSkillName);
		secondSkillDesc = layoutHelper.createTextView(0.065f, 0.88591f * heightRatio + paddingRatio / 2.0f, 0.88f, 0.08f * heightRatio + paddingRatio / 2.0f);
		secondSkillDesc.setShadowLayer(1, 2, 2, Color.BLACK);
		secondSkillDesc.setTextColor(Color.WHITE);
		rootLayout.addView(secondSkillDesc);
		numberText = layoutHelper.createTextView(0.45f, 0.9769f * heightRatio + paddingRatio, 0.1f, 0.02f * heightRatio);
		numberText.setGravity(Gravity.CENTER);
		numberText.setShadowLayer(1, 2, 2, Color.BLACK);
		numberText.setTextColor(Color.WHITE);
		numberText.setSingleLine(true);
		rootLayout.addView(numberText);
		// The flash strip is added last so it draws over every other view; it is half transparent
		// and hidden until playFlashAnimation.
		flashOverlay = layoutHelper.createScaledImageView(0.495f, 0 * heightRatio, 0.01f, 1.0f * heightRatio + paddingRatio, -1, R.drawable.light00, ScaleType.FIT_CENTER);
		rootLayout.addView(flashOverlay);
		flashOverlay.setAlpha(0.5f);
		flashOverlay.setVisibility(View.GONE);

		costText.getPaint().setTextSkewX(-0.25f);
		levelText.getPaint().setTextSkewX(-0.25f);
		maxLevelText.getPaint().setTextSkewX(-0.25f);
		turnText.getPaint().setTextSkewX(-0.25f);
		turnMaxText.getPaint().setTextSkewX(-0.25f);
		// Extra vertical space adds lines to the skill descriptions
		int maxLines = 3 + (int) (3 * ((paddingRatio / 2.0f) / (0.08f * heightRatio)));
		// heightRatio 0.944 and paddingRatio 0.056 give 3 + (int) (3 * 0.028 / 0.0755) = 3 + 1 = 4
		// lines; with no padding the limit stays 3.
		descriptionView.setMaxLines(maxLines);
		descriptionView.setMinTextSize(30f);
		descriptionView.setVerticalScrollBarEnabled(true);
		// The skill methods later replace this with LinkMovementMethod when they set text, and
		// that method still scrolls.
		descriptionView.setMovementMethod(new ScrollingMovementMethod());
		secondSkillDesc.setMaxLines(maxLines);
		secondSkillDesc.setMinTextSize(30f);
		secondSkillDesc.setVerticalScrollBarEnabled(true);
		secondSkillDesc.setMovementMethod(new ScrollingMovementMethod());

		// Bound last because bindData dereferences every view created above.
		bindData();
		return rootView;
	}

	/**
	 * Only card is saved, under the mCard key that onCreateView reads, and it includes any level
	 * values copied from combineCard. combineCard and currentIndex are not saved, so a re-created
	 * page binds without combineCard and starts at the first skill.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mCard", card);
	}
}
