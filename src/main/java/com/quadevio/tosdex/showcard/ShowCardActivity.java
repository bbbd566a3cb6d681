/*
 * Shows one card full-screen. onCreate builds every view inside a 2:3 work area, posts the sound
 * preload and the delayed tap-to-exit binding, then reads the card from the launch intent.
 * bindCard fills the header, image, race, leader text and number, and then calls bindStats.
 * bindStats fills the level, the computed stats and the ex-button art, resets currentStage to 1
 * and calls bindSkillInfo. bindSkillInfo picks the icon for currentStage and writes its name,
 * description and two cooldown figures. The click listeners are given this activity, and the sound
 * pool lives until onDestroy releases it.
 */
package com.quadevio.tosdex.showcard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.libs.log.AppLogger;
import com.quadevio.libs.weight.AutoResizeToCorpInsideTextView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.iconlist.CardIcon;
import com.quadevio.tosdex.iconlist.Character;
import com.quadevio.tosdex.showcards.ExSkillAdapter;
import com.quadevio.tosdex.tools.BoardSpan;

import com.quadevio.libs.image.ImageLoader;

/**
 * Deprecation warnings are suppressed for calls such as the legacy SoundPool constructor and
 * getDefaultDisplay.
 */
@SuppressWarnings("deprecation")
public class ShowCardActivity extends BaseActivity {

	/**
	 * Container that every built view is added to; RootClickBinder attaches the exit tap to it
	 * later.
	 */
	RelativeLayout rootLayout;
	/**
	 * Created in initViews with the work-area size, and used for every view position and scaled
	 * image, so it must exist before any bind method runs.
	 */
	LayoutScaler layoutHelper;
	
	ImageView cardImage;
	ImageView frameBackground;
	ImageLoader imageLoader;
	
	ImageView typeIcon;
	TextView cardName;
	ImageView rarityIcon;
	ImageView elementIcon;
	TextView costText;
	
	TextView levelText;
	TextView maxLevelText;
	TextView hpText;
	TextView attackText;
	TextView recoverText;
	TextView raceText;
	ImageView changeIcon;
	ImageView raceIcon;
	Button exButton1;
	Button exButton2;
	Button exButton3;
	Button exButton4;
	
	ImageView actionIcon;
	TextView skillName;
	TextView statOne;
	TextView statTwo;
	AutoResizeToCorpInsideTextView skillDescription;
	TextView characterName;
	AutoResizeToCorpInsideTextView detailText;
	TextView numberText;
	
	/**
	 * Holds 0 until SoundPreloader runs; the exit click passes it to play.
	 */
	int soundId;
	/**
	 * Built in the constructor with up to 4 simultaneous streams on the music stream, and released
	 * in onDestroy.
	 */
	SoundPool soundPool;

	/**
	 * Card being displayed; it is set from the intent and saved under the same mCard key in
	 * onSaveInstanceState.
	 */
	Card card;
	/**
	 * 1-based position in the combined list of subtitle tokens followed by skillTextB tokens;
	 * bindStats resets it to 1.
	 */
	int currentStage;
	
	public ShowCardActivity() {
		super();
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}
	
