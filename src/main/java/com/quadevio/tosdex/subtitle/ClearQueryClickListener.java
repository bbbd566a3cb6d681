/*
 * Empties the search box on tap; setText fires the text watcher attached in bindListeners, which
 * then handles the now empty query.
 */
package com.quadevio.tosdex.subtitle;

import android.view.View;

class ClearQueryClickListener implements View.OnClickListener {

    final SubTitleListActivity activity;

    ClearQueryClickListener(SubTitleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.queryEdit.setText("");
    }
}
