/*
 * Shows the opening layout and posts a SplashTimer runnable to a SplashHandler, both built around
 * this activity, so that it runs one second after onCreate.
 */
package com.quadevio.tosdex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quadevio.tosdex.base.BaseActivity;

public class OpeningActivity extends BaseActivity {
	private Runnable startTask = new SplashTimer(this);
	Handler handler = new SplashHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opening);
		Message message = new Message();
		message.what = 0;
		handler.postDelayed(startTask, 1000);
	}
}
