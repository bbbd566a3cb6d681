/*
 * Clears the activity's search field on each click by setting its text to an empty string.
 */
package com.quadevio.tosdex.dragonlist;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final DragonListActivity activity;

    ClearSearchListener(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.queryEditText.setText("");
    }
}
