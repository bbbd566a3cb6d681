/*
 * Opens or closes the filter panel, which is made of maskFrame, sortLeftFrame and sortRightPanel,
 * choosing by whether maskFrame is currently GONE. Before opening, it repaints the panel's icons
 * from state the activity shares with the single filter listeners: gemEnabled for the canCount
 * views, gemMode for linkViews and gemLinked for the canNormal views. This makes the panel show
 * the flags as they were last toggled. It then shows the three views and slides the two side views
 * in from opposite edges. Closing hides all three at once.
 */
package com.quadevio.tosdex.game;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class FilterPanelToggleListener implements View.OnClickListener {
  final GameActivity activity;

  FilterPanelToggleListener(GameActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    // maskFrame's visibility serves as the open or closed state, and this listener always changes
    // the two side views together with it.
    if (activity.maskFrame.getVisibility() == View.GONE) {
      // Each canCount icon is left undimmed when its color is enabled and darkened with a gray
      // multiply otherwise; the same rule repeats for indices 1 to 5.
      if (activity.gemEnabled[0]) {
        activity.canCount0View.getDrawable().setColorFilter(null);
      } else {
        activity.canCount0View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemEnabled[1]) {
        activity.canCount1View.getDrawable().setColorFilter(null);
      } else {
        activity.canCount1View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemEnabled[2]) {
        activity.canCount2View.getDrawable().setColorFilter(null);
      } else {
        activity.canCount2View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemEnabled[3]) {
        activity.canCount3View.getDrawable().setColorFilter(null);
      } else {
        activity.canCount3View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemEnabled[4]) {
        activity.canCount4View.getDrawable().setColorFilter(null);
      } else {
        activity.canCount4View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemEnabled[5]) {
        activity.canCount5View.getDrawable().setColorFilter(null);
      } else {
        activity.canCount5View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      // Picks each linkViews icon by its gemMode value. Mode 0 shows the _2 icon dimmed, mode 1 an
      // icon_sort_type icon, and modes 2, 3 and 4 the _2, _3 or _4 icon undimmed. Any other value
      // leaves that view as it was. For example, i = 3 with mode 4 loads icon_game_type_3_4.
      for (int i = 0; i < activity.gemMode.length; i++) {
        int resId;
        if (activity.gemMode[i] == 0) {
          // Drawable ids are looked up by name at runtime, so a drawable with this naming pattern
          // must exist for each index and mode.
          resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(i) + "_2", "drawable", activity.getPackageName());
          activity.linkViews[i].setImageResource(resId);
          // Mode 0 reuses the mode 2 image and only adds the darkening filter, so those two modes
          // differ only in brightness.
          activity.linkViews[i].getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
        } else if (activity.gemMode[i] == 1) {
          resId = activity.getResources().getIdentifier("icon_sort_type_" + Integer.toString(i), "drawable", activity.getPackageName());
          activity.linkViews[i].setImageResource(resId);
          activity.linkViews[i].getDrawable().setColorFilter(null);
        } else if (activity.gemMode[i] == 2) {
          resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(i) + "_2", "drawable", activity.getPackageName());
          activity.linkViews[i].setImageResource(resId);
          activity.linkViews[i].getDrawable().setColorFilter(null);
        } else if (activity.gemMode[i] == 3) {
          resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(i) + "_3", "drawable", activity.getPackageName());
          activity.linkViews[i].setImageResource(resId);
          activity.linkViews[i].getDrawable().setColorFilter(null);
        } else if (activity.gemMode[i] == 4) {
          resId = activity.getResources().getIdentifier("icon_game_type_" + Integer.toString(i) + "_4", "drawable", activity.getPackageName());
          activity.linkViews[i].setImageResource(resId);
          activity.linkViews[i].getDrawable().setColorFilter(null);
        }
      }
      // The canNormal icons follow gemLinked with the same rule as the canCount icons: darkened
      // when the flag is false.
      if (activity.gemLinked[0]) {
        activity.canNormal0View.getDrawable().setColorFilter(null);
      } else {
        activity.canNormal0View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemLinked[1]) {
        activity.canNormal1View.getDrawable().setColorFilter(null);
      } else {
        activity.canNormal1View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemLinked[2]) {
        activity.canNormal2View.getDrawable().setColorFilter(null);
      } else {
        activity.canNormal2View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemLinked[3]) {
        activity.canNormal3View.getDrawable().setColorFilter(null);
      } else {
        activity.canNormal3View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemLinked[4]) {
        activity.canNormal4View.getDrawable().setColorFilter(null);
      } else {
        activity.canNormal4View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }
      if (activity.gemLinked[5]) {
        activity.canNormal5View.getDrawable().setColorFilter(null);
      } else {
        activity.canNormal5View.getDrawable().setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
      }


      // The views are made visible before their animations start, so the slide-in is actually
      // drawn.
      activity.maskFrame.setVisibility(View.VISIBLE);
      activity.sortLeftFrame.setVisibility(View.VISIBLE);
      activity.sortRightPanel.setVisibility(View.VISIBLE);

      // The left frame starts one full width of itself to the left (-1.0 relative to self) and
      // moves to its laid-out place over 300 ms, slowing down as it arrives.
      TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
      // The animation ends at offset 0, so dropping the transform afterwards leaves the frame
      // exactly where the layout already puts it.
      anim.setFillAfter(false);
      anim.setInterpolator(new DecelerateInterpolator());
      anim.setDuration(300);
      activity.sortLeftFrame.startAnimation(anim);

      // The right panel mirrors the left one: it starts one width of itself to the right and
      // slides in with the same timing.
      anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
      anim.setFillAfter(false);
      anim.setInterpolator(new DecelerateInterpolator());
      anim.setDuration(300);
      activity.sortRightPanel.startAnimation(anim);
    } else {
      // Closing has no animation; the mask and both side views disappear together.
      activity.maskFrame.setVisibility(View.GONE);
      activity.sortLeftFrame.setVisibility(View.GONE);
      activity.sortRightPanel.setVisibility(View.GONE);
    }
  }
}
