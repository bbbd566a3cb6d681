/*
 * Shows one user-made card as a full card face at a fixed 1.5 height-to-width ratio. onCreateView
 * reads a MyCard from the fragment arguments and sizes a display area from the screen, less the
 * status bar and a 44dp bottom strip. It builds every view at fractional positions through a
 * PercentLayoutHelper. It then runs bindCard for the images, frame, names, race and skill text,
 * and bindStats (only when card is non-null) for level, stats and ex icons; bindStats ends by
 * calling bindSkill, which wires the two-skill toggle. The binders rely on the views, weightLayout
 * and imageLoader fields already being set, so they must run after the build steps.
 */
package com.quadevio.tosdex.createcard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevio.libs.imageloader.ImageLoader;
import com.quadevio.libs.imageview.scalable.StanScalableImageView;
import com.quadevio.libs.weight.PercentLayoutHelper;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.util.ImagePaths;

import java.io.File;

/**
 * 顯示自製卡片的fragment
 *
 */
public class ShowMyCardsFragment extends Fragment {

	// ==============================================================================================
	// instance variables
	// ==============================================================================================

	/** 要顯示的自製卡片 */
	MyCard myCard;
	
	/** 自製卡片的Card資料 */
	Card card;

	/** 配合螢幕比例調整layout */
	PercentLayoutHelper weightLayout;

	/** ImageLoader */
	ImageLoader imageLoader;

	/** 卡片完整圖 */
	StanScalableImageView artImage;

	/** 卡片影子 */
	StanScalableImageView shadowImage;

	/** 卡片邊框 */
	ImageView backgroundImage;

	/** 屬性圖 */
	ImageView typeIcon;

	/** 卡片名子 */
	TextView nameText;

	/** 卡片星級圖 */
	ImageView rarityIcon;

	/** 費用 */
	TextView costText;

	/** 等級 */
	TextView currentValueText;

	/** 最大等級 */
	TextView maxValueText;

	/** 血量 */
	TextView stat1Text;

	/** 攻擊 */
	TextView stat2Text;

	/** 回復 */
	TextView stat3Text;

	/** 族類 */
	TextView raceText;

	/** 族類簡化圖 */
	ImageView raceIcon;

	/** Ex Button 1 */
	Button exButton1;

	/** Ex Button 2 */
	Button exButton2;

	/** Ex Button 3 */
	Button exButton3;

	/** Ex Button 4 */
	Button exButton4;

	/** 切換技能按鈕 */
	ImageView skillToggleButton;

	/** 技能名字 */
	TextView skillNameText;

	/** 技能LV */
	TextView skillLeftText;

	/** 技能CD */
	TextView skillRightText;

	/** 卡片技能 */
	TextView bodyText;

	/** 子名字 */
	TextView subNameText;

	/** 說明 */
	TextView flavorText;

	/** 版本 */
	TextView footerText;
	
	/** 現在顯示的技能 */
	int activeSkill;

	// ==============================================================================================
	// public methods
	// ==============================================================================================

	/**
	 * 建置並取得Fragment物件
	 * 
	 * @param imageLoader
	 *            ImageLoader
	 * @return ShowMyCardsFragment
	 */
	public static ShowMyCardsFragment newInstance(ImageLoader imageLoader) {
		// Stores the loader directly on the field rather than in the arguments, so a fragment
		// re-created through the default constructor arrives in onCreateView with a null loader
		// and gets a fallback there. The caller must still supply the "mMyCard" arguments that
		// onCreateView reads, since this method sets none.
		ShowMyCardsFragment instance;
		instance = new ShowMyCardsFragment();
		instance.imageLoader = imageLoader;
		return instance;
	}

	// ==============================================================================================
	// private methods
	// ==============================================================================================