	/**
	 * Maps 2..10 to the matching star image; any other value, including 0 or 1, falls to the
	 * default first image, at the same 0.65 by 0.0325 size as the star rows.
	 */
	private void setStarIcon(int type, ImageView imageView){
		
		switch(type){
			default:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s1, 0.65f, 0.0325f);
				break;
			case 2:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s2, 0.65f, 0.0325f);
				break;
			case 3:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s3, 0.65f, 0.0325f);
				break;
			case 4:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s4, 0.65f, 0.0325f);
				break;
			case 5:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s5, 0.65f, 0.0325f);
				break;
			case 6:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s6, 0.65f, 0.0325f);
				break;
			case 7:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s7, 0.65f, 0.0325f);
				break;
			case 8:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s8, 0.65f, 0.0325f);
				break;
			case 9:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s9, 0.65f, 0.0325f);
				break;
			case 10:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_s10, 0.65f, 0.0325f);
				break;
		}
		
	}
	
	/**
	 * Resets the card to level 1 and skill level 0 before binding, so each call shows base values
	 * whatever the sender set.
	 */
	private void readCardFromIntent(Intent newIntent){
		
		Card intentCard = newIntent.getParcelableExtra("mCard");
		card = intentCard;
		card.setLevel(1);
		card.setSkillLevel(0);
		
		bindCard();
		
	}
	
	/**
	 * Maps 0..4 to a type badge sized like typeIcon; any other value leaves the view as it was.
	 */
	private void setTypeIcon(int type, ImageView imageView){
		
		switch(type){
			case 0:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_type_water, 0.21f, 0.13f);
				break;
			case 1:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_type_fire, 0.21f, 0.13f);
				break;
			case 2:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_type_wind, 0.21f, 0.13f);
				break;
			case 3:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_type_light, 0.21f, 0.13f);
				break;
			case 4:
				layoutHelper.setImageResourceScaled(imageView, R.drawable.icon_type_dark, 0.21f, 0.13f);
				break;
		}
		
	}
	
	/**
	 * Fills the card-level views and then chains into bindStats; it reads layoutHelper and the
	 * views, so it must run after initViews.
	 */
	final void bindCard()
	{
		
		// A sideEffectA of 無 hides all four ex buttons; any other value gives each button its own
		// listener.
		if(card.sideEffectA.equalsIgnoreCase("無")){
			exButton1.setVisibility(View.GONE);
			exButton2.setVisibility(View.GONE);
			exButton3.setVisibility(View.GONE);
			exButton4.setVisibility(View.GONE);
		} else {
			exButton1.setOnClickListener(new ShowCardFirstActionListener(this));
			exButton2.setOnClickListener(new ShowCardSecondActionListener(this));
			exButton3.setOnClickListener(new ShowCardThirdActionListener(this));
			exButton4.setOnClickListener(new ShowCardFourthActionListener(this));
		}
		
		// Two flags choose among four frames: whether the ex buttons apply (sideEffectA is not 無)
		// and whether skillCooldown is zero.
		if(card.sideEffectA.equalsIgnoreCase("無")){
			if(card.skillCooldown == 0){
				layoutHelper.setImageResourceScaled(frameBackground, R.drawable.icon_tos_bg, 1f, 1f);
			} else {
				layoutHelper.setImageResourceScaled(frameBackground, R.drawable.icon_tos_bg4, 1f, 1f);
			}
		} else {
			if(card.skillCooldown == 0){
				layoutHelper.setImageResourceScaled(frameBackground, R.drawable.icon_tos_bgb, 1f, 1f);
			} else {
				layoutHelper.setImageResourceScaled(frameBackground, R.drawable.icon_tos_bg4b, 1f, 1f);
			}
		}
				
		
		StringBuilder builder = new StringBuilder();
		// Builds the URL as imageBaseUrl + tos_image_ + lowercased cardId + .jpg; e.g. cardId A12
		// yields tos_image_a12.jpg, which is loaded at cardImage's layout size.
		builder.append(AppPaths.imageBaseUrl).append("tos_image_").append(card.cardId.toLowerCase()).append(".jpg");
		imageLoader.load(builder.toString(), cardImage, cardImage.getLayoutParams().width, cardImage.getLayoutParams().height, ImageLoader.DEFAULT_SCALE);
		setTypeIcon(card.hpStat, typeIcon);
		cardName.setText(card.typeCode);
		// elementIcon and rarityIcon share the same bounds; the first star row is multiplied by a
		// dark grey so the rarityIcon row, added later and drawn above, stands out.
		setStarIcon(card.getFinalStarLevel(this), elementIcon);
		elementIcon.getDrawable().setColorFilter(0xFF222222, PorterDuff.Mode.MULTIPLY);
		setStarIcon(card.baseHp, rarityIcon);
		costText.setText(Integer.toString(card.attackStat));
		
		// The race drawable is found by the name icon_card_race_<code>; when no such drawable
		// exists getIdentifier returns 0, and a background of 0 clears it.
		int resId = getResources().getIdentifier("icon_card_race_" + Card.getRaceCode(card.race), "drawable", getPackageName());
		raceIcon.setBackgroundResource(resId);
		raceText.setText(card.race);
		// The leader is looked up by skillName; its description becomes a spannable with
		// LinkMovementMethod so spans respond to taps, and a transparent highlight hides the press
		// colour.
		Character linkCharacter = AppPaths.getInstance().getLeader(card.skillName);
		characterName.setText(linkCharacter.name);
		detailText.setText(BoardSpan.buildSpannable(this, linkCharacter.description));
		detailText.setMovementMethod(LinkMovementMethod.getInstance());
		detailText.setHighlightColor(Color.TRANSPARENT);
		
		// Ids that contain S, P, V or M show unchanged; any other id gets a prefix, e.g. 123
		// becomes No. 123.
		if(card.cardId.contains("S") || card.cardId.contains("P")
			|| card.cardId.contains("V") || card.cardId.contains("M")){
			numberText.setText(card.cardId);
		} else {
			numberText.setText(new StringBuilder().append("No. ").append(card.cardId).toString());
		}
		
		// The change icon needs a non-empty evolutionIds and a 5, 6 or 7 in skillTypes. 5 is
		// tested first, then 6, so a card with both 5 and 6 gets a 5 image; abilityCode 1947, 1948
		// or 1949 picks the _3_ variant.
		if(!card.evolutionIds.equals("") &&
			(card.skillTypes.contains("5")
			|| card.skillTypes.contains("6")
			|| card.skillTypes.contains("7"))){
			
			changeIcon.setVisibility(View.VISIBLE);
			if(card.skillTypes.contains("5") && card.abilityCode.equals("1947")){
				changeIcon.setImageResource(R.drawable.icon_change_3_1);
			} else if(card.skillTypes.contains("5")){
				changeIcon.setImageResource(R.drawable.icon_change_1);
			} else if(card.skillTypes.contains("6") && card.abilityCode.equals("1948")){
				changeIcon.setImageResource(R.drawable.icon_change_3_2);
			} else if(card.skillTypes.contains("6")){
				changeIcon.setImageResource(R.drawable.icon_change_2);
			} else if(card.skillTypes.contains("7") && card.abilityCode.equals("1949")){
				changeIcon.setImageResource(R.drawable.icon_change_3_3);
			} else if(card.skillTypes.contains("7")){
				changeIcon.setImageResource(R.drawable.icon_change_3);
			}
			
			// The listener is attached only while the icon is visible.
			changeIcon.setOnClickListener(new CardSwitchListener(this));
			
		} else {
			changeIcon.setVisibility(View.GONE);
		}
		
		// bindStats also resets the skill position and binds the skill text, so one bindCard call
		// refreshes the whole screen.
		bindStats();
		
	}
	
	/**
	 * The exit tap is not attached until 500 ms after onCreate; taps on the root layout before
	 * then do nothing.
	 */
	private void scheduleExitClick(){
		AppLogger.logEnter(studioName);
		new Handler().postDelayed(new RootClickBinder(this), 500);
	}
	
	private void bindStats(){
		
		levelText.setText(card.level + " ");
		// A zero-duration translation with fillAfter moves the level text right by 1.25% of the
		// design width and keeps it there; e.g. a design width of 720 shifts it 9 px.
		TranslateAnimation anim = new TranslateAnimation(0f, (float)(layoutHelper.designWidth * 0.0125), 0f, 0f);
		anim.setFillAfter(true);
		anim.setDuration(0);		
		levelText.startAnimation(anim);

		// At max level the label reads 最大 in cyan; otherwise it is white and reads /maxLevel, e.g.
		// /99.
		if(card.level == card.maxLevel){
			maxLevelText.setTextColor(Color.rgb(0, 255, 255));
			maxLevelText.setText("最大");
		} else {
			maxLevelText.setTextColor(Color.rgb(255, 255, 255));
			maxLevelText.setText(new StringBuilder().append("/").append(card.maxLevel).toString());
		}
		
		// Each stat is (current + bonus) times its scale, truncated toward zero; e.g. hp 1000 +
		// 200 at scale 1.5 shows 1800, and 1001 at 0.5 shows 500.
		int effectiveHp = (int)((card.currentHp + card.hpBonus) * card.rightScale);
		int effectiveAttack = (int)((card.currentAttack + card.attackBonus) * card.leftScale);
		int effectiveHeal = (int)((card.currentHeal + card.recoverBonus) * card.interposeScale);
		hpText.setText(Integer.toString(effectiveHp));
		attackText.setText(Integer.toString(effectiveAttack));
		recoverText.setText(Integer.toString(effectiveHeal));
		
		// Button art changes only when the buttons apply; skillStage n dims the first n buttons, 4
		// and 5 dim all four, and any other value keeps the current art.
		if(!card.sideEffectA.equalsIgnoreCase("無")){
		
			// Unlocked stages show the dimmed variant of each button
			if(card.skillStage == 0){
				exButton1.setBackgroundResource(R.drawable.icon_ex_1);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if(card.skillStage == 1){
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if(card.skillStage == 2){
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if(card.skillStage == 3){
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if(card.skillStage == 4){
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
			} else if(card.skillStage == 5){
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
			}
		}
		
		// Because it is reset before bindSkillInfo, every stats rebind returns the skill panel to
		// its first entry.
		currentStage = 1;
		actionIcon.setOnClickListener(new CardIndexCycleListener(this));
		bindSkillInfo();
		
	}
	
	/**
	 * Builds every view at fixed fractions of a work area fitted to the screen; the order of
	 * addView calls sets drawing order, with later views on top.
	 */
	private void initViews(){
		
		AppLogger.logEnter(studioName);
		
		// The layout must be set before the root can be found and the views added to it.
		setContentView(R.layout.weight_to_absolute);
		rootLayout = findViewById(R.id.relativeLayoutRoot);
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float width = metrics.widthPixels, height = metrics.heightPixels;
		
		// The platform status bar height is looked up by name; a result of 0 means the resource is
		// absent.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = 0;
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}		
		// Status bar height is capped at 25dp
		float dm = getResources().getDisplayMetrics().density;
		// A zero value also falls back to the cap; at density 3.0 the cap is 75 px.
		if(statusBarHeight == 0 || statusBarHeight > 25 * dm){
			statusBarHeight = (int)(25 * dm);
		}
		height -= statusBarHeight;
		
		// Fit a 2:3 work area into the available screen
		int workWidth = (int)width, workHeight = (int)height;
		float ratio = height / width;
		// Tall screens keep full width and cut the height to 1.5 times the width; wider screens
		// keep full height and cut the width. E.g. 1080x1845 gives 1080x1620, and 1200x1600 gives
		// 1066x1600.
		if(ratio >= 1.5f){
			workHeight = (int)(1.5f * width);
		} else {
			workWidth = (int)(height / 1.5f);
		}
    	    	
		layoutHelper = new LayoutScaler(this, rootLayout, workWidth, workHeight);
		// cardImage is added first so that the full-size frame added next draws over it.
		cardImage = (ImageView)layoutHelper.createEmptyImageView(0f, 0.1f, 1f, 0.49f, ScaleType.CENTER_CROP);
		rootLayout.addView(cardImage);
				
		frameBackground = layoutHelper.createEmptyImageView(0f, 0f, 1f, 1f, ScaleType.FIT_XY);
		rootLayout.addView(frameBackground);
				
		typeIcon = (ImageView)layoutHelper.createEmptyImageView(0f, 0f, 0.21f, 0.13f, ScaleType.FIT_XY);
		rootLayout.addView(typeIcon);
		
		cardName = (TextView)layoutHelper.createTextView(0.21f, 0.0195f, 0.65f, 0.0455f);
		cardName.setGravity(Gravity.CENTER_VERTICAL);
		cardName.setShadowLayer(1, -2, -2, Color.BLACK);
		cardName.setTextColor(Color.WHITE);
		cardName.setSingleLine();
		rootLayout.addView(cardName);
		
		elementIcon = layoutHelper.createEmptyImageView(0.21f, 0.065f, 0.65f, 0.0325f, ScaleType.FIT_START);
		rootLayout.addView(elementIcon);
		
		// Same bounds as elementIcon; added later, so this row draws above it.
		rarityIcon = layoutHelper.createEmptyImageView(0.21f, 0.065f, 0.65f, 0.0325f, ScaleType.FIT_START);
		rootLayout.addView(rarityIcon);
		
		costText = (TextView)layoutHelper.createTextView(0.83f, 0.0715f, 0.1f, 0.0585f);
		costText.setGravity(Gravity.CENTER);
		costText.setShadowLayer(1, 2, 2, Color.BLACK);
		costText.setTextColor(Color.WHITE);
		costText.setSingleLine();
		rootLayout.addView(costText);
		
		levelText = (TextView)layoutHelper.createTextView(0.12f, 0.54f, 0.095f, 0.055f);
		levelText.setGravity(Gravity.RIGHT);
		levelText.setShadowLayer(1, 2, 2, Color.BLACK);
		levelText.setTextColor(Color.WHITE);
		levelText.setSingleLine();
		rootLayout.addView(levelText);
		
		maxLevelText = (TextView)layoutHelper.createTextView(0.215f, 0.562f, 0.09f, 0.033f);
		maxLevelText.setShadowLayer(1, 2, 2, Color.BLACK);
		maxLevelText.setTextColor(Color.WHITE);
		maxLevelText.setSingleLine();
		rootLayout.addView(maxLevelText);
		
		hpText = (TextView)layoutHelper.createTextView(0.25f, 0.606f, 0.24f, 0.042f);
		hpText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		hpText.setShadowLayer(1, 2, 2, Color.BLACK);
		hpText.setTextColor(Color.WHITE);
		hpText.setSingleLine();
		rootLayout.addView(hpText);
		
		attackText = (TextView)layoutHelper.createTextView(0.69f, 0.606f, 0.24f, 0.042f);
		attackText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		attackText.setShadowLayer(1, 2, 2, Color.BLACK);
		attackText.setTextColor(Color.WHITE);
		attackText.setSingleLine();
		rootLayout.addView(attackText);
		
		recoverText = (TextView)layoutHelper.createTextView(0.25f, 0.649f, 0.24f, 0.042f);
		recoverText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		recoverText.setShadowLayer(1, 2, 2, Color.BLACK);
		recoverText.setTextColor(Color.WHITE);
		recoverText.setSingleLine();
		rootLayout.addView(recoverText);
		
		changeIcon = layoutHelper.createScaledImageView(0.2475f, 0.5225f, 0.2166f, 0.066f, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, ScaleType.FIT_CENTER);
		rootLayout.addView(changeIcon);
		
		// raceIcon is created here but added only after the four ex buttons.
		raceIcon = layoutHelper.createEmptyImageView(0.52875f, 0.655f, 0.04125f, 0.0275f, ScaleType.FIT_CENTER);
		// The four ex buttons sit in one row about 0.05 of the width apart, all the same size.
		exButton1 = layoutHelper.createDefaultButton(0.7475f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton1);
		exButton2 = layoutHelper.createDefaultButton(0.7975f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton2);
		exButton3 = layoutHelper.createDefaultButton(0.84625f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton3);
		exButton4 = layoutHelper.createDefaultButton(0.89625f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton4);
		
		rootLayout.addView(raceIcon);
		raceText = (TextView)layoutHelper.createTextView(0.69f, 0.649f, 0.24f, 0.042f);
		raceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		raceText.setShadowLayer(1, 2, 2, Color.BLACK);
		raceText.setTextColor(Color.WHITE);
		raceText.setSingleLine();
		
		rootLayout.addView(raceText);
		
		actionIcon = layoutHelper.createEmptyImageView(0.058f, 0.703f, 0.173f, 0.032f, ScaleType.FIT_XY);
		rootLayout.addView(actionIcon);
		
		skillName = layoutHelper.createTextView(0.2f, 0.708f, 0.46f, 0.03f);
		skillName.setGravity(Gravity.CENTER_VERTICAL);
		skillName.setShadowLayer(1, 2, 2, Color.BLACK);
		skillName.setTextColor(Color.WHITE);
		skillName.setSingleLine();
		rootLayout.addView(skillName);
		
		statOne = layoutHelper.createTextView(0.75f, 0.83f, 0.065f, 0.024f);
		statOne.setGravity(Gravity.CENTER_HORIZONTAL);
		statOne.setShadowLayer(1, 2, 2, Color.BLACK);
		statOne.setTextColor(Color.WHITE);
		statOne.setSingleLine();
		rootLayout.addView(statOne);		
		
		statTwo = layoutHelper.createTextView(0.88f, 0.83f, 0.065f, 0.024f);
		statTwo.setGravity(Gravity.CENTER_HORIZONTAL);
		statTwo.setShadowLayer(1, 2, 2, Color.BLACK);
		statTwo.setTextColor(Color.WHITE);
		statTwo.setSingleLine();
		rootLayout.addView(statTwo);
		
		// The cast throws ClassCastException unless createTextView returns this subtype;
		// detailText below relies on the same thing.
		skillDescription = (AutoResizeToCorpInsideTextView)layoutHelper.createTextView(0.065f, 0.7475f, 0.88f, 0.08f);
		skillDescription.setShadowLayer(1, 2, 2, Color.BLACK);
		skillDescription.setTextColor(Color.WHITE);
		rootLayout.addView(skillDescription);
		
		characterName = (TextView)layoutHelper.createTextView(0.2f, 0.8439f, 0.46f, 0.03f);
		characterName.setGravity(Gravity.CENTER_VERTICAL);
		characterName.setShadowLayer(1, 2, 2, Color.BLACK);
		characterName.setTextColor(Color.WHITE);
		characterName.setSingleLine();
		rootLayout.addView(characterName);
		
		detailText = (AutoResizeToCorpInsideTextView)layoutHelper.createTextView(0.065f, 0.88591f, 0.88f, 0.08f);
		detailText.setShadowLayer(1, 2, 2, Color.BLACK);
		detailText.setTextColor(Color.WHITE);
		rootLayout.addView(detailText);
		
		numberText = (TextView)layoutHelper.createTextView(0.45f, 0.9769f, 0.1f, 0.02f);
		numberText.setGravity(Gravity.CENTER);
		numberText.setShadowLayer(1, 2, 2, Color.BLACK);
		numberText.setTextColor(Color.WHITE);
		numberText.setSingleLine();
		rootLayout.addView(numberText);
		
		// A negative skew slants these number texts like italics.
		costText.getPaint().setTextSkewX(-0.25f); 
		levelText.getPaint().setTextSkewX(-0.25f);
		maxLevelText.getPaint().setTextSkewX(-0.25f);
		statOne.getPaint().setTextSkewX(-0.25f);
		statTwo.getPaint().setTextSkewX(-0.25f);
		// Both long texts are limited to 3 lines with a minimum size of 30 and scroll inside their
		// box; bindCard and bindSkillInfo later replace the movement method with
		// LinkMovementMethod.
		skillDescription.setMaxLines(3);
		skillDescription.setMinTextSize(30);
		skillDescription.setVerticalScrollBarEnabled(true);
		skillDescription.setMovementMethod(new ScrollingMovementMethod());
		detailText.setMaxLines(3);
		detailText.setMinTextSize(30);
		detailText.setVerticalScrollBarEnabled(true);
		detailText.setMovementMethod(new ScrollingMovementMethod());
			
	}
	
	/**
	 * Opens the ex-skill list dialog at 95% of the screen width and 80% of the height left after
	 * the status bar, with the same 25dp fallback as initViews; e.g. 1080x1920 with a 75 px bar
	 * gives 1026x1476.
	 */
	final void showCardListDialog(){
		
		Dialog dialog = new Dialog(this, R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_ex);
		
		LinearLayout linearRoot = dialog.findViewById(R.id.linearLayoutRoot);
		
		DisplayMetrics metrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float width = metrics.widthPixels, height = metrics.heightPixels;
    	    	
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = 0;
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		
		float dm = getResources().getDisplayMetrics().density;
		if(statusBarHeight == 0 || statusBarHeight > 25 * dm){
			statusBarHeight = (int)(25 * dm);
		}
		height -= statusBarHeight;
		width = width * 0.95f;
		height = height * 0.8f;
		
		// The cast requires the dialog root's params to be LinearLayout.LayoutParams; the sizes
		// are written into that object before show.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)linearRoot.getLayoutParams();
		params.height = (int)height;
		params.width = (int)width;
		
		// The adapter receives this activity and the current card; the confirm button's listener
		// receives the dialog itself.
		ExSkillAdapter adapter = new ExSkillAdapter(this, card);		
		((ListView)dialog.findViewById(R.id.listView1)).setAdapter(adapter);		
		((Button)dialog.findViewById(R.id.buttonConfirm)).setOnClickListener(new DialogDismissListener(this, dialog));
		dialog.show();
		
	}
	
	/**
	 * Binds the skill panel for currentStage: it picks an icon, sets the name colour and the
	 * action badge, then fills the description and cooldowns from that icon.
	 */
	final void bindSkillInfo(){
		
		// An empty skillTextB still splits into one empty token, so commands are counted only when
		// it is non-empty; e.g. subtitle a,b with skillTextB c gives 3 entries.
		String[] skillTokens = card.subtitle.split(",");
		String[] commandTokens = card.skillTextB.split(",");
		int totalCount = skillTokens.length;
		if(card.skillTextB.length() > 0) totalCount += commandTokens.length;
		
		CardIcon activeIcon = null;
		// Either lookup can be null; each branch checks before it reads the name.
		CardIcon memberIcon = AppPaths.getInstance().getNormal(card.skillDescA);
		CardIcon leaderIcon = AppPaths.getInstance().getNormal(card.passiveC);
		
		// Only entry 1 can be highlighted. Higher skillStage thresholds are tested first: stage 5
		// tries leaderIcon against passiveA, then memberIcon against sideEffectD, C, B and A in
		// turn. The first match turns the name yellow and chooses that icon.
		if(currentStage == 1){
			if(leaderIcon != null && card.skillStage >= 5 && card.passiveA.contains(leaderIcon.name)){
				skillName.setTextColor(Color.YELLOW);
				activeIcon = leaderIcon;
			} else if(memberIcon != null && card.skillStage >= 4 && card.sideEffectD.contains(memberIcon.name)){
				skillName.setTextColor(Color.YELLOW);
				activeIcon = memberIcon;
			} else if(memberIcon != null && card.skillStage >= 3 && card.sideEffectC.contains(memberIcon.name)){
				skillName.setTextColor(Color.YELLOW);
				activeIcon = memberIcon;
			} else if(memberIcon != null && card.skillStage >= 2 && card.sideEffectB.contains(memberIcon.name)){
				skillName.setTextColor(Color.YELLOW);
				activeIcon = memberIcon;
			} else if(memberIcon == null){
				skillName.setTextColor(Color.WHITE);
			} else if(card.skillStage >= 1 && card.sideEffectA.contains(memberIcon.name)){
				skillName.setTextColor(Color.YELLOW);
				activeIcon = memberIcon;
			} else {
				skillName.setTextColor(Color.WHITE);
			}
		} else {
			skillName.setTextColor(Color.WHITE);
		}

		// Cards with several entries show a numbered badge; positions past the skill tokens use
		// command tokens, e.g. with 2 skill tokens, position 3 gives icon_com1 and looks up
		// commandTokens[0].
		if(skillTokens.length > 1 || card.skillTextB.length() > 0){
			
			StringBuilder builder = new StringBuilder();
			if(currentStage > skillTokens.length){
				builder.append("icon_com").append(currentStage - skillTokens.length);
				activeIcon = AppPaths.getInstance().getNormal(commandTokens[currentStage - skillTokens.length - 1]);
			} else {
				builder.append("icon_act").append(currentStage);
				// A highlighted icon chosen for entry 1 takes the place of the token lookup.
				if(activeIcon == null) activeIcon = AppPaths.getInstance().getNormal(skillTokens[currentStage - 1]);
			}			
			
			// The suffix is _act before the last skill token and on the final entry, and _com
			// otherwise; e.g. with 2 skill tokens and 1 command, the badges are icon_act1_act,
			// icon_act2_com and icon_com1_act.
			if(currentStage < skillTokens.length || currentStage == totalCount) builder.append("_act");
			else builder.append("_com");
			// The leading spaces leave room for the badge, which overlaps the start of the name
			// box.
			skillName.setText(new StringBuilder().append("     ").append(activeIcon.name).toString());
			actionIcon.setVisibility(View.VISIBLE);
			int resId = getResources().getIdentifier(builder.toString(), "drawable", getPackageName());
			actionIcon.setImageResource(resId);
			
		} else {
			// Single-entry cards take their icon from the first token, while the name colour
			// chosen above is kept.
			activeIcon = AppPaths.getInstance().getNormal(skillTokens[0]);
			skillName.setText(activeIcon.name);
			actionIcon.setVisibility(View.GONE);
		}
		
		skillDescription.setText(BoardSpan.buildSpannable(this, activeIcon.description));
		// Each bind scrolls the description back to the top; the link movement replaces the
		// scrolling method set in initViews.
		skillDescription.scrollTo(0, 0);
		skillDescription.setMovementMethod(LinkMovementMethod.getInstance());
		skillDescription.setHighlightColor(Color.TRANSPARENT);
		// Each cooldown is the icon's value minus cooldownRecover, e.g. 8 and 5 with recover 2
		// show 6 and 3; both turn yellow whenever the reduction is positive.
		statOne.setText(Integer.toString(activeIcon.cooldownOne - card.cooldownRecover));
		statTwo.setText(Integer.toString(activeIcon.cooldownTwo - card.cooldownRecover));
		if(card.cooldownRecover > 0){
			statOne.setTextColor(Color.YELLOW);
			statTwo.setTextColor(Color.YELLOW);
		} else {
			statOne.setTextColor(Color.WHITE);
			statTwo.setTextColor(Color.WHITE);
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features must be requested before initViews calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		imageLoader = new ImageLoader(this, -1);
		
		// The views must exist before readCardFromIntent binds the card into them.
		initViews();
		scheduleExitClick();		
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Handler handler = new Handler();
		// The post runs after onCreate returns, so soundId holds 0 until then.
		handler.post(new SoundPreloader(this));
		
		readCardFromIntent(getIntent());
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the card under the same key the launch intent uses.
		outState.putParcelable("mCard", card);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();		
	}

	@Override
	protected void onResume() {
	    super.onResume();		
	}

	@Override
	protected void onDestroy() {
		// Frees the pool and its loaded sound before the activity is torn down.
		soundPool.release();
		super.onDestroy();
	}

}
