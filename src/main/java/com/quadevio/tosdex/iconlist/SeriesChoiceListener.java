/*
 * Saves the chosen entry of its options array as the series filter. It then refreshes the series
 * label and reruns filtering, sorting, row building and the adapter refresh, in that order.
 */
package com.quadevio.tosdex.iconlist;

import android.content.DialogInterface;

class SeriesChoiceListener implements DialogInterface.OnClickListener {
	final IconListActivity activity;
	final String[] options;

	SeriesChoiceListener(IconListActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.settings.edit().putString("FITERTYPE_SERIES", options[which]).commit();
		activity.updateSeriesLabel();
		activity.applyFilter();
		activity.sortCardList();
		activity.buildRows();
		activity.refreshAdapter();
	}
}