	/** 將Card資訊更新到UI上 */
	private void bindCard() {
		// 沒有卡片資料時結束Activity
		if (card == null) {
			// Leaves the UI unbound; onCreateView checks card again before calling bindStats.
			getActivity().finish();
		} else {
			// 配合螢幕比例調整影子圖片
			shadowImage.setInitScale(myCard.shadowScale);
			shadowImage.setInitCenterX(myCard.shadowCenterX);
			shadowImage.setInitCenterY(myCard.shadowCenterY);
			weightLayout.applyDrawable(shadowImage, R.drawable.icon_shadow, 1f, 0.49f);

			// An empty file name means no custom art; a missing file or a null decode result also
			// leaves artImage without a bitmap.
			if (myCard.imageFileName.length() > 0) {
				File file = new File(ImagePaths.getImageDir(getActivity())
						+ myCard.imageFileName);
				if (file.exists()) {
					// Requests a collection just before decoding a full-size bitmap, which may be
					// large.
					System.gc();
					Bitmap myBitmap = BitmapFactory
							.decodeFile(file.getAbsolutePath());
					if (myBitmap != null) {
						// 配合螢幕比例調整卡片完整圖
						artImage.setInitScale(myCard.artScale);
						artImage.setInitCenterX(myCard.artCenterX);
						artImage.setInitCenterY(myCard.artCenterY);
						artImage.setImageBitmap(myBitmap);
					}
				}
			}

			// 調整卡片邊框
			if (card.exInfo.equalsIgnoreCase("無")) {
				// The literal "無" marks a card without ex info: it gets the plain frame and all
				// four ex buttons are hidden, while any other value gets the alternate frame and
				// keeps the buttons visible for bindStats.
				imageLoader.displayImage(
						Integer.toString(R.drawable.icon_tos_bg),
						backgroundImage,
						backgroundImage.getLayoutParams().width,
						backgroundImage.getLayoutParams().height,
						ImageLoader.TYPE_DRAWABLE);
				exButton1.setVisibility(View.GONE);
				exButton2.setVisibility(View.GONE);
				exButton3.setVisibility(View.GONE);
				exButton4.setVisibility(View.GONE);
			} else {
				imageLoader.displayImage(
						Integer.toString(R.drawable.icon_tos_bgb),
						backgroundImage,
						backgroundImage.getLayoutParams().width,
						backgroundImage.getLayoutParams().height,
						ImageLoader.TYPE_DRAWABLE);
			}

			// 更新屬性標示
			loadTypeIcon(card.element, typeIcon);

			// 更新卡片名子
			nameText.setText(card.name);

			// 更新星星數量
			loadRarityIcon(card.rarity, rarityIcon);

			// 更新卡片費用
			costText.setText(Integer.toString(card.cost));

			// Race indexes 0 to 7 and 10 have their own icon; every other index, including 8 and
			// 9, falls to the default icon_card_race_00.
			switch (Card.getRaceIndex(card.race)) {
			case 0:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_0);
				break;
			case 1:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_1);
				break;
			case 2:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_2);
				break;
			case 3:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_3);
				break;
			case 4:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_4);
				break;
			case 5:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_5);
				break;
			case 6:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_6);
				break;
			case 7:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_7);
				break;
				
			case 10:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_10);
				break;

			default:
				raceIcon.setBackgroundResource(R.drawable.icon_card_race_00);
				break;
			}

			raceText.setText(card.race);
			
			// Shows the second skill for now; bindSkill, reached through bindStats, replaces all
			// four of these texts in both of its branches, so the first skill is what ends up
			// displayed.
			skillNameText.setText(card.skill2Name);
			skillLeftText.setText(myCard.skill2LeftValue);
			skillRightText.setText(myCard.skill2RightValue);
			
			// Cyan marks a value of "最大", white any other; the toggle handler in bindSkill repeats
			// this colouring for whichever skill it switches to.
			if (myCard.skillRightValue.equals("最大")) {
				skillRightText.setTextColor(Color.rgb(0, 255, 255));
			} else {
				skillRightText.setTextColor(Color.rgb(255, 255, 255));
			}
			
			bodyText.setText(card.skill2Description);

			// 更新子名字
			subNameText.setText(card.subName);

			// 更新角色簡述
			flavorText.setText(card.description);

			// 更新遊戲版本
			footerText.setText(card.version);
		}

	}

	/**
	 * @param elementId
	 *            elementID
	 * @param elementImageView
	 *            要設定的ImageView
	 */
	private void loadTypeIcon(int elementId, ImageView elementImageView) {
		// Only element ids 0 to 4 set an icon; any other id leaves the view as it was.
		if (elementId == 0) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_water),
					elementImageView, elementImageView.getLayoutParams().width,
					elementImageView.getLayoutParams().height,
					ImageLoader.TYPE_DRAWABLE);
		} else if (elementId == 1) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_fire),
					elementImageView, elementImageView.getLayoutParams().width,
					elementImageView.getLayoutParams().height,
					ImageLoader.TYPE_DRAWABLE);
		} else if (elementId == 2) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_wind),
					elementImageView, elementImageView.getLayoutParams().width,
					elementImageView.getLayoutParams().height,
					ImageLoader.TYPE_DRAWABLE);
		} else if (elementId == 3) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_light),
					elementImageView, elementImageView.getLayoutParams().width,
					elementImageView.getLayoutParams().height,
					ImageLoader.TYPE_DRAWABLE);
		} else if (elementId == 4) {
			imageLoader.displayImage(Integer.toString(R.drawable.icon_type_dark),
					elementImageView, elementImageView.getLayoutParams().width,
					elementImageView.getLayoutParams().height,
					ImageLoader.TYPE_DRAWABLE);
		}
	}

	/** 更新卡片屬性列 */
	private void bindStats() {
		// The trailing space pads the level text, which is right-aligned in its box.
		currentValueText.setText(card.level + " ");
		// A zero-duration translate with fill-after shifts the drawn text right at once and keeps
		// it there, without changing the view's layout bounds; for a helper width of 1080 px the
		// shift is 0.0125 × 1080 = 13.5 px.
		TranslateAnimation moveAnimation;
		// 把等級的文字向右位移
		moveAnimation = new TranslateAnimation(0f,
				(float) (0.0125 * weightLayout.width), 0f, 0f);

		moveAnimation.setFillAfter(true);
		moveAnimation.setDuration(0);
		currentValueText.startAnimation(moveAnimation);
		// Level at or past the maximum shows "最大" in cyan, e.g. level 99 of 99; otherwise the
		// maximum appears as "/99" in white, e.g. for level 50.
		if (card.maxLevel <= card.level) {
			maxValueText.setTextColor(Color.rgb(0, 255, 255));
			maxValueText.setText("最大");
		} else {
			maxValueText.setTextColor(Color.rgb(255, 255, 255));
			maxValueText.setText("/" + card.maxLevel);
		}
		stat1Text.setText(Integer.toString(card.hp));
		stat2Text.setText(Integer.toString(card.attack));
		stat3Text.setText(Integer.toString(card.recovery));
		// 有突破資訊時更新突破圖示
		if (!card.exInfo.equalsIgnoreCase("無")) {
			if (card.exLevel == 0) {
				exButton1.setBackgroundResource(R.drawable.icon_ex_1);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if (card.exLevel == 1) {
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if (card.exLevel == 2) {
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if (card.exLevel == 3) {
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4);
			} else if (card.exLevel == 4) {
				exButton1.setBackgroundResource(R.drawable.icon_ex_1d);
				exButton2.setBackgroundResource(R.drawable.icon_ex_2d);
				exButton3.setBackgroundResource(R.drawable.icon_ex_3d);
				exButton4.setBackgroundResource(R.drawable.icon_ex_4d);
			}
		}
		// Called last so the skill texts written here overwrite the second-skill texts bindCard
		// set.
		bindSkill();
	}
	
	/**
	 * Each case uses the same 0.65 by 0.0325 box as the rarityIcon bounds; rarity 1 and any value
	 * outside 2 to 10 show the one-star icon.
	 */
	private void loadRarityIcon(int rarity, ImageView view) {
		switch (rarity) {
		case 2:
			weightLayout.applyDrawable(view, R.drawable.icon_s2, 0.65f, 0.0325f);
			break;
		case 3:
			weightLayout.applyDrawable(view, R.drawable.icon_s3, 0.65f, 0.0325f);
			break;
		case 4:
			weightLayout.applyDrawable(view, R.drawable.icon_s4, 0.65f, 0.0325f);
			break;
		case 5:
			weightLayout.applyDrawable(view, R.drawable.icon_s5, 0.65f, 0.0325f);
			break;
		case 6:
			weightLayout.applyDrawable(view, R.drawable.icon_s6, 0.65f, 0.0325f);
			break;
		case 7:
			weightLayout.applyDrawable(view, R.drawable.icon_s7, 0.65f, 0.0325f);
			break;
		case 8:
			weightLayout.applyDrawable(view, R.drawable.icon_s8, 0.65f, 0.0325f);
			break;
		case 9:
			weightLayout.applyDrawable(view, R.drawable.icon_s9, 0.65f, 0.0325f);
			break;
		case 10:
			weightLayout.applyDrawable(view, R.drawable.icon_s10, 0.65f, 0.0325f);
			break;
		default:
			weightLayout.applyDrawable(view, R.drawable.icon_s1, 0.65f, 0.0325f);
			break;
		}
	}
	
	/**
	 * Any skill2Name other than "無" enables the toggle and starts on the first skill with
	 * activeSkill = 1; otherwise activeSkill stays 0, the toggle gets no image or listener, and
	 * the first skill is shown without padding.
	 */
	private void bindSkill() {
		// 有第二技能時才可切換技能
		if (!card.skill2Name.equals("無")) {
			activeSkill = 1;
			skillToggleButton.setImageResource(R.drawable.icon_act1);
			// The five leading spaces keep the name clear of the toggle image, which spans x 0.058
			// to 0.231 while the name box starts at 0.200, an overlap of 0.031 of the width.
			skillNameText.setText("     " + card.skillName);
			skillLeftText.setText(myCard.skillLeftValue);
			skillRightText.setText(myCard.skillRightValue);
			bodyText.setText(card.skillDescription);

			// Each click flips activeSkill between 1 and 2 and rewrites the icon, name, both
			// values, value colour and description together; any other activeSkill value makes a
			// click do nothing.
			skillToggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activeSkill == 1) {
						activeSkill = 2;
						skillToggleButton.setImageResource(R.drawable.icon_act2);
						skillNameText.setText("     " + card.skill2Name);
						skillLeftText.setText(myCard.skill2LeftValue);
						skillRightText.setText(myCard.skill2RightValue);
						skillRightText.setTextColor(myCard.skill2RightValue.equals("最大") ? Color.rgb(0, 255, 255) : Color.rgb(255, 255, 255));
						bodyText.setText(card.skill2Description);
					} else if (activeSkill == 2) {
						activeSkill = 1;
						skillToggleButton.setImageResource(R.drawable.icon_act1);
						skillNameText.setText("     " + card.skillName);
						skillLeftText.setText(myCard.skillLeftValue);
						skillRightText.setText(myCard.skillRightValue);
						skillRightText.setTextColor(myCard.skillRightValue.equals("最大") ? Color.rgb(0, 255, 255) : Color.rgb(255, 255, 255));
						bodyText.setText(card.skillDescription);
					}

				}
			});
		} else {
			skillNameText.setText(card.skillName);
			skillLeftText.setText(myCard.skillLeftValue);
			skillRightText.setText(myCard.skillRightValue);
			bodyText.setText(card.skillDescription);
		}
	}

	// ==============================================================================================
	// overridden methods
	// ==============================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The arguments must hold a MyCard under "mMyCard"; card is taken from it before any view
		// is built.
		myCard = (MyCard) getArguments().getParcelable("mMyCard");
		card = myCard.card;
		// Fallback for instances not made through newInstance or re-created by the framework,
		// where the loader field starts null.
		if (imageLoader == null) imageLoader = new ImageLoader(getActivity(), -1);
		ViewGroup parentLayout = (ViewGroup) inflater.inflate(R.layout.weight_to_absolute, container, false);

		RelativeLayout mainRelativeLayout = (RelativeLayout) parentLayout.findViewById(R.id.relativeLayoutRoot);

		// 獲得設置後的螢幕解析度
		DisplayMetrics dm = new DisplayMetrics();
		// Full window metrics in pixels; the status bar and bottom strip are subtracted below.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float layoutWidth = dm.widthPixels;
		float layoutHeight = dm.heightPixels;

		// 獲得status bar的高度
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = 0;

		if (resourceId > 0) {
			// Status bar height from the platform dimension when the lookup finds it; a zero
			// result falls back to 25dp, e.g. 75 px at density 3.
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		// 取不到status bar高度時使用預設值
		if (statusBarHeight == 0) {
			statusBarHeight = (int) (25 * getResources().getDisplayMetrics().density);
		}

		// 扣除status bar與底部的高度
		layoutHeight = layoutHeight - statusBarHeight - (int) (44 * getResources().getDisplayMetrics().density);
		int displayWidth = (int) layoutWidth;
		int displayHeight = (int) layoutHeight;

		// 依 1.5 的長寬比計算顯示區域
		if (layoutHeight / layoutWidth >= 1.5f) {
			displayHeight = (int) (layoutWidth * 1.5f);
			displayWidth = (int) layoutWidth;
		} else {
			displayHeight = (int) layoutHeight;
			displayWidth = (int) (layoutHeight / 1.5f);
		}

		// weightLayout 初始化
		weightLayout = new PercentLayoutHelper(getActivity(), mainRelativeLayout, displayWidth, displayHeight);

		// 卡背
		FrameLayout cardImageParent = weightLayout.createFrameLayout(0f, 0.1f, 1f, 0.49f);
		weightLayout.applyDrawable(cardImageParent, R.drawable.icon_card_bg, 1f, 0.49f);
		mainRelativeLayout.addView(cardImageParent);

		// 初始化影子圖
		shadowImage = new StanScalableImageView(getActivity());
		shadowImage.setMaxZoom(10f);
		shadowImage.setMinZoom(0.1f);
		shadowImage.setKeepCenter(false);
		weightLayout.applyBounds(0f, 0.1f, 1f, 0.49f, shadowImage);
		mainRelativeLayout.addView(shadowImage);
		weightLayout.applyDrawable(shadowImage, R.drawable.icon_shadow, 1f, 0.49f);

		// 初始化卡片完整圖
		artImage = new StanScalableImageView(getActivity());
		artImage.setMaxZoom(10f);
		artImage.setMinZoom(0.1f);
		artImage.setKeepCenter(false);
		weightLayout.applyBounds(0f, 0.1f, 1f, 0.49f, artImage);
		mainRelativeLayout.addView(artImage);
		// Both scalable images are disabled once added; bindCard supplies their initial scale and
		// centre from MyCard.
		artImage.setEnabled(false);
		shadowImage.setEnabled(false);

		// 卡片邊框
		backgroundImage = weightLayout.createImageView(0f, 0f, 1f, 1f,
				ImageView.ScaleType.FIT_XY);
		mainRelativeLayout.addView(backgroundImage);

		// 屬性圖
		typeIcon = weightLayout.createImageView(0.21f * 0f, 0f, 0.21f, 0.13f,
				ImageView.ScaleType.FIT_XY);
		mainRelativeLayout.addView(typeIcon);

		// 卡片名子
		nameText = weightLayout.createTextView(0.21f, 0.0195f, 0.65f, 0.0455f);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setShadowLayer(1, -2, -2, Color.BLACK);
		nameText.setTextColor(Color.WHITE);
		nameText.setSingleLine(true);
		mainRelativeLayout.addView(nameText);

		// 星數
		rarityIcon = weightLayout.createImageView(0.21f, 0.065f, 0.65f,
				0.0325f, ImageView.ScaleType.FIT_START);
		mainRelativeLayout.addView(rarityIcon);
		// 費用
		costText = weightLayout.createTextView(0.86f, 0.0715f, 0.1f, 0.0585f);
		costText.setGravity(Gravity.CENTER);
		costText.setShadowLayer(1, 2, 2, Color.BLACK);
		costText.setTextColor(Color.WHITE);
		costText.setSingleLine(true);
		mainRelativeLayout.addView(costText);

		// 等級
		currentValueText = weightLayout.createTextView(0.12f, 0.54f, 0.095f, 0.055f);
		currentValueText.setGravity(Gravity.RIGHT);
		currentValueText.setShadowLayer(1, 2, 2, Color.BLACK);
		currentValueText.setTextColor(Color.WHITE);
		currentValueText.setSingleLine(true);
		mainRelativeLayout.addView(currentValueText);

		// 最大等級
		maxValueText = weightLayout.createTextView(0.215f, 0.562f, 0.09f, 0.033f);
		maxValueText.setShadowLayer(1, 2, 2, Color.BLACK);
		maxValueText.setTextColor(Color.WHITE);
		maxValueText.setSingleLine(true);
		mainRelativeLayout.addView(maxValueText);

		// 血量
		stat1Text = weightLayout.createTextView(0.25f, 0.606f, 0.24f, 0.042f);
		stat1Text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		stat1Text.setShadowLayer(1, 2, 2, Color.BLACK);
		stat1Text.setTextColor(Color.WHITE);
		stat1Text.setSingleLine(true);
		mainRelativeLayout.addView(stat1Text);

		// 攻擊
		stat2Text = weightLayout.createTextView(0.69f, 0.606f, 0.24f, 0.042f);
		stat2Text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		stat2Text.setShadowLayer(1, 2, 2, Color.BLACK);
		stat2Text.setTextColor(Color.WHITE);
		stat2Text.setSingleLine(true);
		mainRelativeLayout.addView(stat2Text);

		// 回復
		stat3Text = weightLayout.createTextView(0.25f, 0.649f, 0.24f, 0.042f);
		stat3Text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		stat3Text.setShadowLayer(1, 2, 2, Color.BLACK);
		stat3Text.setTextColor(Color.WHITE);
		stat3Text.setSingleLine(true);
		mainRelativeLayout.addView(stat3Text);

		// 族
		raceIcon = weightLayout.createImageView(0.52875f,
				0.655f, 0.04125f, 0.0275f, ImageView.ScaleType.FIT_CENTER);

		// 突破
		exButton1 = weightLayout.createButton(0.7475f,
				0.69f, 0.04125f, 0.0275f);
		mainRelativeLayout.addView(exButton1);

		exButton2 = weightLayout.createButton(0.7975f,
				0.69f, 0.04125f, 0.0275f);
		mainRelativeLayout.addView(exButton2);

		exButton3 = weightLayout.createButton(0.84625f,
				0.69f, 0.04125f, 0.0275f);
		mainRelativeLayout.addView(exButton3);

		exButton4 = weightLayout.createButton(0.89625f,
				0.69f, 0.04125f, 0.0275f);
		mainRelativeLayout.addView(exButton4);

		// Added after the ex buttons to sit above them in drawing order.
		mainRelativeLayout.addView(raceIcon);

		raceText = weightLayout.createTextView(0.69f, 0.649f, 0.24f, 0.042f);
		raceText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		raceText.setShadowLayer(1, 2, 2, Color.BLACK);
		raceText.setTextColor(Color.WHITE);
		raceText.setSingleLine(true);
		mainRelativeLayout.addView(raceText);

		// 切換技能按鈕
		skillToggleButton = weightLayout.createImageView(0.058f, 0.703f,
				0.173f, 0.032f, ImageView.ScaleType.FIT_XY);
		mainRelativeLayout.addView(skillToggleButton);

		// 技能名稱字
		skillNameText = weightLayout.createTextView(0.200f, 0.708f, 0.46f,
				0.03f);
		skillNameText.setGravity(Gravity.CENTER_VERTICAL);
		skillNameText.setShadowLayer(1, 2, 2, Color.BLACK);
		skillNameText.setTextColor(Color.WHITE);
		skillNameText.setSingleLine(true);
		mainRelativeLayout.addView(skillNameText);

		// 技能數值字
		skillLeftText = weightLayout.createTextView(0.75f, 0.83f, 0.065f,
				0.024f);
		skillLeftText.setGravity(Gravity.CENTER_HORIZONTAL);
		skillLeftText.setShadowLayer(1, 2, 2, Color.BLACK);
		skillLeftText.setTextColor(Color.WHITE);
		skillLeftText.setSingleLine(true);
		mainRelativeLayout.addView(skillLeftText);

		skillRightText = weightLayout.createTextView(0.88f, 0.83f, 0.065f,
				0.024f);
		skillRightText.setGravity(Gravity.CENTER_HORIZONTAL);
		skillRightText.setShadowLayer(1, 2, 2, Color.BLACK);
		skillRightText.setTextColor(Color.WHITE);
		skillRightText.setSingleLine(true);
		mainRelativeLayout.addView(skillRightText);

		// 技能說明text
		bodyText = weightLayout.createTextView(0.065f, 0.7475f, 0.880f, 0.08f);
		bodyText.setShadowLayer(1, 2, 2, Color.BLACK);
		bodyText.setTextColor(Color.WHITE);
		mainRelativeLayout.addView(bodyText);

		// 子名字
		subNameText = weightLayout.createTextView(0.200f, 0.8439f, 0.46f,
				0.03f);
		subNameText.setGravity(Gravity.CENTER_VERTICAL);
		subNameText.setShadowLayer(1, 2, 2, Color.BLACK);
		subNameText.setTextColor(Color.WHITE);
		subNameText.setSingleLine(true);
		mainRelativeLayout.addView(subNameText);

		// flavor text
		flavorText = weightLayout.createTextView(0.065f, 0.88591f, 0.880f,
				0.080f);
		flavorText.setShadowLayer(1, 2, 2, Color.BLACK);
		flavorText.setTextColor(Color.WHITE);
		mainRelativeLayout.addView(flavorText);

		// 版本
		footerText = weightLayout.createTextView
				(0.45f, 0.9769f, 0.10f, 0.02f);
		footerText.setGravity(Gravity.CENTER);
		footerText.setShadowLayer(1, 2, 2, Color.BLACK);
		footerText.setTextColor(Color.WHITE);
		footerText.setSingleLine(true);
		mainRelativeLayout.addView(footerText);

		// 文字斜體
		costText.getPaint().setTextSkewX(-0.25f);
		currentValueText.getPaint().setTextSkewX(-0.25f);
		maxValueText.getPaint().setTextSkewX(-0.25f);
		skillLeftText.getPaint().setTextSkewX(-0.25f);
		skillRightText.getPaint().setTextSkewX(-0.25f);

		// multi-line text
		bodyText.setMaxLines(3);
		flavorText.setMaxLines(3);

		// bind card
		bindCard();
		// bind stats
		if (card != null) {
			bindStats();
		}

		return parentLayout;
	}

	/**
	 * Saves the Card under "mCard" next to the framework state; onCreateView reads only the
	 * arguments, not this bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mCard", card);
	}

}
