/*
 * Rebuilds the activity's data off the main thread, with a progress dialog shown from before the
 * work starts until it ends.
 */
package com.quadevio.tosdex;

import android.os.AsyncTask;

import com.quadevio.tosdex.config.AppPaths;

class RebuildDataTask extends AsyncTask<Object, Integer, Integer> {
	final MainActivity activity;

	RebuildDataTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Integer result) {
		activity.dismissProgress();
	}

	@Override
	protected void onPreExecute() {
		activity.showProgress("重建資料中");
	}

	@Override
	protected Integer doInBackground(Object... arg) {
		// Each section is cleared just before it is loaded, not all at once up front; loadSkills
		// and loadSkills2 have no clear call of their own.
		AppPaths.getInstance().clearCard();
		activity.loadCards();
		AppPaths.getInstance().clearDragon();
		activity.loadDragons();
		AppPaths.getInstance().clearStory();
		activity.loadStory();
		AppPaths.getInstance().clearTeamCombo();
		activity.loadTeamCombos();
		AppPaths.getInstance().clearSubTitle();
		activity.loadSubTitles();
		activity.loadSkills();
		activity.loadSkills2();
		AppPaths.getInstance().clearSpace();
		activity.loadSpaces();
		AppPaths.getInstance().clearNormal();
		activity.loadNormalData();
		AppPaths.getInstance().clearLeader();
		activity.loadLeaders();
		AppPaths.getInstance().clearApp();
		activity.loadAppInfo();
		// The export to "tos" runs last, after every section is loaded, and only when
		// rebuildRequired is set.
		if (activity.rebuildRequired)
			activity.exportDatabase("tos");
		return 1;
	}

}
