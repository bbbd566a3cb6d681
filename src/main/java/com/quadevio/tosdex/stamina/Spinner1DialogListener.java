/*
 * Opens a list dialog of the activity's dayOptions when the start-day spinner is tapped. It passes
 * itself to Spinner1ClickListener, which applies the pick. Touching outside the dialog dismisses
 * it with no change.
 */
package com.quadevio.tosdex.stamina;

import android.app.AlertDialog;
import android.view.View;

class Spinner1DialogListener implements View.OnClickListener {
    final StaminaActivity activity;

    Spinner1DialogListener(StaminaActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setItems(this.activity.dayOptions, new Spinner1ClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
