/*
 * Toggles the owning fragment's skill set between 1 and 2, swaps the action icon to match, and
 * redraws with the first skill selected.
 */
package com.quadevio.tosdex.showdragons;

import android.view.View;
import android.widget.ImageView;

import com.quadevio.tosdex.R;

class ActToggleClickListener implements View.OnClickListener {
    final DragonDetailFragment fragment;

    ActToggleClickListener(DragonDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A value other than 1 or 2 keeps the current set and icon, but the selection below still
        // resets to skill 1.
        if (fragment.showingSkills == 1) {
            fragment.showingSkills = 2;
            fragment.actionIcon.setImageResource(R.drawable.icon_dragon_act2);
        } else if (fragment.showingSkills == 2) {
            fragment.showingSkills = 1;
            fragment.actionIcon.setImageResource(R.drawable.icon_dragon_act1);
        }

        fragment.selectedSkill = 1;
        fragment.updateSkills();
    }
}
