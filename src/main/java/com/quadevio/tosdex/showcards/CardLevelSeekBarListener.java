/*
 * Applies user drags on the level bar to the card on the current pager page. It then saves through
 * the team screen and redraws both the side panel and that page.
 */
package com.quadevio.tosdex.showcards;

import android.widget.SeekBar;

import com.quadevio.tosdex.team.TeamActivity;

class CardLevelSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ShowCardsFragmentActivity activity;

    CardLevelSeekBarListener(ShowCardsFragmentActivity act) {
        activity = act;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setProgress calls made by refreshCard arrive with fromUser false and are skipped here.
        if (fromUser) {
            if (TeamActivity.instance == null) {
                activity.finish();
                return;
            }
            // Progress is zero-based: progress 0 sets level 1, and progress 98 sets level 99.
            activity.cards.get(activity.viewPager.getCurrentItem()).setLevel(progress + 1);
            TeamActivity.instance.refreshAndSave();
            activity.refreshCard();
            activity.pagerAdapter.getFragment(activity.viewPager.getCurrentItem()).bindData();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
