/*
 * Handles a pick from the series dialog. The first entry saves the literal "series" as the filter
 * and refreshes the list at once, while any other entry opens a second choice dialog for that
 * series.
 */
package com.quadevio.tosdex.iconlist;

import android.content.DialogInterface;

class SeriesFilterDialogListener implements DialogInterface.OnClickListener {
	final FilterDialogOpenListener owner;

	SeriesFilterDialogListener(FilterDialogOpenListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			owner.activity.settings.edit().putString("FITERTYPE_SERIES", "series").commit();
			owner.activity.updateSeriesLabel();
			owner.activity.applyFilter();
			owner.activity.sortCardList();
			owner.activity.buildRows();
			owner.activity.refreshAdapter();
		}
		else {
			// Entry indexes run one past seriesList, because entry 0 has no series in the list.
			String[] seriesCode = owner.activity.seriesList.get(which - 1);
			owner.activity.showChoiceDialog(seriesCode);
		}
	}
}
