/*
 * Holds a lazily created TosDatabase singleton built from the MyApp instance, plus the base URL
 * for images. It also provides helpers that derive folder paths under the app's external files
 * directory "root". Each folder path ends with a slash, so callers can append a file name
 * directly.
 */
package com.quadevio.tosdex.config;

import android.content.Context;

import com.quadevio.tosdex.MyApp;

public class AppPaths {

	private static TosDatabase instance = null;

	public static String imageBaseUrl = "https://images.example/tos_image/";

	public static TosDatabase getInstance() {
		if (instance == null) {
			instance = new TosDatabase(MyApp.getInstance());
		}

		return instance;
	}

	public static String getRootPath(final Context context) {
		return context.getExternalFilesDir("root").getPath();
	}

	public static String getMyCardPath(final Context context) {
		return getRootPath(context) + "/MyCard/";
	}

	public static String getRoundDataPath(final Context context) {
		return getRootPath(context) + "/RoundData/";
	}

	public static String getTempPath(final Context context) {
		return getRootPath(context) + "/temp/";
	}

	public static String getThumbnailPath(final Context context) {
		return getRootPath(context) + "/tumbnail/";
	}
}
