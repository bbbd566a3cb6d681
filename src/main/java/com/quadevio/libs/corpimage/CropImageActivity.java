package com.quadevio.libs.corpimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quadevio.libs.imageview.scalable.StanScalableImageView;
import com.quadevio.tosdex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crop screen: shows the image file named by the String extra "path" inside a frame of the card
 * photo's shape, sized by the int extras "width" and "height" (by default the screen width), where
 * it can be dragged and pinched. OK writes what the frame shows to crop.png
 * beside the source file and returns RESULT_OK with that file in the extra "path"; Cancel, Back or
 * an unreadable file return RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
	/**
	 * Height over width of the card photo area: 0.49 of the height of a 2:3 card.
	 */
	static final float FRAME_RATIO = 0.49f * 1.5f;
	static final String CROP_FILE_NAME = "crop.png";

	FrameLayout cropFrame;
	StanScalableImageView cropImage;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		setResult(RESULT_CANCELED);

		cropFrame = findViewById(R.id.frameLayoutCrop);
		cropImage = findViewById(R.id.imageViewCrop);
		cropImage.setMaxZoom(10.0f);
		cropImage.setMinZoom(0.1f);
		cropImage.setKeepCenter(false);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cropFrame.getLayoutParams();
		params.width = getIntent().getIntExtra("width", dm.widthPixels);
		params.height = getIntent().getIntExtra("height", (int)(dm.widthPixels * FRAME_RATIO));

		path = getIntent().getStringExtra("path");
		Bitmap image = (path == null) ? null : decodeSampled(path, dm.widthPixels * 2);
		if (image == null) {
			finish();
			return;
		}
		cropImage.setImageBitmap(image);

		findViewById(R.id.buttonConfirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCrop();
			}
		});
		findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Decodes the file at a power-of-two sample size that keeps its longer side near maxSide.
	 */
	private static Bitmap decodeSampled(String file, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file, options);
	}

	/**
	 * Draws the frame, as it is on screen, into a bitmap and writes it as PNG.
	 */
	final void saveCrop() {
		Bitmap cropped = Bitmap.createBitmap(cropFrame.getWidth(), cropFrame.getHeight(), Bitmap.Config.ARGB_8888);
		cropFrame.draw(new Canvas(cropped));
		File out = new File(new File(path).getParentFile(), CROP_FILE_NAME);
		try {
			FileOutputStream stream = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.PNG, 100, stream);
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		Intent result = new Intent();
		result.putExtra("path", out.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}
}
