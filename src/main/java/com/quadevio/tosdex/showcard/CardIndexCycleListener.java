/*
 * Moves the activity's currentStage forward one step on each click, wraps back to 1 after the last
 * stage, then calls bindSkillInfo to redraw.
 */
package com.quadevio.tosdex.showcard;

import android.view.View;

class CardIndexCycleListener implements View.OnClickListener {
    final ShowCardActivity activity;

    CardIndexCycleListener(ShowCardActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View arg0) {
        // The stage count is the number of comma-separated parts in subtitle plus those in
        // skillTextB. The length check matters because splitting an empty string still gives one
        // part. For example, "a,b" and "c" give 3, so stages run 1, 2, 3, 1.
        int maxIndex = activity.card.subtitle.split(",").length;
        if (activity.card.skillTextB.length() > 0) {
            maxIndex += activity.card.skillTextB.split(",").length;
        }
        if (activity.currentStage < maxIndex) {
            activity.currentStage ++;
        } else {
            activity.currentStage = 1;
        }
        activity.bindSkillInfo();
    }
}
