package com.quadevio.tosdex;

import android.os.AsyncTask;

import com.quadevio.tosdex.config.AppPaths;

/**
 * Rebuilds every data set in a fixed order, with each prepare call made just before its matching
 * load call.
 */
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
		AppPaths.getInstance().prepareCards();
		activity.loadCards();
		AppPaths.getInstance().prepareDragons();
		activity.loadDragons();
		AppPaths.getInstance().prepareStory();
		activity.loadStory();
		AppPaths.getInstance().prepareTeamCombos();
		activity.loadTeamCombos();
		AppPaths.getInstance().prepareSubTitles();
		activity.loadSubTitles();
		// The two skill loads have no prepare call of their own here.
		activity.loadSkills();
		activity.loadSkills2();
		AppPaths.getInstance().prepareSpaces();
		activity.loadSpaces();
		AppPaths.getInstance().prepareNormalData();
		activity.loadNormalData();
		AppPaths.getInstance().prepareLeaders();
		activity.loadLeaders();
		AppPaths.getInstance().prepareAppInfo();
		activity.loadAppInfo();
		// The database is exported only when the activity flags that a rebuild is required.
		if (activity.rebuildRequired)
			activity.exportDatabase("tos");
		return 1;
	}

}
