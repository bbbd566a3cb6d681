/*
 * Click handler that moves the stored COMMA setting one step, then refreshes the toggle icon and
 * the list so the rows redraw with the new value.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class CommaToggleListener implements View.OnClickListener {
    final RoundDetailListActivity activity;

    CommaToggleListener(RoundDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //依序切換逗點設定(0→1→2→0)
        if(activity.settings.getString("COMMA", "2").equals("0")) {
            activity.settings.edit().putString("COMMA", "1").commit();
        }
        else if(activity.settings.getString("COMMA", "2").equals("1")) {
            activity.settings.edit().putString("COMMA", "2").commit();
        }
        else if(activity.settings.getString("COMMA", "2").equals("2")) {
            activity.settings.edit().putString("COMMA", "0").commit();
        }
        //通知adapter需要更新列表
        activity.updateCommaIcon();
        activity.adapter.notifyDataSetChanged();
    }
}
