/*
 * After each edit it asks CreateCardActivity.updateConfirmButton to recheck the dialog's OK
 * button, passing only the EditText, the dialog and maxLength, with null and 0 for the other
 * arguments.
 */
package com.quadevio.tosdex.createcard;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Enables the edit dialog's OK button only while the text is at most maxLength long.
 */
class EditFieldLengthWatcher implements TextWatcher {

	EditFieldLengthWatcher(CreateCardActivity activity, EditText inputText, AlertDialog dialog, int maxLength) {
		this.activity = activity;
		this.input = inputText;
		this.dialog = dialog;
		this.maxLength = maxLength;
	}

	private final CreateCardActivity activity;
	private final EditText input;
	private final AlertDialog dialog;
	private final int maxLength;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The check runs once the change is applied, so it sees the final text.
		activity.updateConfirmButton(input, null, null, dialog, 0, maxLength);
	}

}
