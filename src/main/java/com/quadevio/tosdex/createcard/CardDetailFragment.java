/*
 * Shows one saved custom card as a full card face. onCreateView reads a parcelled MyCard from the
 * arguments and fits a 2:3 design area to the screen. It builds every image and text view in code
 * on a RelativeLayout and then fills them in a fixed order: bindCardData sets images, icons and
 * first texts, then bindStats sets level and stat numbers and the ex icons, and last bindAction
 * rewrites the action, cooldown and description texts. Later steps overwrite views that earlier
 * ones already set, so the screen shows the last writer's value. Every bind step needs the
 * LayoutScaler and views that onCreateView creates first.
 */
package com.quadevio.tosdex.createcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quadevio.libs.imageview.scalable.StanScalableImageView;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import com.quadevio.libs.image.ImageLoader;

import java.io.File;

public class CardDetailFragment extends Fragment {

	/**
	 * Created in onCreateView. setStarIcon, bindCardData and bindStats all call into it, so none
	 * of them may run before the layout is built.
	 */
	LayoutScaler scaledLayout;
	ImageLoader	imageLoader;
	Card		card;
	/**
	 * Comes from the arguments under "mMyCard", and card is taken from it. It supplies the picture
	 * file name, the saved image and shadow placement, and the cooldown and level texts.
	 */
	MyCard	myCard;
	
	StanScalableImageView shadowImage, cardImage;
	ImageView backgroundImage, raceIcon, typeIcon, rankIcon, actionButton;
	TextView nameText, sizeText, levelNowText, levelMaxText, hpText, atkText,
			restoreText, raceText, actionText, leftStatText, rightStatText, descriptionText,
			skillText, flavorText, footerText;
	Button exButton1, exButton2, exButton3, exButton4 ;
	
	/**
	 * Starts at 0 and becomes 1 only when bindAction attaches the toggle listener.
	 */
	int actionFlag;
	
	/**
	 * The loader is kept only in a field, not in the arguments bundle. A fragment that the system
	 * re-creates without this method takes the activity's loader in onCreateView.
	 */
	public static CardDetailFragment newInstance(ImageLoader imageLoader) {
		CardDetailFragment f = new CardDetailFragment();
		f.imageLoader = imageLoader;
		return f;
	}
	
