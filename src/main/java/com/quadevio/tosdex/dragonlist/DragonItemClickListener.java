/*
 * Sends both taps and long presses on a dragon to the activity's displayDragon with the same
 * index, so the two gestures open the same thing.
 */
package com.quadevio.tosdex.dragonlist;

class DragonItemClickListener implements DragonListAdapter.DragonItemListener {
    final DragonListActivity activity;

    DragonItemClickListener(DragonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(int i) {
        this.activity.displayDragon(i);
        // Returning true reports the long press as consumed.
        return true;
    }

    @Override
    public void onItemClick(int i) {
        this.activity.displayDragon(i);
    }
}
