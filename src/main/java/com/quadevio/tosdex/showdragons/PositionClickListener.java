/*
 * Selects the fragment's skill for a fixed zero-based slot and stores it one-based, so slot 0
 * becomes skill 1, then has the fragment redraw.
 */
package com.quadevio.tosdex.showdragons;

import android.view.View;

class PositionClickListener implements View.OnClickListener {
    final DragonDetailFragment fragment;
    final int position;

    PositionClickListener(DragonDetailFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        int selected = position + 1;

        fragment.selectedSkill = selected;
        fragment.updateSkills();
    }
}
