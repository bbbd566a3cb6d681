/*
 * Shows an editable card mock-up whose text fields and icons sit at fixed places inside a root
 * layout kept at a 2:3 ratio, and keeps it in step with a MyCard record. onCreate builds the views
 * in initViews, wires them in setupListeners, then loads the record from the launching intent or
 * saved state through loadCard and populateViews. Edits go through dialogs and helper listeners
 * that call back into the update methods here, while the cardSaved and imageUnchanged flags record
 * what is still unsaved. A new photo comes from the gallery or camera (request 0 or 1) and is then
 * cropped (request 2). saveCard writes the record through MyCardDao and the photo to the app's
 * card folder; the export action renders the whole card into the shared image collection.
 */
package com.quadevio.tosdex.createcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.quadevio.libs.imageview.scalable.StanScalableImageView;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.libs.image.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The helper listener classes built here receive this activity and call back into its
 * package-visible methods and fields, so those members must keep their access level.
 */
public class CreateCardActivity extends BaseActivity {
	/**
	 * Movable, zoomable image drawn behind the photo; its scale and centre come from the shadow
	 * values of myCard.
	 */
	StanScalableImageView shadowView;
	/**
	 * Movable, zoomable user photo; its scale and centre come from the image values of myCard.
	 */
	StanScalableImageView photoView;
	/**
	 * Created in initViews with the computed card size; populateViews and the icon setters rely on
	 * it, so initViews must run first.
	 */
	LayoutScaler layoutHelper;
	ImageLoader imageLoader;

	RelativeLayout rootLayout;
	LinearLayout switchTarget, menuLayout;
	ImageView tosBackground, typeIcon, levelIcon, raceIcon, skillIcon;
	TextView nameText, sizeText, levelNowText, levelMaxText, hpText, attackText, restoreText, raceText, skillNameText,
	skillCdText, skillLevelText, skillDescText, leaderNameText, leaderDescText, cardNumText;
	Button exButton1, exButton2, exButton3, exButton4;
	/**
	 * Created in onCreate before any save can happen.
	 */
	private MyCardDao cardDatabase;

	/**
	 * Holds the same object as myCard.card, set in loadCard, so field edits made through card are
	 * also what onSaveInstanceState parcels with myCard.
	 */
	Card card;
	MyCard myCard;

	/**
	 * Chooses what updateSkillLevelText shows: 1 shows myCard.activeLevel, any other value shows
	 * myCard.minCooldown.
	 */
	int levelMode = 1;

	/**
	 * False once a menu action changes the card; true after a save. Together with imageUnchanged
	 * it decides whether back asks to save.
	 */
	boolean cardSaved = true;
	/**
	 * Set false only when a cropped photo is shown, and set true again only when saveCard has
	 * stored that photo.
	 */
	boolean imageUnchanged = true;
	/**
	 * True while gestures move the photo, false while they move the shadow; toggleShadowMode flips
	 * it together with which view is enabled.
	 */
	boolean photoMode = true;
	
	/**
	 * One shared file name used for the gallery copy, the camera output and the crop input, so
	 * each new pick overwrites the last.
	 */
	private static String tempFileName = "temp.png";

	/**
	 * Tapping the view opens the edit dialog built by the listener; preferenceKey identifies the
	 * field for that listener, and isNumeric limits input to digits.
	 */
	private void bindEditableField(TextView targetView, String title, int maxLength, String preferenceKey, boolean isNumeric) {
		targetView.setOnClickListener(new EditFieldClickListener(this, targetView, preferenceKey, title, maxLength, isNumeric));
	}