	/**
	 * With a null card this closes the whole activity and returns before touching any view, and
	 * onCreateView then skips bindStats.
	 */
	private void bindCardData() {
		if (card == null) {
			getActivity().finish();
			return;
		}
		
		// The saved scale and centre are applied before the image is assigned, so the shadow comes
		// back at its stored zoom and position. cardImage below uses the same order.
		shadowImage.setInitScale(myCard.shadowScale);
		shadowImage.setInitCenterX(myCard.shadowX);
		shadowImage.setInitCenterY(myCard.shadowY);
		scaledLayout.setImageResourceScaled(shadowImage, R.drawable.icon_shadow, 1, 0.49f);
		
		// An empty name, a missing file or a file that BitmapFactory cannot decode (null) all
		// leave cardImage with no picture, and no error is shown.
		if (myCard.imageName.length() > 0) {
			File f = new File(AppPaths.getMyCardPath(getActivity())
					+ myCard.imageName);
			if (f.exists()) {
				System.gc();
				Bitmap resizedBitmap = BitmapFactory.decodeFile(f
						.getAbsolutePath());
				if (resizedBitmap != null) {
					cardImage.setInitScale(myCard.imageScale);
					cardImage.setInitCenterX(myCard.imageX);
					cardImage.setInitCenterY(myCard.imageY);
					cardImage
							.setImageBitmap(resizedBitmap);
				}
			}
		}
		
		// A case-insensitive match with this literal picks the plain background and hides all four
		// ex buttons. Any other value picks the alternate background and leaves the buttons
		// visible for bindStats to style.
		if (card.sideEffectA.equalsIgnoreCase("無"))
		{
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bg), backgroundImage,
					backgroundImage.getLayoutParams().width,
					backgroundImage.getLayoutParams().height,
					ImageLoader.DEFAULT_OPTION);
			exButton1.setVisibility(View.GONE);
			exButton2.setVisibility(View.GONE);
			exButton3.setVisibility(View.GONE);
			exButton4.setVisibility(View.GONE);
		}
		else
		{
			imageLoader.displayImage(Integer.toString(R.drawable.icon_tos_bgb), backgroundImage,
					backgroundImage.getLayoutParams().width,
					backgroundImage.getLayoutParams().height,
					ImageLoader.DEFAULT_OPTION);
		}
		
		// card.hpStat chooses the type icon. A value outside 0 to 4 leaves typeIcon blank.
		setTypeIcon(card.hpStat, typeIcon);
		nameText.setText(card.typeCode);
		setStarIcon(card.baseHp, rankIcon);
		sizeText.setText(Integer.toString(card.attackStat));
		
		// The drawable is looked up by a name built from the race code. getIdentifier returns 0
		// when no such drawable exists, and setBackgroundResource(0) then just clears the icon.
		int raceIconId = getActivity().getResources().getIdentifier("icon_card_race_" + Card.getRaceCode(card.race), 
				"drawable", getActivity().getPackageName());
		
		raceIcon.setBackgroundResource(raceIconId);
		raceText.setText(card.race);
		
		// actionText, leftStatText, rightStatText and descriptionText get values here, but
		// bindAction always replaces them. onCreateView reaches bindAction through bindStats
		// whenever card is not null.
		actionText.setText(card.skillTextB);
		
		leftStatText.setText(myCard.maxCooldown);
		
		rightStatText.setText(myCard.minCooldown);
		
		// This colour stays after bindAction changes the text, so it styles the activeLevel text
		// that finally shows. A match with the literal that bindStats writes for a capped level
		// gives cyan, and anything else gives white.
		if (myCard.activeLevel.equals("最大")) {
			rightStatText.setTextColor(Color.rgb(0, 255, 255));
		} else {
			rightStatText.setTextColor(Color.rgb(255, 255, 255));
		}
		
		descriptionText.setText(card.skillTextA);
		skillText.setText(card.skillName);
		flavorText.setText(card.evolveCondition);
		footerText.setText(card.cardId);
	}
	
	/**
	 * Values 1 to 10 pick the matching icon_sN, while 0, negatives and anything above 10 fall back
	 * to icon_s1. The two fractions match the width and height rankIcon was created with, so the
	 * icon fills its slot.
	 */
	private void setStarIcon(int star, ImageView icon) {
		switch (star) {
		case 1:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s1, 0.65f, 0.0325f);
			break;
		case 2:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s2, 0.65f, 0.0325f);
			break;
		case 3:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s3, 0.65f, 0.0325f);
			break;
		case 4:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s4, 0.65f, 0.0325f);
			break;
		case 5:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s5, 0.65f, 0.0325f);
			break;
		case 6:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s6, 0.65f, 0.0325f);
			break;
		case 7:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s7, 0.65f, 0.0325f);
			break;
		case 8:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s8, 0.65f, 0.0325f);
			break;
		case 9:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s9, 0.65f, 0.0325f);
			break;
		case 10:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s10, 0.65f, 0.0325f);
			break;
		default:
			scaledLayout.setImageResourceScaled(icon, R.drawable.icon_s1, 0.65f, 0.0325f);
			break;
		}
	}
	
	/**
	 * Requires a non-null card and the built views. It ends by calling bindAction, so it is the
	 * one entry point for the stats and action area.
	 */
	private void bindStats() {
		// The trailing space pads the number ahead of the max-level text. For example, level 50
		// shows "50 ".
		levelNowText.setText(card.level + " ");
		
		// A zero-duration TranslateAnimation with fillAfter works as a fixed visual offset: it
		// draws the text 1.25% of designWidth to the right without changing the layout. For
		// example, a designWidth of 1080 gives 13.5 px.
		double diff = scaledLayout.designWidth * 0.0125;
		TranslateAnimation anim = new TranslateAnimation(0, (float)diff, 0, 0);
		anim.setFillAfter(true);
		anim.setDuration(0);
		levelNowText.startAnimation(anim);
		
		// A level at or above the maximum shows the cyan literal. Level 99 of 99 does, while level
		// 50 of 99 shows "/99" in white.
		if (card.maxLevel <= card.level)
		{
			levelMaxText.setTextColor(Color.rgb(0, 255, 255));
			levelMaxText.setText("最大");
		}
		else
		{
			levelMaxText.setTextColor(Color.rgb(255, 255, 255));
			levelMaxText.setText("/" + card.maxLevel);
		}
		
		// The numbers go through Integer.toString because TextView.setText(int) would treat an int
		// as a string resource id.
		hpText.setText(Integer.toString(card.cost));
		atkText.setText(Integer.toString(card.rarity));
		restoreText.setText(Integer.toString(card.baseAttack));
		
		// Runs only when bindCardData left the ex buttons visible. skillStage N switches the first
		// N buttons to their d icons, so 2 gives 1d, 2d, 3, 4. Values outside 0 to 4 set no
		// background here.
		if (!card.sideEffectA.equalsIgnoreCase("無")) {
			switch (card.skillStage) {
			case 0:
				exButton1.setBackgroundResource(R.drawable.icon_ex_1);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
				break;
			case 1:
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
				break;
			case 2:
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
				break;
			case 3:
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
				break;
			case 4:
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
				break;
			}
		}
		
		bindAction();
	}
	
	/**
	 * Maps 0 to 4 onto the five type icons and loads the chosen one at the view's layout size. Any
	 * other value loads nothing and leaves the view as it was.
	 */
	private void setTypeIcon(int type, ImageView icon) {
		int imgId;

		switch (type) {
		case 0:
			imgId = R.drawable.icon_type_water;
			imageLoader.displayImage(Integer.toString(imgId), icon, icon.getLayoutParams().width, icon.getLayoutParams().height, ImageLoader.DEFAULT_OPTION);
			break;
		case 1:
			imgId = R.drawable.icon_type_fire;
			imageLoader.displayImage(Integer.toString(imgId), icon, icon.getLayoutParams().width, icon.getLayoutParams().height, ImageLoader.DEFAULT_OPTION);
			break;
		case 2:
			imgId = R.drawable.icon_type_wind;
			imageLoader.displayImage(Integer.toString(imgId), icon, icon.getLayoutParams().width, icon.getLayoutParams().height, ImageLoader.DEFAULT_OPTION);
			break;
		case 3:
			imgId = R.drawable.icon_type_light;
			imageLoader.displayImage(Integer.toString(imgId), icon, icon.getLayoutParams().width, icon.getLayoutParams().height, ImageLoader.DEFAULT_OPTION);
			break;
		case 4:
			imgId = R.drawable.icon_type_dark;
			imageLoader.displayImage(Integer.toString(imgId), icon, icon.getLayoutParams().width, icon.getLayoutParams().height, ImageLoader.DEFAULT_OPTION);
			break;
		default:
			break;
		}
	}
	
	/**
	 * With a second skill (skillTextB not empty, as in the editor), the toggle icon and click
	 * listener are set and actionFlag becomes 1. Otherwise actionFlag keeps its previous value and
	 * the button gets no listener.
	 */
	private void bindAction() {
		// skillTextB must be non-null here.
		if (!card.skillTextB.equals("")) {
			actionFlag = 1;
			actionButton.setImageResource(R.drawable.icon_act1);
			// actionText starts at 0.20 of the width, while actionButton spans 0.058 to 0.231. The
			// five spaces push the subtitle past the overlapping part of the button, which has an
			// image only in this branch.
			actionText.setText("     " + card.subtitle);
			
			leftStatText.setText(myCard.activeCooldown);
			rightStatText.setText(myCard.activeLevel);
			descriptionText.setText(card.name);
			
			// The listener is given this fragment. It is attached only in this branch, so cards
			// without a second skill leave the button inert.
			actionButton.setOnClickListener(new PageToggleListener(this));	
		}
		else
		{
			actionText.setText(card.subtitle);
			
			leftStatText.setText(myCard.activeCooldown);
			rightStatText.setText(myCard.activeLevel);
			descriptionText.setText(card.name);
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//binding a newly created fragment to the current Card object.
		Bundle bundle = this.getArguments();
		// Needs arguments that hold a MyCard under "mMyCard". card is derived from it and never
		// read on its own.
		myCard = bundle.getParcelable("mMyCard");
		card = myCard.card;
		if (imageLoader == null) imageLoader = ((ShowMyCardsFragmentActivity) getActivity()).imageLoader;
		
		View parent = inflater.inflate(R.layout.weight_to_absolute, container, false);
		
		RelativeLayout relativeLayoutRoot = parent.findViewById(R.id.relativeLayoutRoot);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		float widthPixel = metrics.widthPixels;
		float heightPixel = metrics.heightPixels;
		
		int statusbarheight;
		
		// Reads the platform's status_bar_height dimension by name, and 0 means it was not found.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusbarheight = getResources().getDimensionPixelSize(resourceId);
		} else {
			statusbarheight = 0;
		}
		
		final float scale = getResources().getDisplayMetrics().density;
		// A missing status bar height, or one above 25dp, is replaced by 25dp. At density 3 a
		// reported 0 or 96 both become 75 px.
		if (statusbarheight == 0 || statusbarheight > ((int) (25 * scale))) {
			statusbarheight = (int) (25 * scale);
		}
		
		int actionbarheight;
		// A fixed 44dp is always reserved for the action bar.
		actionbarheight = (int) (44 * scale);
		
		heightPixel = heightPixel - statusbarheight - actionbarheight;
		
		int newWidth, newHeight;
		
		// Fits the largest 2:3 area. A space taller than 1.5 times its width keeps the full width,
		// and otherwise it keeps the full height. For example, 1080x1920 at density 3 leaves
		// 1920-75-132=1713, a ratio of 1.586, so the area is 1080x1620. And 1200x1920 at density 2
		// leaves 1782, a ratio of 1.485, so the area is 1188x1782.
		if (heightPixel / widthPixel >= 1.5) {
			newWidth = (int) widthPixel;
			newHeight = (int) (newWidth * 1.5);
		} else {
			newHeight = (int) heightPixel;
			newWidth = (int) (newHeight/1.5);
		}
		
		// Every later position and size is a fraction of this area. For example, backgroundImage
		// at 0, 0, 1, 1 covers all of it.
		scaledLayout = new LayoutScaler(getActivity(), relativeLayoutRoot, newWidth, newHeight);
		
		//background image of the card.
		FrameLayout frameLayoutBg = scaledLayout.createFrameLayout(0, 0.1f, 1, 0.49f);
		scaledLayout.setBackgroundResource(frameLayoutBg, R.drawable.icon_card_bg, 1, 0.49f);
		relativeLayoutRoot.addView(frameLayoutBg);
		
		//shadow of the card.
		shadowImage = new StanScalableImageView(getActivity());
		// Both scalable views allow zoom from 0.1x to 10x and share the card background's frame.
		shadowImage.setMaxZoom(10);
		shadowImage.setMinZoom(0.1f);
		shadowImage.setKeepCenter(false);
		scaledLayout.placeView(0, 0.1f, 1, 0.49f, shadowImage);
		relativeLayoutRoot.addView(shadowImage);
		scaledLayout.setImageResourceScaled(shadowImage, R.drawable.icon_shadow, 1, 0.49f);
		
		//image of the card.
		cardImage = new StanScalableImageView(getActivity());
		cardImage.setMaxZoom(10);
		cardImage.setMinZoom(0.1f);
		cardImage.setKeepCenter(false);
		scaledLayout.placeView(0, 0.1f, 1, 0.49f, cardImage);
		relativeLayoutRoot.addView(cardImage);
		
		cardImage.setEnabled(false);
		shadowImage.setEnabled(false);

		//image of the highest layer.
		backgroundImage = scaledLayout.createEmptyImageView(0, 0, 1, 1, ScaleType.FIT_XY);
		// Children added later draw on top in a RelativeLayout. So this full-size image covers the
		// shadow and the card picture, and every view added after it draws over it.
		relativeLayoutRoot.addView(backgroundImage);
		
		//type icon
		typeIcon = scaledLayout.createEmptyImageView(0.00f, 0.00f, 0.21f, 0.13f, ScaleType.FIT_XY);
		relativeLayoutRoot.addView(typeIcon);
		
		//card name
		nameText = scaledLayout.createTextView(0.21f, 0.0195f, 0.65f, 0.0455f);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setShadowLayer(1, -2, -2, Color.BLACK);
		nameText.setTextColor(Color.WHITE);
		nameText.setSingleLine(true);
		relativeLayoutRoot.addView(nameText);
		
		//rank icon
		rankIcon = scaledLayout.createEmptyImageView(0.21f, 0.065f, 0.65f, 0.0325f, ScaleType.FIT_START);
		relativeLayoutRoot.addView(rankIcon);
		
		//space
		sizeText = scaledLayout.createTextView(0.83f, 0.0715f, 0.10f, 0.0585f);
		sizeText.setGravity(Gravity.CENTER);
		sizeText.setShadowLayer(1, 2, 2, Color.BLACK);
		sizeText.setTextColor(Color.WHITE);
		sizeText.setSingleLine(true);
		relativeLayoutRoot.addView(sizeText);
		
		//current card level
		levelNowText = scaledLayout.createTextView(0.12f, 0.5400f, 0.095f, 0.0550f);
		// Right-aligned, which keeps the digits against the "/max" text.
		levelNowText.setGravity(Gravity.RIGHT);
		levelNowText.setShadowLayer(1, 2, 2, Color.BLACK);
		levelNowText.setTextColor(Color.WHITE);
		levelNowText.setSingleLine(true);
		relativeLayoutRoot.addView(levelNowText);
		
		//maximum card level
		levelMaxText = scaledLayout.createTextView(0.2150f, 0.5620f, 0.0900f, 0.0330f);
		levelMaxText.setShadowLayer(1, 2, 2, Color.BLACK);
		levelMaxText.setTextColor(Color.WHITE);
		levelMaxText.setSingleLine(true);
		relativeLayoutRoot.addView(levelMaxText);
		
		//hp
		hpText = scaledLayout.createTextView(0.25f, 0.6060f, 0.240f, 0.0420f);
		hpText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		hpText.setShadowLayer(1, 2, 2, Color.BLACK);
		hpText.setTextColor(Color.WHITE);
		hpText.setSingleLine(true);
		relativeLayoutRoot.addView(hpText);
		
		//attack
		atkText = scaledLayout.createTextView(0.69f, 0.6060f, 0.240f, 0.0420f);
		atkText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		atkText.setShadowLayer(1, 2, 2, Color.BLACK);
		atkText.setTextColor(Color.WHITE);
		atkText.setSingleLine(true);
		relativeLayoutRoot.addView(atkText);
		
		//recovery
		restoreText = scaledLayout.createTextView(0.25f, 0.6490f, 0.240f, 0.0420f);
		restoreText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		restoreText.setShadowLayer(1, 2, 2, Color.BLACK);
		restoreText.setTextColor(Color.WHITE);
		restoreText.setSingleLine(true);
		relativeLayoutRoot.addView(restoreText);
		
		//race icon
		raceIcon = scaledLayout.createEmptyImageView(0.52875f, 0.6550f, 0.04125f, 0.02750f, ScaleType.FIT_CENTER);
		
		//ex1
		exButton1 = scaledLayout.createDefaultButton(0.7475f, 0.6900f, 0.04125f, 0.02750f);
		relativeLayoutRoot.addView(exButton1);
		
		//ex2
		exButton2 = scaledLayout.createDefaultButton(0.79750f, 0.6900f, 0.04125f, 0.02750f);
		relativeLayoutRoot.addView(exButton2);
		
		//ex3
		exButton3 = scaledLayout.createDefaultButton(0.84625f, 0.6900f, 0.04125f, 0.02750f);
		relativeLayoutRoot.addView(exButton3);
		
		//ex4
		exButton4 = scaledLayout.createDefaultButton(0.89625f, 0.6900f, 0.04125f, 0.02750f);
		relativeLayoutRoot.addView(exButton4);
		
		//add the race icon.
		relativeLayoutRoot.addView(raceIcon);
		
		//display race of the card
		raceText = scaledLayout.createTextView(0.69f, 0.6490f, 0.240f, 0.0420f);
		raceText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		raceText.setShadowLayer(1, 2, 2, Color.BLACK);
		raceText.setTextColor(Color.WHITE);
		raceText.setSingleLine(true);
		relativeLayoutRoot.addView(raceText);
		
		//switching button for displaying the actions
		actionButton = scaledLayout.createEmptyImageView(0.0580f, 0.7030f, 0.173f, 0.0320f, ScaleType.FIT_XY);
		relativeLayoutRoot.addView(actionButton);
		
		//text-view for active/evolve skills in the card
		actionText = scaledLayout.createTextView(0.20f, 0.708f, 0.46f, 0.03f);
		actionText.setGravity(Gravity.CENTER_VERTICAL);
		actionText.setShadowLayer(1, 2, 2, Color.BLACK);
		actionText.setTextColor(Color.WHITE);
		actionText.setSingleLine(true);
		relativeLayoutRoot.addView(actionText);
		
		//text-view for cooldown
		leftStatText = scaledLayout.createTextView(0.75f, 0.8300f, 0.065f, 0.0240f);
		leftStatText.setGravity(Gravity.CENTER_HORIZONTAL);
		leftStatText.setShadowLayer(1, 2, 2, Color.BLACK);
		leftStatText.setTextColor(Color.WHITE);
		leftStatText.setSingleLine(true);
		relativeLayoutRoot.addView(leftStatText);
		
		//text-view for current level
		rightStatText = scaledLayout.createTextView(0.88f, 0.8300f, 0.065f, 0.0240f);
		rightStatText.setGravity(Gravity.CENTER_HORIZONTAL);
		rightStatText.setShadowLayer(1, 2, 2, Color.BLACK);
		rightStatText.setTextColor(Color.WHITE);
		rightStatText.setSingleLine(true);
		relativeLayoutRoot.addView(rightStatText);
		
		//text-view for description text
		descriptionText = scaledLayout.createTextView(0.0650f, 0.7475f, 0.88f, 0.0800f);
		descriptionText.setShadowLayer(1, 2, 2, Color.BLACK);
		descriptionText.setTextColor(Color.WHITE);
		relativeLayoutRoot.addView(descriptionText);
		
		//text-view for the name of the evolve skill
		skillText = scaledLayout.createTextView(0.2f, 0.8439f, 0.46f, 0.03f);
		skillText.setGravity(Gravity.CENTER_VERTICAL);
		skillText.setShadowLayer(1, 2, 2, Color.BLACK);
		skillText.setTextColor(Color.WHITE);
		skillText.setSingleLine(true);
		relativeLayoutRoot.addView(skillText);
		
		//text view for flavor text
		flavorText = scaledLayout.createTextView(0.0650f, 0.88591f, 0.88f, 0.0800f);
		flavorText.setShadowLayer(1, 2, 2, Color.BLACK);
		flavorText.setTextColor(Color.WHITE);
		relativeLayoutRoot.addView(flavorText);
		
		//text-view for the id footer
		footerText = scaledLayout.createTextView(0.4500f, 0.9769f, 0.10f, 0.02f);
		footerText.setGravity(Gravity.CENTER);
		footerText.setShadowLayer(1, 2, 2, Color.BLACK);
		footerText.setTextColor(Color.WHITE);
		footerText.setSingleLine(true);
		relativeLayoutRoot.addView(footerText);
		
		// A negative skew of -0.25 gives the numeric texts an italic-like slant through their
		// Paint.
		sizeText.getPaint().setTextSkewX(-0.25f);
		levelNowText.getPaint().setTextSkewX(-0.25f);
		levelMaxText.getPaint().setTextSkewX(-0.25f);
		leftStatText.getPaint().setTextSkewX(-0.25f);
		rightStatText.getPaint().setTextSkewX(-0.25f);
		descriptionText.setMaxLines(3);
		flavorText.setMaxLines(3);
		
		// Binding runs only after every view exists, because the bind methods write to all of
		// them. bindStats is skipped when bindCardData found no card and already finished the
		// activity.
		bindCardData();
		if (card != null) {
			bindStats();
		}
		
		return parent;
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current Card to the saved state under "mCard", after the superclass has
        // stored its own state.
        outState.putParcelable("mCard", card);
    }
}
