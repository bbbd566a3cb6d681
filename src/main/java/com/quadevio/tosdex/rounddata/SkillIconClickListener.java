/*
 * Forwards a tap on a stone row's extra skill icons to the adapter's action listener as
 * onSkillIconClick with the bound position; without a listener the tap is ignored.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class SkillIconClickListener implements View.OnClickListener {

    final RoundAdapter adapter;
    final int position;

    SkillIconClickListener(RoundAdapter myAdapter, int position) {
        this.adapter = myAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.clickListener != null) {
            this.adapter.clickListener.onSkillIconClick(position);
        }
    }

}
