/*
 * Click handler that shows a message titled "成就" listing the activity's JSON values e1, e2 and e3,
 * one per line.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class AchievementClickListener implements View.OnClickListener {
    final RoundDetailListActivity activity;
    AchievementClickListener(RoundDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // If any of the three keys is missing, getString throws, so no message appears.
            activity.showMessage("成就", activity.data.getString("e1") + "\n" + activity.data.getString("e2") + "\n" + activity.data.getString("e3"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
