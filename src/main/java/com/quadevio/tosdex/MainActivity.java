/*
 * Runs the home screen: it wires the menu buttons and banner ad, then keeps the local game data
 * current. Native methods return bundled data as strings whose records are split on "@@@" and
 * fields on "###" (spaces use "@" and "#"). The load methods push each record into the AppPaths
 * singleton. On start the activity asks for storage permission, then either fetches the c3 page
 * into dataUpdateHandler or calls checkVersion. DownloadTask fetches a fresh database file and
 * starts a forced update, copyDatabase moves that file or the bundled asset into the database
 * path, and preloadImages fills the image cache in the background.
 */
package com.quadevio.tosdex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.quadevio.libs.log.AppLogger;
import com.quadevio.tosdex.base.BaseActivity;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.net.NetManager;
import com.quadevio.tosdex.rounddata.RoundInfo;
import com.quadevio.tosdex.stamina.StaminaActivity;
import shared.base.util.io.ImageCache;
import shared.base.util.io.StreamUtil;
import shared.base.util.net.ConnectivityUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

	static {
		// Runs once when the class is initialized; every native method declared below needs this
		// library loaded before its first call.
		System.loadLibrary("my-jni");
	}

	private Button roundDataButton;
	private Button gameButton;
	private Button teamButton;
	private Button iconListButton;
	private Button newsButton;
	private Button dragonListButton;
	private Button moreButton;

	private TextView downloadText;
	private ImageView downloadImage;
	private ImageView donateImage;

	/**
	 * Built in the constructor and passed to NetManager in onCreate and
	 * onRequestPermissionsResult, so it receives the c3 page response.
	 */
	protected Handler dataUpdateHandler;
	/**
	 * Receives the store-page response requested at the end of onCreate when "checkNewAPP" is on.
	 */
	protected Handler appVersionHandler;
	private AdView adView;

	/**
	 * Set true in onPause and false in onResume.
	 */
	boolean paused = false;
	/**
	 * Read in onResume; showUpdateDialog() clears it, so each time it is set the dialog opens
	 * once.
	 */
	boolean showUpdateDialog = false;
	/**
	 * Read once in onCreate: when true, onUpdateFailed runs instead of the permission and network
	 * path.
	 */
	boolean rebuildRequired = false;
	/**
	 * Non-null while an icon preload runs, which makes preloadImages a no-op; onPostExecute clears
	 * it and onDestroy cancels it.
	 */
	private IconDownloadTask iconTask;

	public MainActivity() {
		super();
		dataUpdateHandler = new UpdateCheckHandler(this);
		appVersionHandler = new VersionCheckHandler(this);

	}

	/**
	 * DownloadTask passes true after a completed download, checkVersion passes false. The thread
	 * pool executor lets this task run alongside other AsyncTasks instead of queuing behind them
	 * on the serial default.
	 */
	private void startUpdateTask(boolean force) {
		UpdateDataTask updateTask = new UpdateDataTask(this, force);
		updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Downloads the whole database into the temp path under the name "tos", the same file
	 * copyDatabase(true) reads and later deletes.
	 */
	class DownloadTask extends AsyncTask<URL, Integer, Boolean> {

		@Override
		protected Boolean doInBackground(URL... urls) {
			// Returning false here still reaches onPostExecute, which shows the failure message
			// and falls back to checkVersion.
			if (isFinishing())
				return false;

			File file = new File(AppPaths.getTempPath(MainActivity.this) + "tos");
			try {
				URL url = new URL("https://www.data-host.example/tos");

				// Creates the temp folder when missing and removes an older file so the new
				// download never mixes with stale bytes.
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				if (file.exists()) {
					file.delete();
				}
				HttpURLConnection c = null;

				c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				c.setDoOutput(false);
				c.connect();
				FileOutputStream fos = null;
				InputStream is = null;
				try {
					fos = new FileOutputStream(file);

					is = c.getInputStream();
					c.getContentLength();
					byte[] buffer = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = is.read(buffer)) > 0) {
						fos.write(buffer, 0, bytesRead);
					}
					// Closing inside the try lets a failed close throw and turn the result into
					// false; closeQuietly in finally covers the exits where an exception skipped
					// it.
					fos.close();
				} finally {
					StreamUtil.closeQuietly(is);
					StreamUtil.closeQuietly(fos);
					c.disconnect();
				}
			} catch (Throwable e) {
				// Any Throwable, including connection and file errors, counts as a failed
				// download.
				return false;
			}

			// With the size rule below, a 999,999-byte file returns false while a 1,000,000-byte
			// file returns true.
			if (!file.exists())
				return false;
			// a complete database file is at least this large
			return !(file.length() < 1000000);
		}

		@Override
		protected void onPreExecute() {
			showProgress("更新中，請勿關閉APP");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgress();
			// Success starts a forced update; failure shows a storage-permission and free-space
			// hint and then runs the normal version check, which may start a non-forced update.
			if (result) {
				Toast.makeText(MainActivity.this, "下載完成", Toast.LENGTH_SHORT).show();
				startUpdateTask(true);
			} else {
				showMessage("下載失敗", "請確認是否有提供檔案存取權限，或儲存裝置是否有足夠空間");
				checkVersion();
			}

		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

	}

	public native static String appFromJNI();

	/**
	 * Builds the URL list in a fixed order: every card icon, then every card image, then one file
	 * per dragon; a second call while a preload runs returns at once.
	 */
	final void preloadImages() {
		if (iconTask != null)
			return;
		List<String> iconList = new ArrayList<>();
		ArrayList<Card> cards = Card.getAllCards();
		for (int i = 0; i < cards.size(); i++) {
			// Card ids are lower-cased, so id "A12" gives imageBaseUrl + "tos_icon_a12.png".
			iconList.add(AppPaths.imageBaseUrl + "tos_icon_" + cards.get(i).cardId.toLowerCase() + ".png");
		}

		for (int i = 0; i < cards.size(); i++) {
			iconList.add(AppPaths.imageBaseUrl + "tos_image_" + cards.get(i).cardId.toLowerCase() + ".jpg");
		}

		ArrayList<Dragon> dragons = Dragon.getAll();
		for (int i = 0; i < dragons.size(); i++) {
			Dragon dragon = dragons.get(i);
			// The numeric code picks the file: below 3000 the name comes from cost and attribute
			// (cost 3, attribute 2 gives "stone3_2.png"), otherwise from extra3 lower-cased.
			if (Integer.parseInt(dragon.code) < 3000) {
				iconList.add(AppPaths.imageBaseUrl + "stone" + dragon.cost + "_" + dragon.attribute + ".png");
			} else {
				iconList.add(AppPaths.imageBaseUrl + "runeEquipment_" + dragon.extra3.toLowerCase() + ".png");
			}
		}

		iconTask = new IconDownloadTask();
		// Plain execute() uses the serial executor, so this preload queues behind other serial
		// AsyncTasks.
		iconTask.execute(iconList);
	}

	/**
	 * Walks the URL list, downloads each missing file into ImageCache, reports "done/total"
	 * progress and returns a summary string for downloadText.
	 */
	private class IconDownloadTask extends AsyncTask<List<String>, Integer, String> {

		@Override
		protected String doInBackground(List<String>... params) {
			int downloadCount = 0;
			List<String> iconList = params[0];
			int totalCount = iconList.size();
			ImageCache imageCache = new ImageCache(MainActivity.this);
			for (int i = 0; i < iconList.size(); i++) {
				// Checked before each item, so a closing activity stops the loop and returns the
				// partial "count/total" text.
				if (isFinishing()) {
					return downloadCount + "/" + totalCount;
				} else {
					// Progress is published before each item, so it lags one item; onPostExecute
					// replaces it with the final text.
					publishProgress(downloadCount, totalCount);
				}
				String name = iconList.get(i);
				File file = imageCache.getFile(name);
				// only fetch files that are not cached yet
				if (file.length() == 0) {
					try {
						// The two branches differ only in connection class; both use 30-second
						// connect and read timeouts and follow redirects.
						if (name.contains("https://")) {
							HttpsURLConnection connection = null;
							URL url = new URL(name);
							connection = (HttpsURLConnection) url.openConnection();
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);
							connection.setInstanceFollowRedirects(true);
							InputStream in = null;
							FileOutputStream out = null;
							try {
								in = connection.getInputStream();
								out = new FileOutputStream(file);
								StreamUtil.copy(in, out);
								out.close();
							} finally {
								StreamUtil.closeQuietly(in);
								StreamUtil.closeQuietly(out);
								connection.disconnect();
							}
							downloadCount++;
						} else {
							HttpURLConnection connection = null;
							URL url = new URL(name);
							connection = (HttpURLConnection) url.openConnection();
							connection.setConnectTimeout(30000);
							connection.setReadTimeout(30000);
							connection.setInstanceFollowRedirects(true);
							InputStream in = null;
							FileOutputStream out = null;
							try {
								in = connection.getInputStream();
								out = new FileOutputStream(file);
								StreamUtil.copy(in, out);
								out.close();
							} finally {
								StreamUtil.closeQuietly(in);
								StreamUtil.closeQuietly(out);
								connection.disconnect();
							}
							downloadCount++;
						}
					} catch (Throwable e) {
						// Deleting the partial file leaves its length 0, so the next preload
						// retries it; the failed item is not counted.
						file.delete();
					}
				} else
					downloadCount++;
			}
			// Already-cached files count as downloaded. With 95 of 100 counted the text gets the
			// suffix "(-5)"; when all are counted it has no suffix.
			if (downloadCount == totalCount)
				return "下載完成";
			else
				return "下載完成(" + (downloadCount - totalCount) + ")";
		}

		@Override
		protected void onPostExecute(String result) {
			// Clearing the field lets preloadImages start a new run.
			iconTask = null;
			downloadText.setText(result);
		}

		@Override
		protected void onProgressUpdate(Integer... params) {
			// Values arrive as (count, total) from publishProgress.
			downloadText.setText(params[0] + "/" + params[1]);
		}
	}

	/**
	 * Compares the installed versionName with the "lastVer" setting part by part and starts a
	 * non-forced update when the installed one is newer.
	 */
	final void checkVersion() {
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
		}

		// Parts compare as numbers, so installed "2.10.0" against stored "2.9.5" is newer because
		// 10 > 9, which a string comparison would get wrong.
		String[] installedParts = version.split("\\.");
		String[] lastParts = settings.getString("lastVer", "0.0.0").split("\\.");

		boolean update = false;
		// Equality uses parseInt because == on two boxed Integer values compares object identity
		// rather than value; the > comparisons unbox.
		if (Integer.valueOf(installedParts[0]) > Integer.valueOf(lastParts[0])) {
			update = true;
		} else if (Integer.parseInt(installedParts[0]) == Integer.parseInt(lastParts[0])) {
			if (Integer.valueOf(installedParts[1]) > Integer.valueOf(lastParts[1])) {
				update = true;
			} else if (Integer.parseInt(installedParts[1]) == Integer.parseInt(lastParts[1])) {
				if (Integer.valueOf(installedParts[2]) > Integer.valueOf(lastParts[2])) {
					update = true;
				}
			}
		}
		// With the default "0.0.0", any installed version above it triggers the update when no
		// version is stored yet.
		if (update) {
			newVersion = version;
			startUpdateTask(false);
		}
	}

	/**
	 * Holds the installed version name once checkVersion has found it newer than the stored one.
	 */
	String newVersion;

	final void openMarket() {
		String packageName = getPackageName();
		try {
			// The market: scheme opens the store app; when no activity handles it, the web store
			// page is opened instead.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	/**
	 * The native string must hold at least five "###" fields in the order passed to insertApp;
	 * fewer fields throw, are printed and insert nothing.
	 */
	final void loadAppInfo() {
		try {
			String[] parts = appFromJNI().split("###");
			String version = parts[0];
			String game = parts[1];
			String line = parts[2];
			String line2 = parts[3];
			String card1 = parts[4];
			AppPaths.getInstance().insertApp(version, game, line, line2, card1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadCards() {
		try {
			String[] cards = stringFromJNI().split("@@@");
			for (int j = 0; j < cards.length; j++) {
				String[] data = cards[j].split("###");
				// The whole field array goes to the Card constructor; an exception stops the loop,
				// leaving earlier cards inserted.
				Card newCard = new Card(data, false);
				AppPaths.getInstance().insertCard(newCard);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadDragons() {
		try {
			String[] dragons = dragonFromJNI().split("@@@");
			for (int j = 0; j < dragons.length; j++) {
				String[] data = dragons[j].split("###");
				Dragon newDragon = new Dragon(data, false);
				AppPaths.getInstance().insertDragon(newDragon);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public native static String dragonFromJNI();

	public native static String leaderFromJNI();

	public native static String normalFromJNI();

	public native static String skillFromJNI();

	public native static String skill2FromJNI();

	public native static String spaceFromJNI();

	public native static String stringFromJNI();

	public native static String subTitleFromJNI();

	public native static String teamComboFromJNI();

	/**
	 * Only the first field is required; missing second and third fields become empty strings.
	 */
	final void loadLeaders() {
		try {
			String[] leaders = leaderFromJNI().split("@@@");
			for (int j = 0; j < leaders.length; j++) {
				String[] data = leaders[j].split("###");
				String line1 = "";
				String line2 = "";
				if (data.length > 1)
					line1 = data[1];
				if (data.length > 2)
					line2 = data[2];

				AppPaths.getInstance().insertLeader(data[0], line1, line2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the failure message and then rebuilds data on the thread pool; onCreate calls it when
	 * rebuildRequired is set.
	 */
	final void onUpdateFailed() {
		showMessage("更新失敗", "更新失敗，重建舊版資料中，請確認記憶卡空間是否足夠或APP權限是否關閉以完成更新。");
		RebuildDataTask rebuildTask = new RebuildDataTask(this);
		rebuildTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Field 0 is required and fields 1 to 6 default to "", so record "x###y" gives stroke "y" and
	 * every later value empty.
	 */
	final void loadNormalData() {
		try {
			String[] cards = normalFromJNI().split("@@@");
			for (int j = 0; j < cards.length; j++) {
				String[] data = cards[j].split("###");
				String stroke = "";
				if (data.length > 1)
					stroke = data[1];
				String max = "";
				if (data.length > 2)
					max = data[2];
				String tm = "";
				if (data.length > 3)
					tm = data[3];
				String tmInfo = "";
				if (data.length > 4)
					tmInfo = data[4];
				String dropTitle = "";
				if (data.length > 5)
					dropTitle = data[5];
				String dropInfo = "";
				if (data.length > 6)
					dropInfo = data[6];
				AppPaths.getInstance().insertNormal(data[0], stroke, max, tm, tmInfo, dropTitle, dropInfo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadSkills() {
		try {
			String skillJson = skillFromJNI();
			JSONObject json = new JSONObject(skillJson);
			JSONObject skillMap = json.getJSONObject("s");
			// names() returns null for an empty "s" object, which throws here and is caught, so
			// nothing is inserted.
			JSONArray skillNames = skillMap.names();
			for (int i = 0; i < skillNames.length(); i++) {
				String name = skillNames.getString(i);
				// Each value is the skill text; "@@@" inside it becomes a line break, and the icon
				// array holds one name derived from the skill name.
				String info = skillMap.get(name).toString().replace("@@@", "\n");
				String[] icons = { StringUtil.getIconName(name) };
				RoundInfo skillInfo = new RoundInfo(name, "", info, icons);
				// insert only entries that are not stored yet
				if (AppPaths.getInstance().countRoundInfo(skillInfo) < 1)
					AppPaths.getInstance().insertSkill(skillInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadSkills2() {
		try {
			String skillJson = skill2FromJNI();
			JSONObject json = new JSONObject(skillJson);
			JSONObject skillMap = json.getJSONObject("s");
			JSONArray skillNames = skillMap.names();
			for (int i = 0; i < skillNames.length(); i++) {
				String name = skillNames.getString(i);
				JSONObject entry = skillMap.getJSONObject(name);
				String info = entry.getString("n");
				String des = entry.getString("d").replace("@@@", "\n");
				// Each entry needs keys "n", "d" and "i"; a missing key throws and ends the loop.
				// Icons are comma-separated, so "a,b" gives two icons.
				String[] iconsS = entry.getString("i").split(",");
				RoundInfo skillInfo = new RoundInfo(name, info, des, iconsS);
				if (AppPaths.getInstance().countRoundInfo(skillInfo) < 1)
					AppPaths.getInstance().insertSkill(skillInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadSpaces() {
		try {
			// Uses single "@" and "#" separators, and each record needs at least two fields.
			String[] spaces = spaceFromJNI().split("@");
			for (int j = 0; j < spaces.length; j++) {
				String[] data = spaces[j].split("#");
				String black = data[0];
				String red = data[1];
				AppPaths.getInstance().insertSpace(black, red);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the bundled story.txt line by line; the reader is closed in finally even when parsing
	 * throws.
	 */
	final void loadStory() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("story.txt")));
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					String[] strs = line.split("###");
					// Only lines with exactly two "###" fields are stored, so "a###b###c" is
					// skipped; "@@@" in the text becomes a line break.
					if (strs.length == 2) {
						AppPaths.getInstance().insertStory(strs[0], strs[1].replace("@@@", "\n"));
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadSubTitles() {
		try {
			String[] subtitles = subTitleFromJNI().split("@@@");
			for (int j = 0; j < subtitles.length; j++) {
				String[] data = subtitles[j].split("###");
				// Every record needs five fields; a shorter one throws and stops the loop after
				// the records already inserted.
				AppPaths.getInstance().insertSubTitle(data[0], data[1], data[2], data[3], data[4]);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void loadTeamCombos() {
		try {
			String[] teams = teamComboFromJNI().split("@@@");

			for (int j = 0; j < teams.length; j++) {
				String[] data = teams[j].split("###");

				String bg = data[1];
				String as = data[2];
				// Each record needs three fields: key, then the two values passed in order.
				AppPaths.getInstance().insertTeamCombo(data[0], bg, as);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after initViews, which assigns every view used here; each listener receives this
	 * activity.
	 */
	private void setListeners() {
		AppLogger.logEnter(studioName);
		OpenRoundDataListener openRoundData = new OpenRoundDataListener(this);
		roundDataButton.setOnClickListener(openRoundData);

		OpenGameListener openGame = new OpenGameListener(this);
		gameButton.setOnClickListener(openGame);

		OpenTeamListener openTeam = new OpenTeamListener(this);
		teamButton.setOnClickListener(openTeam);

		OpenIconListListener openIconList = new OpenIconListListener(this);
		iconListButton.setOnClickListener(openIconList);

		OpenFacebookListener openFacebook = new OpenFacebookListener(this);
		newsButton.setOnClickListener(openFacebook);

		OpenDragonListListener openDragonList = new OpenDragonListListener(this);
		dragonListButton.setOnClickListener(openDragonList);

		MenuButtonListener openMenuButton = new MenuButtonListener(this);
		moreButton.setOnClickListener(openMenuButton);

		ActionButtonListener downloadClick = new ActionButtonListener(this);
		downloadImage.setOnClickListener(downloadClick);

		DonateClickListener donateClick = new DonateClickListener(this);
		donateImage.setOnClickListener(donateClick);

	}

	/**
	 * Inflates the main layout, caches its views and starts the banner ad; onCreate calls it
	 * before setListeners.
	 */
	private void initViews() {
		AppLogger.logEnter(studioName);

		setContentView(R.layout.main);
		roundDataButton = findViewById(R.id.buttonRoundData);
		gameButton = findViewById(R.id.buttonGame);
		teamButton = findViewById(R.id.buttonTeam);
		iconListButton = findViewById(R.id.buttonIconList);
		newsButton = findViewById(R.id.buttonNews);
		dragonListButton = findViewById(R.id.buttonDragonList);
		moreButton = findViewById(R.id.buttonMore);

		downloadText = findViewById(R.id.textViewDownload);
		downloadImage = findViewById(R.id.imageViewDownload);
		donateImage = findViewById(R.id.imageViewDonate);

		// The ad request is loaded right after initialization starts, without waiting for
		// AdInitListener.
		MobileAds.initialize(this, new AdInitListener(this));
		adView = this.findViewById(R.id.adView);
		AdRequest adRequest = (new AdRequest.Builder()).build();
		adView.loadAd(adRequest);

	}

	/**
	 * Shows the draw list as a dialog that closes on an outside touch.
	 */
	final void showDataList() {
		String[] types = AppPaths.getInstance().getDrawList();
		String[] items = new String[types.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = types[i];
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The listener gets the same array, so a clicked index maps to the shown text.
		builder.setItems(items, new DrawTypeClickListener(this, items));

		android.app.AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Opens a confirm dialog sized to a 0.44 height/width ratio inside the usable screen, then
	 * scaled to 80 percent.
	 */
	final void showUpdateDialog() {
		showUpdateDialog = false;
		final Dialog dialog = new Dialog(this, R.style.ThemeDialog);
		dialog.setContentView(R.layout.dialog_confirm);

		LinearLayout linearLayoutRoot = dialog.findViewById(R.id.linearLayoutRoot);

		final float VP = 0.8F;
		final float MAX_H_DP = 60f;
		final float MAX_SB_DP = 25f;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float screenWidth = dm.widthPixels;
		float screenHeight = dm.heightPixels;
		int statusBarHeight = 0;

		// A missing status-bar resource or one above 25 dp is replaced by 25 dp.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}

		float scale = getResources().getDisplayMetrics().density;
		if (statusBarHeight == 0 || statusBarHeight > (int) (MAX_SB_DP * scale)) {
			statusBarHeight = (int) (MAX_SB_DP * scale);
		}

		// Portrait example at density 3: 1080x1920 px with a 75 px status bar and 180 px margin
		// leaves 1665 px of height.
		int margin = (int) (MAX_H_DP * scale);
		screenHeight = screenHeight - statusBarHeight - margin;

		// keep the dialog at a fixed height/width ratio within the usable screen
		float targetR = 0.44f;
		int finalWidth = (int) screenWidth;
		int finalHeight = (int) screenHeight;

		// 1665/1080 is above 0.44, so height becomes 475 and width stays 1080; a landscape
		// 1920x1080 screen gives 825/1920 below 0.44, so width becomes 1875.
		if ((screenHeight / screenWidth) >= targetR) {
			finalHeight = (int) (targetR * screenWidth);
		} else {
			finalWidth = (int) (screenHeight / targetR);
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linearLayoutRoot.getLayoutParams();
		// Scaling by 0.8 turns the portrait example into 380x864 px.
		lp.height = (int) (VP * finalHeight);
		lp.width = (int) (VP * finalWidth);

		TextView text = dialog.findViewById(R.id.textView);
		text.setText("可更新APP，是否更新？");
		Button confirm = dialog.findViewById(R.id.buttonConfirm);
		Button cancel = dialog.findViewById(R.id.buttonCancel);

		confirm.setOnClickListener(new ExitConfirmListener(this, dialog));
		cancel.setOnClickListener(new DismissDialogListener(this, dialog));

		dialog.show();
	}

	// last step reached while copying the database
	private int copyStep = 0;

	/**
	 * Copies either the downloaded temp file or the bundled "tos" asset over the database path,
	 * then removes the temp file; I/O errors go to the caller, for example when the temp file is
	 * missing.
	 */
	public void copyDatabase(boolean isTemp) throws IOException {
		// copyStep is reset on each call and raised after each step, so after a throw it holds the
		// last step reached.
		copyStep = 0;
		InputStream myInput;
		copyStep = 1;
		if (isTemp) {
			copyStep = 2;
			File file = new File(AppPaths.getTempPath(this) + "tos");
			copyStep = 3;
			myInput = new FileInputStream(file);
			copyStep = 4;
		} else {
			copyStep = 5;
			myInput = getAssets().open("tos");
			copyStep = 6;
		}
		copyStep = 7;
		File outFile = this.getDatabasePath("tos");
		copyStep = 8;
		// Creates the database folder on a first install, where it may not exist yet.
		if (!outFile.getParentFile().exists()) {
			copyStep = 9;
			outFile.getParentFile().mkdirs();
			copyStep = 10;
		}
		copyStep = 11;
		// Deleting and recreating gives an empty target, so only the new copy's bytes remain.
		if (outFile.exists()) {
			copyStep = 12;
			outFile.delete();
			copyStep = 13;
		}
		copyStep = 14;
		if (!outFile.exists()) {
			copyStep = 15;
			outFile.createNewFile();
			copyStep = 16;
		}
		copyStep = 17;
		FileOutputStream myOutput = null;
		try {
			myOutput = new FileOutputStream(outFile);
			copyStep = 18;
			byte[] buffer = new byte[1024];
			copyStep = 19;
			int length;
			copyStep = 20;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			copyStep = 21;
			myOutput.flush();
			copyStep = 22;
			// Closing inside the try surfaces close errors to the caller; the finally block covers
			// early exits.
			myOutput.close();
			copyStep = 23;
			myInput.close();
			copyStep = 24;
		} finally {
			StreamUtil.closeQuietly(myOutput);
			StreamUtil.closeQuietly(myInput);
		}

		// Runs after either source, so a downloaded file is also removed after an asset copy.
		File file = new File(AppPaths.getTempPath(this) + "tos");
		if (file.exists()) {
			copyStep = 25;
			file.delete();
			copyStep = 26;
		}

	}

	/**
	 * Copies the named database into the app's external "export" folder with a channel transfer;
	 * every exception is swallowed, so the caller gets no result.
	 */
	public void exportDatabase(String databaseName) {
		try {
			File sd = MyApp.getInstance().getExternalFilesDir("export");

			// getExternalFilesDir returns null when external storage is unavailable; the resulting
			// exception is caught and nothing is copied.
			if (sd.canWrite()) {
				String currentDBPath = this.getDatabasePath(databaseName).toString();
				String backupDBPath = databaseName;
				File currentDB = new File(currentDBPath);
				File backupDB = new File(sd, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = null;
					FileChannel dst = null;
					try {
						src = new FileInputStream(currentDB).getChannel();
						dst = new FileOutputStream(backupDB).getChannel();
						// Copies src.size() bytes starting at offset 0 of the target.
						dst.transferFrom(src, 0, src.size());
						src.close();
						dst.close();
					} finally {
						StreamUtil.closeQuietly(src);
						StreamUtil.closeQuietly(dst);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Order matters: views, then listeners, then a one-time cache cleanup, then the data update
	 * path and the optional store-page check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		exitOnBack = false;
		initViews();
		setListeners();

		// The "delete" setting is stored as a string; below 10 it removes one cached icon and
		// writes "10", so the cleanup runs once per install.
		int deleteTag = Integer.valueOf(settings.getString("delete", "0"));
		if (deleteTag < 10) {
			ImageCache imageCache = new ImageCache(this);
			File file = imageCache.getFile(AppPaths.imageBaseUrl + "tos_icon_2583.png");
			file.delete();
			settings.edit().putString("delete", "10").commit();
		}

		// A pending rebuild skips the permission and update checks.
		if (rebuildRequired) {
			onUpdateFailed();
		} else {
			// Both read and write storage permissions are needed; request code 100 is matched in
			// onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, 100);
			} else if (ConnectivityUtil.isNetworkAvailable(this)) {
				// Already granted: as after a grant, the c3 page first when online.
				NetManager.getInstance().requestGet(dataUpdateHandler, "https://www.data-host.example/c3.html");
			} else {
				checkVersion();
			}
		}

		// Turning off the "checkNewAPP" setting skips the store-page request. The response goes to
		// appVersionHandler.
		if (settings.getBoolean("checkNewAPP", true))
			NetManager.getSecondaryInstance().requestGet(appVersionHandler, "https://play.google.com/store/apps/details?id=APP_ID_PLACEHOLDER&hl=en");

	}

	/**
	 * Releases the banner ad and cancels an icon preload before the base class cleanup.
	 */
	@Override
	protected void onDestroy() {

		if (adView != null) {
			adView.destroy();
			adView = null;
		}

		// cancel(true) interrupts the worker thread, and onPostExecute is not called for a
		// cancelled task.
		if (iconTask != null) {
			iconTask.cancel(true);
		}
		super.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Both permissions must be granted. When online, the c3 page is fetched first and its
		// result goes to dataUpdateHandler. When offline, the version check runs directly. A denial
		// closes the activity.
		if (requestCode == 100) {
			// If the request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED && grantResults[1] == android.content.pm.PackageManager.PERMISSION_GRANTED) {

				if (ConnectivityUtil.isNetworkAvailable(this)) {
					NetManager.getInstance().requestGet(dataUpdateHandler, "https://www.data-host.example/c3.html");
				} else {
					checkVersion();
				}

			} else {
				// permission denied
				Toast.makeText(this, "需要允許檔案讀寫權限以更新資料。", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a hint to the runtime; collection is not guaranteed.
		System.gc();
		paused = false;

		// Shows the update dialog once when a flag set elsewhere asks for it.
		if (showUpdateDialog) {
			showUpdateDialog();
		}

		StaminaActivity.resumeRootIfAuto(this);
	}

}
