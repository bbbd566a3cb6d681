/*
 * Opens and closes the evolution panel of the detail fragment, using evolveTargetIcon's visibility
 * as the state. Opening shows the material icons, the target icon and, when flavorText is not
 * empty, racialIcon, each with a slide-in animation. It also swaps the evolve button to a resource
 * image and sets a requirements heading chosen by skillTypes. Closing hides these views without
 * animation, restores the button image and sets the matching result heading. For skillTypes values
 * other than "0" to "4" and "8", the label text is left unchanged.
 */
package com.quadevio.tosdex.showcards;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.tosdex.R;

class ToggleCardPanelListener implements View.OnClickListener {
	final CardDetailFragment fragment;
	/**
	 * Image URL for the evolve button's closed state; opening replaces that image with a resource
	 * image.
	 */
	final String iconUrl;

	ToggleCardPanelListener(CardDetailFragment cardDetailFragment, String iconUrl) {
		fragment = cardDetailFragment;
		this.iconUrl = iconUrl;
	}

	@Override
	public void onClick(View v) {
		TextView label;
		String labelText = "可異力轉換成:";

		// Any state other than VISIBLE, INVISIBLE or GONE alike, counts as closed and opens the
		// panel.
		if (fragment.evolveTargetIcon.getVisibility() != View.VISIBLE) {

			for (int i = 0; i < fragment.materialIcons.length; i++) {
				fragment.materialIcons[i].setVisibility(View.VISIBLE);

				// Icon i starts i+1 of its own widths to the left, so farther icons travel farther
				// and take longer. Example: icon 0 moves one width in 500 ms, icon 2 moves three
				// widths in 600 ms.
				TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -(i + 1),
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
				// With fillAfter false the view snaps back to its layout position, which is also
				// where each animation ends.
				animation.setFillAfter(false);
				animation.setInterpolator(new DecelerateInterpolator());
				animation.setDuration(500 + 50 * i);
				fragment.materialIcons[i].startAnimation(animation);
			}

			fragment.evolveTargetIcon.setVisibility(View.VISIBLE);

			// The target icon drops in from one of its own heights above.
			TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setFillAfter(false);
			animation.setInterpolator(new DecelerateInterpolator());
			animation.setDuration(500);
			fragment.evolveTargetIcon.startAnimation(animation);

			// racialIcon appears only when flavorText is not empty and slides in diagonally from
			// one size up and to the left; closing hides it either way.
			if (fragment.card.flavorText.length() > 0) {
		    	fragment.racialIcon.setVisibility(View.VISIBLE);

				TranslateAnimation animation2 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
				animation2.setFillAfter(false);
				animation2.setInterpolator(new DecelerateInterpolator());
				animation2.setDuration(550);
				fragment.racialIcon.startAnimation(animation2);
			}

			// The drawable id is passed as a string with TYPE_RESOURCE, so the loader reads it as
			// a resource and not as a URL.
			fragment.imageLoader.displayImage(Integer.toString(R.drawable.icon_btn_x2), fragment.evolveIcon,
				fragment.evolveIcon.getLayoutParams().width, fragment.evolveIcon.getLayoutParams().height, ImageLoader.TYPE_RESOURCE);
			// equalsIgnoreCase compares the whole string, so a multi-entry value such as "0$1"
			// matches none of these and reaches the return below.
			if (fragment.card.skillTypes.equalsIgnoreCase("0")) {
				label = fragment.evolveLabelText;
				labelText = "進化需求素材:";
			} else if (fragment.card.skillTypes.equalsIgnoreCase("1")) {
				label = fragment.evolveLabelText;
				labelText = "合體對象:";
			} else if (fragment.card.skillTypes.equalsIgnoreCase("2")) {
				label = fragment.evolveLabelText;
				labelText = "解放需求素材:";
			} else if (fragment.card.skillTypes.equalsIgnoreCase("3")) {
				label = fragment.evolveLabelText;
				labelText = "轉生需求素材:";
			} else if (!fragment.card.skillTypes.equalsIgnoreCase("4")) {
				if (!fragment.card.skillTypes.equalsIgnoreCase("8")) {
					return;
				}
				label = fragment.evolveLabelText;
				labelText = "究極融煉需求素材:";
			} else {
				label = fragment.evolveLabelText;
			}

		} else {

			for (int i = 0; i < fragment.materialIcons.length; i++) {
				fragment.materialIcons[i].setVisibility(View.INVISIBLE);
			}

			fragment.evolveTargetIcon.setVisibility(View.INVISIBLE);
	    	fragment.racialIcon.setVisibility(View.INVISIBLE);

			// The button icon is restored from the URL passed in at construction.
			fragment.imageLoader.displayImage(iconUrl, fragment.evolveIcon,
				fragment.evolveIcon.getLayoutParams().width, fragment.evolveIcon.getLayoutParams().height, ImageLoader.TYPE_URL);
			// The same type mapping as on opening, now giving the result headings.
			if (fragment.card.skillTypes.equalsIgnoreCase("0")) {
				label = fragment.evolveLabelText;
				labelText = "可進化成:";
			} else if (fragment.card.skillTypes.equalsIgnoreCase("1")) {
				label = fragment.evolveLabelText;
				labelText = "可合體成:";
			} else if (fragment.card.skillTypes.equalsIgnoreCase("2")) {
				label = fragment.evolveLabelText;
				labelText = "可解放成:";
			} else if (fragment.card.skillTypes.equalsIgnoreCase("3")) {
				label = fragment.evolveLabelText;
				labelText = "可轉生成:";
			} else if (!fragment.card.skillTypes.equalsIgnoreCase("4")) {
				if (!fragment.card.skillTypes.equalsIgnoreCase("8")) {
					return;
				}
				label = fragment.evolveLabelText;
				labelText = "可究極融煉成:";
			} else {
				label = fragment.evolveLabelText;
			}
		}

		// The single setText call serves both branches; the early returns above skip it.
		label.setText(labelText);
	}
}