	/**
	 * Reuses the two-field login dialog layout, hiding both labels and the second input so only
	 * one text box remains, prefilled with currentText.
	 */
	void showEditDialog(String title, String currentText, int maxLength, String preferenceKey, boolean isNumeric) {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.login_alertview, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		((TextView)dialogView.findViewById(R.id.textViewFirst)).setVisibility(View.GONE);
		((TextView)dialogView.findViewById(R.id.textViewSecond)).setVisibility(View.GONE);

		EditText inputText = dialogView.findViewById(R.id.editTextFirst);
		inputText.setText(currentText);
		inputText.setSingleLine(false);
		// Numeric fields get the number keyboard and a key listener that accepts only the ten
		// digits, so signs and decimal points cannot be typed.
		if (isNumeric) {
			inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
			inputText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		}
		((EditText)dialogView.findViewById(R.id.editTextSecond)).setVisibility(View.GONE);

		builder.setTitle(title);
		builder.setView(dialogView);
		builder.setPositiveButton(getString(R.string.ok), new EditFieldConfirmListener(this, inputText, isNumeric, preferenceKey));
		builder.setNegativeButton(getString(R.string.cancel), new NoOpDialogListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
		// The soft keyboard is forced open only after show, because the dialog window exists by
		// then.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		// Enable the OK button only while the input length is within limits
		inputText.addTextChangedListener(new EditFieldLengthWatcher(this, inputText, dialog, maxLength));
		// Runs the check once at start with a minimum of 0, so text that is already longer than
		// maxLength opens with OK disabled. It is called after show because getButton returns null
		// until the dialog has built its buttons.
		updateConfirmButton(inputText, null, null, dialog, 0, maxLength);
	}
	
	/**
	 * Dispatches on the menu label text. The four branches that only change card fields fall
	 * through to the end and mark the card unsaved; the image, export, save and unknown branches
	 * return early and leave cardSaved alone.
	 */
	final void handleMenuAction(String action) {
        String toastMessage;
        if (action.equals("更換圖片")) {
            // With a camera, the user picks album or camera in a list dialog; without one, the
            // gallery picker starts at once under request code 0.
            if (getPackageManager().hasSystemFeature("android.hardware.camera")) {
                String[] dialogItems = {
                    getString(R.string.album),
                    getString(R.string.camera)
                };
                Dialog imageOptionsDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.spinner_custom)).setItems(dialogItems, new ImageSourceDialogListener(this, dialogItems)).create();
                imageOptionsDialog.setCanceledOnTouchOutside(true);
                imageOptionsDialog.show();
                return;
            }
            try {
                Intent pickImageIntent = new Intent("android.intent.action.GET_CONTENT", null);
                pickImageIntent.setType("image/*");
                startActivityForResult(pickImageIntent, 0);
                return;
            } catch (Exception ignored) {
                toastMessage = getString(R.string.cant_do);
            }
            Toast.makeText(this, toastMessage, Toast.LENGTH_LONG).show();
            return;
        } else if (action.equals("更改為可昇華")) {
            // An empty first side-effect value is what updateExSkillButtons reads as "can ascend",
            // so the four EX buttons show.
            card.sideEffectA = "";
            card.sideEffectB = "";
            card.sideEffectC = "";
            card.sideEffectD = "";
            updateExSkillButtons();
        } else if (action.equals("更改為不可昇華")) {
            // The value "無" hides the four EX buttons and switches to the plain background in
            // updateExSkillButtons, which compares it ignoring case.
            card.sideEffectA = "無";
            card.sideEffectB = "無";
            card.sideEffectC = "無";
            card.sideEffectD = "無";
            updateExSkillButtons();
        } else if (action.equals("更改為雙技能")) {
            // A non-empty skillTextB ("無") makes updateSkillInfo use the two-skill layout with the
            // switch icon; both cooldown strings are reset to "0".
            card.skillTextA = "";
            card.skillTextB = "無";
            myCard.minCooldown = "0";
            myCard.maxCooldown = "0";
            updateSkillInfo();
        } else if (action.equals("更改為單技能")) {
            // Emptying skillTextB makes updateSkillInfo use the single-skill layout and drop the
            // skill icon listener.
            card.skillTextA = "";
            card.skillTextB = "";
            myCard.minCooldown = "0";
            myCard.maxCooldown = "0";
            updateSkillInfo();
        } else if (action.equals("輸出至相簿")) {
            Date saveTime = Calendar.getInstance().getTime();
            String exportFolderName = "神魔圖鑑";
            // The name is "MY_CARD_" plus a 14-digit local timestamp, so two exports within one
            // second get the same display name.
            String fileName = "MY_CARD_" + new SimpleDateFormat("yyyyMMddHHmmss").format(saveTime);
            Bitmap cardBitmap = captureCardBitmap();
            if (saveBitmapToGallery(cardBitmap, fileName)) {
                toastMessage = getString(R.string.card_allready_save_to) + "\n" + exportFolderName + "/" + fileName;
                Toast saveSuccessToast = Toast.makeText(this, toastMessage, Toast.LENGTH_LONG);
                saveSuccessToast.show();
                return;
            }
            Toast saveErrorToast = Toast.makeText(this, "儲存圖片失敗，請檢查您是否有足夠的儲存空間", Toast.LENGTH_SHORT);
            saveErrorToast.show();
            return;
        } else if (action.equals("儲存")) {
            saveCard();
            return;
        } else {
            return;
        }
        // Reached only by the four field-changing actions above.
        cardSaved = false;
    }

    /**
     * Inserts a PNG entry into the shared image collection and writes the bitmap into it. The
     * result is false when the insert returns null, no stream opens, opening throws, or closing
     * fails.
     */
    private boolean saveBitmapToGallery(Bitmap bitmapToSave, String displayName) {
        boolean success = false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DESCRIPTION, "神魔圖鑑");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.TITLE, displayName + ".png");
        // The relative_path column exists only from Android 10, so older versions store the file
        // in the collection's default place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put("relative_path", "Pictures/神魔圖鑑");
        }
        Uri savedUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getApplicationContext().getContentResolver();
        Uri insertedUri = resolver.insert(savedUri, values);
        OutputStream outputStream = null;
        try {
            try {
                if (insertedUri != null) {
                    outputStream = resolver.openOutputStream(insertedUri);
                }
                if (outputStream != null) {
                    // Quality 100 is passed, but PNG is lossless and ignores that value.
                    bitmapToSave.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    success = true;
                }
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close may leave the file incomplete, so it is reported as a
                        // failed save even after compress has run.
                        success = false;
                    }
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return success;
    }

    /**
     * Draws the root layout into a new bitmap of its current size. The view must already be laid
     * out, since a zero width or height makes createBitmap throw.
     */
    private Bitmap captureCardBitmap() {
        // RGB_565 has no alpha channel, so transparent areas come out black in the exported image.
        Bitmap bitmap = Bitmap.createBitmap(this.rootLayout.getWidth(), this.rootLayout.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Lays the root out again at its layout-param size before drawing so every child sits in
        // its final place on the canvas.
        this.rootLayout.layout(0, 0, this.rootLayout.getLayoutParams().width, this.rootLayout.getLayoutParams().height);
        this.rootLayout.draw(canvas);
        return bitmap;
    }

	/**
	 * The camera writes its photo to the shared temp file, which request code 1 later hands to the
	 * crop screen.
	 */
	final void launchCamera() {
		Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
		File outputFile = new File(AppPaths.getTempPath(this) + tempFileName);
		// From Android 7 the file must be shared through a content URI from the FileProvider
		// authority "<package>.camera.provider"; older versions take a plain file URI.
		cameraIntent.putExtra("output",  
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?  
                        FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+".camera.provider", outputFile) :  
                        Uri.fromFile(outputFile));  
		cameraIntent.putExtra("android.intent.extra.videoQuality", 1);
		startActivityForResult(cameraIntent, 1);
	}

	/**
	 * Three cases: a changed photo is stored together with the record; an unchanged photo with an
	 * unsaved record only writes the record; otherwise nothing is written and a "no changes" toast
	 * is shown.
	 */
	final void saveCard() {
		String toastMsg;

		if (!imageUnchanged) {
			// A new card has an empty id, so it is inserted first to get a row id, which then
			// names the photo file.
			if (myCard.cardId.length() == 0) {
				// insertCard and every modifyCard call here pass the same argument list in the
				// same order after the id; change all of them together and keep them in step with
				// MyCardDao's parameter order.
				Long rowId = cardDatabase.insertCard(Integer.toString(card.hpStat), card.typeCode, Integer.toString(card.attackStat), Integer.toString(card.baseHp), myCard.imageName, Float.toString(myCard.imageX), Float.toString(myCard.imageY), Float.toString(myCard.imageScale), Float.toString(myCard.shadowX), Float.toString(myCard.shadowY), Float.toString(myCard.shadowScale), Integer.toString(card.level), Integer.toString(card.maxLevel), Integer.toString(card.cost), Integer.toString(card.rarity), Integer.toString(card.baseAttack), card.race, card.evolveCondition, card.skillName, card.name, card.subtitle, myCard.activeCooldown, myCard.activeLevel, card.cardId, card.sideEffectA, card.sideEffectB, card.sideEffectC, card.sideEffectD, Integer.toString(card.skillStage), card.skillTextB, card.skillTextA, myCard.minCooldown, myCard.maxCooldown);
				// If storing the photo then fails, the record is already inserted and marked
				// saved, while imageUnchanged stays false so leaving still asks to save.
				myCard.cardId = Long.toString(rowId);
				cardSaved = true;
			}

			// The cast expects the bitmap set on the photo view by the crop result, the only place
			// that sets imageUnchanged to false.
			BitmapDrawable layoutBitmap = (BitmapDrawable)photoView.getDrawable();

			if (!saveBitmapToCache(layoutBitmap.getBitmap(), myCard.cardId)) {
				toastMsg = "儲存圖片失敗，請檢查您是否有足夠的儲存空間";
			} else {
				// The photo file name equals the row id, e.g. row 12 gives file "12" in the card
				// folder; populateViews later reads the file by this name.
				myCard.imageName = myCard.cardId;

				// imageName is passed as the id here because it was just set equal to cardId.
				cardDatabase.modifyCard(myCard.imageName, Integer.toString(card.hpStat), card.typeCode, Integer.toString(card.attackStat), Integer.toString(card.baseHp), myCard.imageName, Float.toString(myCard.imageX), Float.toString(myCard.imageY), Float.toString(myCard.imageScale), Float.toString(myCard.shadowX), Float.toString(myCard.shadowY), Float.toString(myCard.shadowScale), Integer.toString(card.level), Integer.toString(card.maxLevel), Integer.toString(card.cost), Integer.toString(card.rarity), Integer.toString(card.baseAttack), card.race, card.evolveCondition, card.skillName, card.name, card.subtitle, myCard.activeCooldown, myCard.activeLevel, card.cardId, card.sideEffectA, card.sideEffectB, card.sideEffectC, card.sideEffectD, Integer.toString(card.skillStage), card.skillTextB, card.skillTextA, myCard.minCooldown, myCard.maxCooldown);

				cardSaved = true;
				imageUnchanged = true;
				toastMsg = "儲存完成";
			}
		} else if (cardSaved) {
			// Reached when neither the photo nor any field changed since the last save or load.
			toastMsg = "無改動項目";
		} else {
			if (myCard.cardId.length() == 0) {
				Long rowId = cardDatabase.insertCard(Integer.toString(card.hpStat), card.typeCode, Integer.toString(card.attackStat), Integer.toString(card.baseHp), myCard.imageName, Float.toString(myCard.imageX), Float.toString(myCard.imageY), Float.toString(myCard.imageScale), Float.toString(myCard.shadowX), Float.toString(myCard.shadowY), Float.toString(myCard.shadowScale), Integer.toString(card.level), Integer.toString(card.maxLevel), Integer.toString(card.cost), Integer.toString(card.rarity), Integer.toString(card.baseAttack), card.race, card.evolveCondition, card.skillName, card.name, card.subtitle, myCard.activeCooldown, myCard.activeLevel, card.cardId, card.sideEffectA, card.sideEffectB, card.sideEffectC, card.sideEffectD, Integer.toString(card.skillStage), card.skillTextB, card.skillTextA, myCard.minCooldown, myCard.maxCooldown);
				myCard.cardId = Long.toString(rowId);
			} else {
				cardDatabase.modifyCard(myCard.cardId, Integer.toString(card.hpStat), card.typeCode, Integer.toString(card.attackStat), Integer.toString(card.baseHp), myCard.imageName, Float.toString(myCard.imageX), Float.toString(myCard.imageY), Float.toString(myCard.imageScale), Float.toString(myCard.shadowX), Float.toString(myCard.shadowY), Float.toString(myCard.shadowScale), Integer.toString(card.level), Integer.toString(card.maxLevel), Integer.toString(card.cost), Integer.toString(card.rarity), Integer.toString(card.baseAttack), card.race, card.evolveCondition, card.skillName, card.name, card.subtitle, myCard.activeCooldown, myCard.activeLevel, card.cardId, card.sideEffectA, card.sideEffectB, card.sideEffectC, card.sideEffectD, Integer.toString(card.skillStage), card.skillTextB, card.skillTextA, myCard.minCooldown, myCard.maxCooldown);
			}

			cardSaved = true;
		    toastMsg = "儲存完成";
		}

		Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Reads the MyCard parcel stored under "mMyCard" and shows it. It must run after initViews,
	 * since populateViews writes into the views made there.
	 */
	private void loadCard(Intent intent) {
		myCard = intent.getParcelableExtra("mMyCard");
		card = myCard.card;

		populateViews();
	}
	
	/**
	 * Values 2 to 10 pick the matching star image; any other value, including 0, 1 or 11, falls to
	 * default and shows one star.
	 */
	void setStarIcon(int starLevel, ImageView targetView) {
		switch (starLevel) {
			default:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s1, 0.65f, 0.0325f);
				break;
			case 2:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s2, 0.65f, 0.0325f);
				break;
			case 3:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s3, 0.65f, 0.0325f);
				break;
			case 4:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s4, 0.65f, 0.0325f);
				break;
			case 5:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s5, 0.65f, 0.0325f);
				break;
			case 6:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s6, 0.65f, 0.0325f);
				break;
			case 7:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s7, 0.65f, 0.0325f);
				break;
			case 8:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s8, 0.65f, 0.0325f);
				break;
			case 9:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s9, 0.65f, 0.0325f);
				break;
			case 10:
				layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_s10, 0.65f, 0.0325f);
				break;
		}
	}

	/**
	 * Copies the record into the views. Some fields are shown under other names: hpStat drives the
	 * type icon, typeCode is the name text, baseHp the stars, attackStat the size, and cost,
	 * rarity and baseAttack fill the HP, attack and restore texts.
	 */
	private void populateViews() {
		// The start scale and centre are set before the image is assigned, so the view can
		// position the image with them.
		shadowView.setInitScale(myCard.shadowScale);
		shadowView.setInitCenterX(myCard.shadowX);
		shadowView.setInitCenterY(myCard.shadowY);
		layoutHelper.setImageResourceScaled(shadowView, R.drawable.icon_shadow, 1.0f, 0.49f);

		// The stored photo is shown only when a name is set, the file exists in the card folder
		// and decodes. Otherwise the photo view keeps whatever it already holds.
		if (myCard.imageName.length() > 0) {
			File imagefile = new File(AppPaths.getMyCardPath(this) + myCard.imageName);

			if (imagefile.exists()) {
		        // Asks for a garbage collection before decoding a possibly large bitmap.
		        System.gc();
				Bitmap image = BitmapFactory.decodeFile(imagefile.getAbsolutePath());

				if (image != null) {
					photoView.setInitScale(myCard.imageScale);
					photoView.setInitCenterX(myCard.imageX);
					photoView.setInitCenterY(myCard.imageY);
					photoView.setImageBitmap(image);
				}
			}
		}

		setTypeIcon(card.hpStat, typeIcon);
		nameText.setText(card.typeCode);

		setStarIcon(card.baseHp, levelIcon);
		sizeText.setText(Integer.toString(card.attackStat));

		updateLevelText();
		
		hpText.setText(Integer.toString(card.cost));
		attackText.setText(Integer.toString(card.rarity));
		restoreText.setText(Integer.toString(card.baseAttack));

		updateRaceIcon();
		updateExSkillButtons();

		updateSkillInfo();
		updateSkillLevelText();
		
		// skillName fills the leader-skill name and evolveCondition the leader-skill text; cardId
		// is shown as the card number.
		leaderNameText.setText(card.skillName);
		leaderDescText.setText(card.evolveCondition);
		cardNumText.setText(card.cardId);
	}
	
	/**
	 * Each listener gets this activity and calls back into it. The views must already exist, so
	 * this runs after initViews.
	 */
	private void setupListeners() {
		AppLogger.logEnter(studioName);
		
		switchTarget.setOnClickListener(new PerformActionListener(this));
		menuLayout.setOnClickListener(new ActionMenuClickListener(this));
		photoView.setScalableImageListener(new ImageScaleListener(this));
		shadowView.setScalableImageListener(new CardImageListener(this));
		bindEditableField(nameText, "卡片名稱", 40, "textViewName", false);

		typeIcon.setOnClickListener(new CardTypeClickListener(this));

		levelIcon.setOnClickListener(new CardStarClickListener(this));

		bindEditableField(sizeText, "卡片空間級", 2, "textViewSize", true);
		bindEditableField(levelNowText, "卡片當前等級", 2, "textViewLevelNow", true);
		bindEditableField(levelMaxText, "卡片最大等級", 2, "textViewLevelMax", true);
		bindEditableField(hpText, "生命力", 8, "textViewHP", true);
		bindEditableField(attackText, "攻擊力", 8, "textViewATK", true);
		bindEditableField(restoreText, "恢復力", 8, "textViewRES", true);
		// One listener instance serves both the race text and the race icon, so a tap on either
		// does the same thing.
		CardRaceClickListener raceClickListener = new CardRaceClickListener(this);
		raceText.setOnClickListener(raceClickListener);
		raceIcon.setOnClickListener(raceClickListener);
		bindEditableField(skillNameText, "主動技名稱", 40, "textViewSkillName", false);
		bindEditableField(skillCdText, "主動技能CD", 2, "textViewSkillCD", true);
		// The skill-level field accepts any text, not only digits, which lets a value such as "最大"
		// be typed and coloured by updateSkillLevelText.
		bindEditableField(skillLevelText, "主動技能等級", 2, "textViewSkillLevel", false);
		bindEditableField(skillDescText, "主動技敘述", 300, "textViewSkillContext", false);
		bindEditableField(leaderNameText, "隊長技名稱", 40, "textViewLeaderName", false);
		bindEditableField(leaderDescText, "隊長技敘述", 300, "textViewLeaderContext", false);
		bindEditableField(cardNumText, "編號", 5, "textViewNum", false);
		
		exButton1.setOnClickListener(new PrimaryToggleListener(this));
		exButton2.setOnClickListener(new SecondaryToggleListener(this));
		exButton3.setOnClickListener(new CardAttrThreeToggleListener(this));
		exButton4.setOnClickListener(new CardAttrFourToggleListener(this));
	}
	
	/**
	 * Builds every card view in code on the root layout. Later addView calls draw on top of
	 * earlier ones, so the add order is the stacking order.
	 */
	private void initViews() {
		AppLogger.logEnter(studioName);
		
		setContentView(R.layout.create_card);

		switchTarget = findViewById(R.id.linearLayoutSwitchTarget);
		menuLayout = findViewById(R.id.linearLayoutMenu);
		rootLayout = findViewById(R.id.relativeLayoutRoot);

		// Available height is screen height minus a status bar clamped to at most 25 dp and a
		// fixed 44 dp action bar.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		float ScrW = (float)dm.widthPixels;
		float ScrH = (float)dm.heightPixels;

		int statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		float density  = getResources().getDisplayMetrics().density;

		// A missing or oversized status bar height is replaced by 25 dp. At density 3, a reported
		// 72 px is kept, while 0 or 90 px becomes 75 px.
		if ((statusBarHeight == 0) || (statusBarHeight > 25*density)) {
			statusBarHeight = (int)(25*density);
		}

		ScrH = ScrH - statusBarHeight;

		int actionBarHeight = (int)(44*density);

		ScrH = ScrH - actionBarHeight;

		int resultWidth = (int)ScrW;
		int resultHeight = (int)ScrH;

		// Keep the card at a 2:3 aspect ratio inside the available area
		if (ScrH / ScrW >= 1.5f) {
			// Example at density 3 on 1080x1920 with a 72 px bar: height 1920-72-132 = 1716, and
			// 1716/1080 ≈ 1.59 ≥ 1.5, so the card is 1080 wide and 1620 high.
			resultHeight = (int)(ScrW * 1.5f);
		} else {
			resultWidth = (int)(ScrH / 1.5f);
		}

		layoutHelper = new LayoutScaler(this, rootLayout, resultWidth, resultHeight);
		// The background layer, shadow and photo all use the same rectangle (0, 0.1, 1, 0.49) so
		// the three line up.
		FrameLayout bgLayer = layoutHelper.createFrameLayout(0.0f, 0.1f, 1.0f, 0.49f);
		layoutHelper.setBackgroundResource(bgLayer, R.drawable.icon_card_bg, 1.0f, 0.49f);
		rootLayout.addView(bgLayer);

		shadowView = new StanScalableImageView(this);
		shadowView.setMaxZoom(10.0f);
		shadowView.setMinZoom(0.1f);
		shadowView.setKeepCenter(false);
 		layoutHelper.placeView(0.0f, 0.1f, 1.0f, 0.49f, shadowView);
		rootLayout.addView(shadowView);

		photoView = new StanScalableImageView(this);
		photoView.setMaxZoom(10.0f);
		photoView.setMinZoom(0.1f);
		photoView.setKeepCenter(false);
 		layoutHelper.placeView(0.0f, 0.1f, 1.0f, 0.49f, photoView);
		rootLayout.addView(photoView);

		// The full-card frame image is added after the shadow and photo, so it is drawn over them.
		tosBackground = layoutHelper.createEmptyImageView(0.0f, 0.0f, 1.0f, 1.0f, ImageView.ScaleType.FIT_XY);
		rootLayout.addView(tosBackground);

		typeIcon = layoutHelper.createEmptyImageView(0.00f, 0.00f, 0.21f, 0.13f, ImageView.ScaleType.FIT_XY);
		rootLayout.addView(typeIcon);

		nameText = layoutHelper.createTextView(0.21f, 0.0195f, 0.65f, 0.0455f);
		nameText.setGravity(Gravity.CENTER_VERTICAL);
		nameText.setShadowLayer(1.0f, -2.0f, -2.0f, Color.BLACK);
		nameText.setTextColor(Color.WHITE);
		nameText.setSingleLine(true);
		rootLayout.addView(nameText);

		// Same area as passed to setImageResourceScaled in setStarIcon (0.65 by 0.0325), so the
		// star strip fills this view.
		levelIcon = layoutHelper.createEmptyImageView(0.21f, 0.065f, 0.65f, 0.0325f, ImageView.ScaleType.FIT_START);
		rootLayout.addView(levelIcon);

		sizeText = layoutHelper.createTextView(0.83f, 0.0715f, 0.1f, 0.0585f);
		sizeText.setGravity(Gravity.CENTER);
		sizeText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		sizeText.setTextColor(Color.WHITE);
		sizeText.setSingleLine(true);
		rootLayout.addView(sizeText);

		levelNowText = layoutHelper.createTextView(0.12f, 0.54f, 0.095f, 0.055f);
		levelNowText.setGravity(Gravity.RIGHT);
		levelNowText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		levelNowText.setTextColor(Color.WHITE);
		levelNowText.setSingleLine(true);
		rootLayout.addView(levelNowText);

		levelMaxText = layoutHelper.createTextView(0.215f, 0.562f, 0.09f, 0.033f);
		levelMaxText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		levelMaxText.setTextColor(Color.WHITE);
		levelMaxText.setSingleLine(true);
		rootLayout.addView(levelMaxText);

		hpText = layoutHelper.createTextView(0.25f, 0.606f, 0.24f, 0.042f);
		hpText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		hpText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		hpText.setTextColor(Color.WHITE);
		hpText.setSingleLine(true);

		rootLayout.addView(hpText);

		attackText = layoutHelper.createTextView(0.69f, 0.606f, 0.24f, 0.042f);
		attackText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		attackText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		attackText.setTextColor(Color.WHITE);
		attackText.setSingleLine(true);

		rootLayout.addView(attackText);

		restoreText = layoutHelper.createTextView(0.25f, 0.649f, 0.24f, 0.042f);
		restoreText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		restoreText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		restoreText.setTextColor(Color.WHITE);
		restoreText.setSingleLine(true);

		rootLayout.addView(restoreText);

		// The race icon is created here but added after the four EX buttons, so it draws above
		// them where they overlap.
		raceIcon = layoutHelper.createEmptyImageView(0.52875f, 0.655f, 0.04125f, 0.0275f, ImageView.ScaleType.FIT_CENTER);

		exButton1 = layoutHelper.createDefaultButton(0.7475f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton1);

		exButton2 = layoutHelper.createDefaultButton(0.7975f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton2);

		exButton3 = layoutHelper.createDefaultButton(0.84625f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton3);

		exButton4 = layoutHelper.createDefaultButton(0.89625f, 0.69f, 0.04125f, 0.0275f);
		rootLayout.addView(exButton4);

		rootLayout.addView(raceIcon);
		
		raceText = layoutHelper.createTextView(0.69f, 0.649f, 0.24f, 0.042f);
		raceText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		raceText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		raceText.setTextColor(Color.WHITE);
		raceText.setSingleLine(true);

		rootLayout.addView(raceText);

		skillIcon = layoutHelper.createEmptyImageView(0.058f, 0.703f, 0.173f, 0.032f, ImageView.ScaleType.FIT_XY);
		rootLayout.addView(skillIcon);

		skillNameText = layoutHelper.createTextView(0.2f, 0.708f, 0.46f, 0.03f);
		skillNameText.setGravity(Gravity.CENTER_VERTICAL);
		skillNameText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		skillNameText.setTextColor(Color.WHITE);
		skillNameText.setSingleLine(true);

		rootLayout.addView(skillNameText);

		skillCdText = layoutHelper.createTextView(0.75f, 0.83f, 0.065f, 0.024f);
		skillCdText.setGravity(Gravity.CENTER_HORIZONTAL);
		skillCdText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		skillCdText.setTextColor(Color.WHITE);
		skillCdText.setSingleLine(true);
		rootLayout.addView(skillCdText);

		skillLevelText = layoutHelper.createTextView(0.88f, 0.83f, 0.065f, 0.024f);
		skillLevelText.setGravity(Gravity.CENTER_HORIZONTAL);
		skillLevelText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		skillLevelText.setTextColor(Color.WHITE);
		skillLevelText.setSingleLine(true);
		rootLayout.addView(skillLevelText);

		skillDescText = layoutHelper.createTextView(0.065f, 0.7475f, 0.88f, 0.08f);
		skillDescText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		skillDescText.setTextColor(Color.WHITE);
		rootLayout.addView(skillDescText);

		leaderNameText = layoutHelper.createTextView(0.2f, 0.8439f, 0.46f, 0.03f);
		leaderNameText.setGravity(Gravity.CENTER_VERTICAL);
		leaderNameText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		leaderNameText.setTextColor(Color.WHITE);
		leaderNameText.setSingleLine(true);
		rootLayout.addView(leaderNameText);

		leaderDescText = layoutHelper.createTextView(0.065f, 0.88591f, 0.88f, 0.08f);
		leaderDescText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		leaderDescText.setTextColor(Color.WHITE);
		rootLayout.addView(leaderDescText);

		cardNumText = layoutHelper.createTextView(0.45f, 0.9769f, 0.1f, 0.02f);
		cardNumText.setGravity(Gravity.CENTER);
		cardNumText.setShadowLayer(1.0f, 2.0f, 2.0f, Color.BLACK);
		cardNumText.setTextColor(Color.WHITE);
		cardNumText.setSingleLine(true);
		rootLayout.addView(cardNumText);

		// A negative skew slants the number texts to the right, like italics.
		sizeText.getPaint().setTextSkewX(-0.25f);
		levelNowText.getPaint().setTextSkewX(-0.25f);
		levelMaxText.getPaint().setTextSkewX(-0.25f);
		skillCdText.getPaint().setTextSkewX(-0.25f);
		skillLevelText.getPaint().setTextSkewX(-0.25f);
		skillDescText.setMaxLines(3);
		leaderDescText.setMaxLines(3);
	}
	
	/**
	 * "無" in sideEffectA hides the four EX buttons and uses the plain frame. Any other value shows
	 * them with the first skillStage buttons in their "d" images, e.g. stage 2 gives 1d, 2d, 3, 4.
	 */
	final void updateExSkillButtons() {
		if (card.sideEffectA.equalsIgnoreCase("無")) {
			layoutHelper.setImageResourceScaled(tosBackground, R.drawable.icon_tos_bg, 1.0f, 1.0f);
			exButton1.setVisibility(View.GONE);
			exButton2.setVisibility(View.GONE);
			exButton3.setVisibility(View.GONE);
			exButton4.setVisibility(View.GONE);
		} else {
			exButton1.setVisibility(View.VISIBLE);
			exButton2.setVisibility(View.VISIBLE);
			exButton3.setVisibility(View.VISIBLE);
			exButton4.setVisibility(View.VISIBLE);

			// A stage outside 0 to 4 matches no image case and leaves the button backgrounds as
			// they were; stage 4 sets all four "d" images and then falls into default, which only
			// breaks.
			switch(card.skillStage) {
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
				default:
					break;
			}

			layoutHelper.setImageResourceScaled(tosBackground, R.drawable.icon_tos_bgb, 1.0f, 1.0f);
		}
	}

	/**
	 * Shows the current level, followed by a space, and either the max level or "最大" in cyan.
	 */
	final void updateLevelText() {
		levelNowText.setText(card.level + " ");

	    // A zero-length animation with fillAfter moves the text right by 1.25% of the design width
	    // and keeps it there; a design width of 1080 gives 13.5 px.
	    TranslateAnimation ta = new TranslateAnimation(0.0f, (float)(layoutHelper.designWidth * 0.0125), 0.0f, 0.0f);
	    ta.setFillAfter(true);
	    ta.setDuration(0);
	    levelNowText.startAnimation(ta);

	    // A level at or above max shows "最大" in cyan. For example, level 99 with max 99 does this,
	    // while level 50 with max 99 shows "/99" in white.
	    if (card.maxLevel <= card.level) {
	    	levelMaxText.setTextColor(Color.rgb(0, 255, 255));
	    	levelMaxText.setText("最大");
	    } else {
	    	levelMaxText.setTextColor(Color.rgb(255, 255, 255));
	    	levelMaxText.setText("/" + card.maxLevel);
	    }
	}

	/**
	 * Finds the race image by building its resource name from Card.getRaceCode. If no drawable has
	 * that name the id is 0, and setBackgroundResource(0) removes the background.
	 */
	final void updateRaceIcon() {
		int resId = getResources().getIdentifier("icon_card_race_" + Card.getRaceCode(card.race), "drawable", getPackageName());
		raceIcon.setBackgroundResource(resId);
		raceText.setText(card.race);
	}

	final void updateSkillLevelText() {
		// The text "最大" turns the value cyan; any other text is white.
		if (levelMode == 1) {
			skillLevelText.setText(myCard.activeLevel);
			if (!myCard.activeLevel.equals("最大")) {
				skillLevelText.setTextColor(Color.rgb(255, 255, 255));
			} else {
				skillLevelText.setTextColor(Color.rgb(0, 255, 255));
			}
		} else {
			skillLevelText.setText(myCard.minCooldown);
			if (!myCard.minCooldown.equals("最大")) {
				skillLevelText.setTextColor(Color.rgb(255, 255, 255));
			} else {
				skillLevelText.setTextColor(Color.rgb(0, 255, 255));
			}
         }
	}
	
	/**
	 * The order matters: layoutHelper and the views from initViews are needed by setupListeners
	 * and loadCard, and cardDatabase must exist before any save.
	 */
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		imageLoader = new ImageLoader(this, -1);
		
		cardDatabase = new MyCardDao(getApplicationContext());

		initViews();
		
		setupListeners();
		
		// Starts in photo mode, so only the photo view reacts to gestures until toggleShadowMode
		// is used.
		photoMode = true;
		photoView.setEnabled(true);
		shadowView.setEnabled(false);
		
		if (savedInstanceState != null && savedInstanceState.containsKey("mMyCard")) {
			// The saved Bundle is wrapped in an Intent so loadCard reads the same "mMyCard" key
			// either way.
			loadCard(new Intent().putExtras(savedInstanceState));
			// Only cardSaved is restored. imageUnchanged starts true again and the photo is
			// reloaded from the stored file, so a cropped but unsaved photo is not kept.
			cardSaved = savedInstanceState.getBoolean("cardSaved", true);
		} else {
			loadCard(getIntent());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Stores the record with all edits made through card, since card is the same object as
	 * myCard.card.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putParcelable("mMyCard", myCard);
		outState.putBoolean("cardSaved", cardSaved);
	}

	/**
	 * State is restored in onCreate instead; this only calls the parent.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Handles three request codes: 0 is a gallery pick copied to the temp file, 1 is the camera
	 * photo already in the temp file, and 2 is the crop result. Any result other than OK is
	 * ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			boolean selectFailed = false;

			if (requestCode == 0) {
				try {
					String tempDirPath = null;
					FileOutputStream tempImageOutputStream;
					InputStream selectedImageInputStream;

					// The temp folder is created if missing so the copy can be written into it.
					tempDirPath = AppPaths.getTempPath(this);
					File tempDirFile = new File(tempDirPath);

					if (!tempDirFile.exists()) {
						tempDirFile.mkdirs();
					}
					File imagefile = new File(tempDirPath + tempFileName);
					String imgPath = imagefile.getAbsolutePath();

					tempImageOutputStream = new FileOutputStream(imagefile);

					// Copies the picked content stream into the temp file in 4 KB pieces, so the
					// crop screen gets a real file path.
					byte[] buffer = new byte[4096];

					selectedImageInputStream = null;
					try {
						selectedImageInputStream = getContentResolver().openInputStream(data.getData());

						int n;
						while ((n = selectedImageInputStream.read(buffer)) != -1)
						{
							tempImageOutputStream.write(buffer, 0, n);
						}

						tempImageOutputStream.flush();
					} finally {
						// The nested finally closes the output before the input, and still closes
						// the input if closing the output throws.
						try {
							tempImageOutputStream.close();
						} finally {
							if (selectedImageInputStream != null) {
								selectedImageInputStream.close();
							}
						}
					}

					imgPath = imagefile.getAbsolutePath();
					
					Intent newIntent = new Intent(this, com.quadevio.libs.corpimage.CropImageActivity.class);
					newIntent.putExtra("path", imgPath);
					// The crop size is the photo view's layout size, so the crop matches the area
					// it will fill.
					newIntent.putExtra("width", photoView.getLayoutParams().width);
					newIntent.putExtra("height", photoView.getLayoutParams().height);
					startActivityForResult(newIntent, 2);
				} catch (Exception e) {
					// Any failure in the copy, including missing data in the result, leads to the
					// error toast below instead of the crop screen.
					AppLogger.logException(studioName, e);
					selectFailed = true;
				}
			} else if (requestCode == 1) {
				File imagefile = new File(AppPaths.getTempPath(this), tempFileName);
				String imgPath = "";
				imgPath = imagefile.getAbsolutePath();
				Intent newIntent = new Intent(this, com.quadevio.libs.corpimage.CropImageActivity.class);
				newIntent.putExtra("path", imgPath);
				newIntent.putExtra("width", photoView.getLayoutParams().width);
				newIntent.putExtra("height", photoView.getLayoutParams().height);
				startActivityForResult(newIntent, 2);
				// Returns early because nothing here can fail before the crop screen starts.
				return;
			} else if (requestCode == 2) {
				// A crop result with no data, no path or no file does nothing and shows no error;
				// only a file that fails to decode sets selectFailed.
				if (data != null) {
					String path = data.getStringExtra("path");
					if (path != null) {
						File file = new File(path);
						if (file.exists()) {
					        System.gc();
							Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());

							if (image != null) {
								photoView.setImageBitmap(image);
								// Marks the photo as unsaved so saveCard stores it and back asks
								// to save.
								imageUnchanged = false;
							} else {
								selectFailed = true;
							}
						}
					}
				}
			}

			if (selectFailed) {
	   		  	Toast.makeText(this, getString(R.string.error), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Only one of the photo and shadow views is enabled at a time, so gestures move just one of
	 * them; the switch button image and a toast show which one.
	 */
	final void toggleShadowMode() {
		if (photoMode) {
			photoMode = false;
			Toast.makeText(this, "伸拉影子模式", Toast.LENGTH_SHORT).show();
			switchTarget.setBackgroundResource(R.drawable.icon_btn_switch_shadow);
			photoView.setEnabled(false);
			shadowView.setEnabled(true);
		} else {
			photoMode = true;
			Toast.makeText(this, "伸拉圖片模式", Toast.LENGTH_SHORT).show();
			switchTarget.setBackgroundResource(R.drawable.icon_btn_switch_photo);
			photoView.setEnabled(true);
			shadowView.setEnabled(false);
		}
	}

	/**
	 * Both branches reset levelMode to 1 so the skill level text shows activeLevel again. A
	 * non-empty skillTextB means two skills: the skill icon appears, the name is padded with five
	 * spaces to clear the icon, and tapping the icon switches skill page.
	 */
	private void updateSkillInfo() {
		if (!card.skillTextB.equals("")) {
			levelMode = 1;
			skillIcon.setImageResource(R.drawable.icon_act1);
			skillNameText.setText("     " + card.subtitle);
			skillCdText.setText(myCard.activeCooldown);
			skillLevelText.setText(myCard.activeLevel);
			skillDescText.setText(card.name);
			skillIcon.setOnClickListener(new SkillPageSwitchListener(this));
		} else {
			levelMode = 1;
			// Passing -1 as the resource id leaves the skill icon without an image in the
			// single-skill layout.
			skillIcon.setImageResource(-1);
			skillNameText.setText(card.subtitle);
			skillCdText.setText(myCard.activeCooldown);
			skillLevelText.setText(myCard.activeLevel);
			skillDescText.setText(card.name);
			skillIcon.setOnClickListener(null);
		}
	}
	
	/**
	 * Writes the bitmap as a PNG named cacheName into the card folder, creating the folder first.
	 * The result is true only if the write and close finish without an exception.
	 */
	private boolean saveBitmapToCache(Bitmap bitmap, String cacheName) {
		boolean result = false;

		File tempDirFile = new File(AppPaths.getMyCardPath(this));
		if (!tempDirFile.exists()) {
			tempDirFile.mkdirs();
		}

		FileOutputStream tempImageOutputStream;

		try {
			tempImageOutputStream = new FileOutputStream(AppPaths.getMyCardPath(this) + cacheName);
			// Quality 75 has no effect because PNG is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 75, tempImageOutputStream);
			tempImageOutputStream.flush();
			tempImageOutputStream.close();

			result = true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Codes 0 to 4 pick water, fire, wind, light or dark; any other value leaves the view's
	 * current image in place.
	 */
	void setTypeIcon(int typeCode, ImageView targetView) {
    	if (typeCode == 0) {
			layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_type_water, 0.21f, 0.13f);
    	} else if (typeCode == 1) {
			layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_type_fire, 0.21f, 0.13f);
    	} else if (typeCode == 2) {
			layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_type_wind, 0.21f, 0.13f);
    	} else if (typeCode == 3) {
			layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_type_light, 0.21f, 0.13f);
    	} else if (typeCode == 4) {
			layoutHelper.setImageResourceScaled(targetView, R.drawable.icon_type_dark, 0.21f, 0.13f);
    	}
    }
    
	/**
	 * Turns the OK button on only when every non-null input has a length in [lengthLimit_min,
	 * lengthLimit_max]. editText2 and editText3 are checked only when given, and editText3 is only
	 * checked together with editText2. With min 0 and max 2, "12" enables OK and "123" disables
	 * it.
	 */
	protected void updateConfirmButton(EditText editText1, EditText editText2, EditText editText3, AlertDialog alertDialog, int lengthLimit_min, int lengthLimit_max) {
		boolean check = false;
		if (editText3 != null) {
			if ((editText1.getText().length() >= lengthLimit_min) &&
				(editText1.getText().length() <= lengthLimit_max) &&
				(editText2.getText().length() >= lengthLimit_min) &&
				(editText2.getText().length() <= lengthLimit_max) &&
				(editText3.getText().length() >= lengthLimit_min) &&
				(editText3.getText().length() <= lengthLimit_max)) {
				check = true;
			}
		} else if (editText2 != null) {
			if ((editText1.getText().length() >= lengthLimit_min) &&
				(editText1.getText().length() <= lengthLimit_max) &&
				(editText2.getText().length() >= lengthLimit_min) &&
				(editText2.getText().length() <= lengthLimit_max)) {
				check = true;
			}
		} else {
			if ((editText1.getText().length() >= lengthLimit_min) &&
				(editText1.getText().length() <= lengthLimit_max)) {
				check = true;
			}
		}

		if (check) {
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
		} else {
			alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		}
	}

	/**
	 * Back is captured only while the record or photo is unsaved; then a save-or-leave dialog is
	 * shown and true is returned so the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && (!cardSaved || !imageUnchanged)) {
			final Dialog dialog = new Dialog(this, R.style.ThemeDialog);
			dialog.setContentView(R.layout.dialog_confirm);
			
			LinearLayout layout = dialog.findViewById(R.id.linearLayoutRoot);

			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			float ScrW = (float)dm.widthPixels;
			float ScrH = (float)dm.heightPixels;

			int statusBarHeight = 0;
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}

			float density  = getResources().getDisplayMetrics().density;
			if ((statusBarHeight == 0) || (statusBarHeight > 25*density)) {
				statusBarHeight = (int)(25*density);
			}
			ScrH = ScrH - statusBarHeight;

			// This dialog subtracts 60 dp instead of the 44 dp used in initViews.
			int actionBarHeight = (int)(60*density);
			ScrH = ScrH - actionBarHeight;

			int resultWidth = (int)ScrW;
			int resultHeight = (int)ScrH;

			final float Default_Ratio = 0.44f;
			float scaleRatio = Default_Ratio;

			LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams)layout.getLayoutParams();

			// The dialog box is fitted to a 0.44 height-to-width ratio and then scaled to 80%.
			// Example: 1080 wide and 1668 high gives height 1080*0.44 = 475, so the box is 864 by
			// 380.
			if (ScrH / ScrW >= scaleRatio) {
				resultHeight = (int)(ScrW * scaleRatio);
			} else {
				resultWidth = (int)(ScrH / scaleRatio);
			}

			linear.height = (int)(resultHeight * 0.8f);
			linear.width = (int)(resultWidth * 0.8f);

			((TextView)dialog.findViewById(R.id.textView)).setText("有尚未儲存的變更，儲存後離開?");
			
			Button btnConfirm = dialog.findViewById(R.id.buttonConfirm);
			btnConfirm.setText("儲存");
			btnConfirm.setOnClickListener(new SaveAndFinishListener(this));

			Button btnCancel = dialog.findViewById(R.id.buttonCancel);
			btnCancel.setText("離開");
			btnCancel.setOnClickListener(new CloseClickListener(this));
			dialog.show();
			return true;
		}
		// Any other key, or back with nothing unsaved, gets the default handling, which for back
		// closes the activity.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
		// Only request code 100 is handled. If the first permission is granted the camera starts;
		// a denial or an empty result shows a toast.
		if (code == 100) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  
				launchCamera();
			} else { 
				Toast.makeText(this, getString(R.string.cant_camera), Toast.LENGTH_LONG).show();
			}
		}
	}
}
