package com.quadevio.libs.labelsview;

import android.view.View;

/**
 * Hands a tap on the label at position to the LabelsView's listener.
 */
class LabelClickListener implements View.OnClickListener {
	final LabelsView labelsView;
	final int position;

	LabelClickListener(LabelsView labelsView, int position) {
		this.labelsView = labelsView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		labelsView.onLabelClicked(position);
	}
}
