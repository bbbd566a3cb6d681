/*
 * Shows a puzzle board in a dialog, built from a string of three-digit gem codes. showBoard picks
 * a 6×5 or 6×8 grid from the string's length and sizes the dialog and grid from the screen width.
 * It then creates one ImageView per cell, parses each cell's code and passes it to setGemIcon.
 * setGemIcon sets the cell's base gem background and asks the ImageLoader for an overlay. The
 * dialog is shown only after every cell has been filled.
 */
package com.quadevio.tosdex.showcards;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quadevio.libs.weight.LayoutScaler;
import com.quadevio.tosdex.R;
import com.quadevio.libs.image.ImageLoader;

public class CardBoardDialog {

	public static void showBoard(Activity activity, String boardInfo, ImageLoader imageLoader) {
		// A finishing activity can no longer host a dialog, so nothing is built.
		if(activity.isFinishing()) {
			return;
		}
		
		final boolean isLong;
		// Five rows of six cells at three digits each take exactly 90 characters, so any longer
		// string is read as the eight-row board, which needs 144.
		if(boardInfo.length() > 90) {
			isLong = true;
		} else {
			isLong = false;
		}
		
		Dialog dialog = new Dialog(activity, R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_board);
		LinearLayout linearLayoutRoot = dialog.findViewById(R.id.linearLayoutRoot);
		// size the board to 60% of the screen width
		
		int statusBarHeight = 0;
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
		}
		float density = activity.getResources().getDisplayMetrics().density;
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    float displayWidth = displaymetrics.widthPixels;
	    int displayHeight = displaymetrics.heightPixels;
	    
		
		if(statusBarHeight != 0) {
			displayHeight -= (25 * density);
		}
		
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)linearLayoutRoot.getLayoutParams();
		if(isLong) {
			// A 1080-pixel-wide screen gives a root 648 wide and 537 high for five rows, or 860
			// high for eight, where 1.6 is 8 rows over 5.
			linearParams.height = (int) (displayWidth * 0.60f * 0.83f * 1.6f);
		} else {
			linearParams.height = (int) (displayWidth * 0.60f * 0.83f);
		}
		linearParams.width = (int) (displayWidth * 0.60f);
		
		int maxRow = 5;
		if(isLong) {
			maxRow = 8;
		}
		
		final ImageView [][] imageViews = new ImageView[6][maxRow];
		final int [][] gemIds = new int[6][maxRow];
		
		RelativeLayout relativeLayoutRoot = dialog.findViewById(R.id.relativeLayoutRoot);
		if(isLong) {
			relativeLayoutRoot.setBackgroundResource(R.drawable.icon_board_bg_long);
		} else {
			relativeLayoutRoot.setBackgroundResource(R.drawable.icon_board_bg);
		}
		
		// The cell area is 80% of the root width and width/6×maxRow high, so cells are square: 648
		// × 0.8 gives 518 by 432 for five rows.
		LayoutScaler scaler = new LayoutScaler(activity, relativeLayoutRoot, (int)(linearParams.width * 0.8f ),
              (int)(linearParams.width * 0.8f / 6.0f * maxRow) );
			
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < maxRow; y++) {
				imageViews[x][y] = scaler.createEmptyImageView(x * (1.0f / 6.0f), y * (1.0f / maxRow), 1.0f / 6.0f, 1.0f / maxRow, 
						ImageView.ScaleType.FIT_XY);
				relativeLayoutRoot.addView(imageViews[x][y]);
			}
		}
		
		
		// Parse boardInfo
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < maxRow; y++) {
				// Cells are stored row by row at three characters each, so cell (x=2, y=1) is
				// index 8 and reads characters 24 to 27. A string that is too short, or that holds
				// non-digit text, makes substring or Integer.valueOf throw before the dialog is
				// shown.
				gemIds[x][y] = Integer.valueOf(boardInfo.substring((y * 6 + x) * 3, (y * 6 + x + 1) * 3));
			}
		}
		
		// Set gem resource
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < maxRow; y++) {
				setGemIcon(imageViews[x][y], gemIds[x][y], imageLoader);
			}
		}
		
		dialog.show();
	}
	
	private static void setGemIcon(ImageView imageView, int gemId, ImageLoader imageLoader) {
		int gemId2 = gemId % 1000;
		int gemResourceId = 0;
		int xOrbResourceId = 0;
		// The code mod 12 picks the base gem, so 27 gives gem_3.
		switch(gemId2 % 12) {
		case 0:
			gemResourceId = R.drawable.gem_0;
			break;
		case 1:
			gemResourceId = R.drawable.gem_1;
			break;
		case 2:
			gemResourceId = R.drawable.gem_2;
			break;
		case 3:
			gemResourceId = R.drawable.gem_3;
			break;
		case 4:
			gemResourceId = R.drawable.gem_4;
			break;
		case 5:
			gemResourceId = R.drawable.gem_5;
			break;
		case 6:
			gemResourceId = R.drawable.gem_6;
			break;
		case 7:
			gemResourceId = R.drawable.gem_7;
			break;
		case 8:
			gemResourceId = R.drawable.gem_8;
			break;
		case 9:
			gemResourceId = R.drawable.gem_9;
			break;
		case 10:
			gemResourceId = R.drawable.gem_10;
			break;
		case 11:
			gemResourceId = R.drawable.gem_11;
			break;
		}
		
		// 999 would otherwise map to gem_3; resource id 0 clears the background, leaving the cell
		// empty.
		if(gemId2 == 999) {
			gemResourceId = 0;
		}
		
		// Each band of twelve codes above 11 adds one overlay, from gem_70 for 12–23 up to gem_76
		// for 84–95. So 27 gets gem_71, and codes 96 and above get none.
		if(gemId2 >= 12) {
			if(gemId2 < 24) {
				xOrbResourceId = R.drawable.gem_70;
			} else if(gemId2 < 36) {
				xOrbResourceId = R.drawable.gem_71;
			} else if(gemId2 < 48) {
				xOrbResourceId = R.drawable.gem_72;
			} else if(gemId2 < 60) {
				xOrbResourceId = R.drawable.gem_73;
			} else if(gemId2 < 72) {
				xOrbResourceId = R.drawable.gem_74;
			} else if(gemId2 < 84) {
				xOrbResourceId = R.drawable.gem_75;
			} else if(gemId2 < 96) {
				xOrbResourceId = R.drawable.gem_76;
			}
		}
		
		// The overlay's resource id is passed as text, "0" when none was chosen, sized to the
		// cell's layout parameters.
		imageLoader.load(Integer.toString(xOrbResourceId), imageView, imageView.getLayoutParams().width, imageView.getLayoutParams().height, ImageLoader.MODE_GEM);
		imageView.setBackgroundResource(gemResourceId);
	}
}
