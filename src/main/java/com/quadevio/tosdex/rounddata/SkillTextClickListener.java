/*
 * Forwards a tap on a stone row's description text to onSkillIconClick, the same callback the
 * skill icons use, with the bound position; without a listener the tap is ignored.
 */
package com.quadevio.tosdex.rounddata;

import android.view.View;

class SkillTextClickListener
implements View.OnClickListener {

    final RoundAdapter adapter;
    final int position;

    SkillTextClickListener(RoundAdapter myAdapter, int position) {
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
