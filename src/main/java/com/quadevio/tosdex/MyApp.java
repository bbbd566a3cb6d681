/*
 * Keeps a static reference to the Application from onCreate, so code without a Context can reach
 * it.
 */
package com.quadevio.tosdex;

import android.app.Application;
import android.content.Context;

public class MyApp extends Application {

	private static MyApp instance;

	public static Context getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}

}
