/*
 * Opens a fixed web page with an ACTION_VIEW intent; if startActivity throws, for example because
 * no app can handle the address, a long toast with the cant_do string is shown instead.
 */
package com.quadevio.tosdex;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

class OpenFacebookListener implements View.OnClickListener {
		final MainActivity activity;

		OpenFacebookListener(MainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			try {
				Uri uri = Uri.parse("https://www.facebook.com/examplepage");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			} catch (Exception ex) {
				Toast.makeText(activity, activity.getString(R.string.cant_do), Toast.LENGTH_LONG).show();
			}
		}
	}
