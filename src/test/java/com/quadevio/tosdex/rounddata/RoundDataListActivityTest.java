package com.quadevio.tosdex.rounddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.quadevio.tosdex.config.AppPaths;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stage tree screen: levels, card search, names from the card viewer and "近期關卡". */
@RunWith(RobolectricTestRunner.class)
public class RoundDataListActivityTest {

	/** A "近期關卡" tree as the stage-data address sends it, after the version number. */
	static final String RECENT = "{\"t\":\"0\",\"n\":\"近期關卡\",\"c\":[{\"t\":\"1\",\"n\":\"限時地獄級\",\"i\":\"501\",\"s\":\"15\",\"r\":\"4\",\"e\":\"600\",\"m\":\"闇夜魔女\","
			+ "\"c\":[{\"r\":\"1\",\"i\":\"闇夜魔女\",\"h\":\"50000\",\"d\":\"2\",\"l\":\"闇夜魔女\",\"ll\":\"30\",\"s\":\"100%掉落\",\"m\":\"首領\"}]}]}";

	@Before
	public void setUp() throws Exception {
		// The database singleton would keep the previous test's application.
		Field instance = AppPaths.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Starts the screen and waits for RoundDataLoadTask to finish (its wait dialog closes). */
	static RoundDataListActivity start(Intent intent) throws InterruptedException {
		RoundDataListActivity activity = Robolectric.buildActivity(RoundDataListActivity.class, intent).setup().get();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	static Intent intent(String title) {
		return new Intent(RuntimeEnvironment.getApplication(), RoundDataListActivity.class).putExtra("title", title);
	}

	static List<String> names(RoundDataListActivity activity) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < activity.adapter.getCount(); i++) {
			names.add(activity.adapter.getItem(i).name);
		}
		return names;
	}

	static int indexOf(RoundDataListActivity activity, String name) {
		return names(activity).indexOf(name);
	}

	/** Taps a row and returns the Intent it started, with its request code, or null. */
	static ShadowActivity.IntentForResult tap(RoundDataListActivity activity, String name) {
		activity.listView.performItemClick(null, indexOf(activity, name), 0);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void mainMenuTreeOpensLevelsStagesAndClosesTheChain() throws Exception {
		// As OpenRoundDataListener starts it.
		RoundDataListActivity root = start(intent("關卡資料"));
		assertEquals("[近期關卡, 蒼藍冰原, 赤紅火山, 翠綠林海, 聖光神殿, 潛能解放, 異空轉生, 昇華, 極限突破, 全通關獎勵]", names(root).toString());
		assertEquals(View.GONE, root.refreshLayout.getVisibility());
		assertEquals(View.GONE, root.closeButton.getVisibility());

		assertNull(tap(root, "全通關獎勵"));

		// Two taps on the title within 350 ms jump to the end of the list and back.
		root.titleView.performClick();
		root.titleView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(9, root.listView.getLastVisiblePosition());
		root.titleView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(9, root.listView.getLastVisiblePosition());
		Thread.sleep(400);
		root.titleView.performClick();
		root.titleView.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, root.listView.getFirstVisiblePosition());

		ShadowActivity.IntentForResult area = tap(root, "蒼藍冰原");
		assertEquals(99, area.requestCode);
		RoundDataListActivity level = start(area.intent);
		assertEquals("[冰原入口, 深藍冰窟]", names(level).toString());
		Intent stage = tap(level, "深藍冰窟").intent;
		assertEquals(RoundDetailListActivity.class.getName(), stage.getComponent().getClassName());
		assertEquals("深藍冰窟", stage.getStringExtra("title"));
		assertEquals(4, new JSONObject(stage.getStringExtra("dataDic")).getJSONArray("c").length());

		// Two levels down, the close button ends the chain up to the root, which stays.
		ShadowActivity.IntentForResult first = tap(root, "潛能解放");
		RoundDataListActivity level1 = start(first.intent);
		assertEquals(View.VISIBLE, level1.closeButton.getVisibility());
		ShadowActivity.IntentForResult second = tap(level1, "蒼海劍士潛能解放");
		assertTrue(second.intent.getBooleanExtra("canClose", false));
		RoundDataListActivity level2 = start(second.intent);
		assertEquals("[蒼海劍士潛能解放・試煉]", names(level2).toString());
		level2.closeButton.performClick();
		assertTrue(level2.isFinishing());
		assertEquals(99, shadowOf(level2).getResultCode());
		shadowOf(level1).receiveResult(second.intent, 99, null);
		assertTrue(level1.isFinishing());
		assertEquals(99, shadowOf(level1).getResultCode());
		shadowOf(root).receiveResult(first.intent, 99, null);
		assertFalse(root.isFinishing());
	}

	@Test
	public void cardSearchListsOnlyPlacesThatDropTheCard() throws Exception {
		// As the card viewer's drop button starts it; the filter is carried down.
		RoundDataListActivity search = start(intent("掉落關卡一覽").putExtra("cardName", "赤焰幼龍"));
		assertEquals("[赤紅火山]", names(search).toString());
		Intent down = tap(search, "赤紅火山").intent;
		assertEquals("赤焰幼龍", down.getStringExtra("cardName"));
		assertEquals("[火山山腳]", names(start(down)).toString());

		// Only the drop "l" counts, not an enemy "i" of the same name.
		assertEquals("[]", names(start(intent("掉落關卡一覽").putExtra("cardName", "冰霜史萊姆"))).toString());
		assertEquals("未搜尋到關卡資料", ShadowToast.getTextOfLatestToast());
		assertEquals("[蒼藍冰原]", names(start(intent("掉落關卡一覽").putExtra("cardName", "蒼海劍士"))).toString());

		// "近期關卡" is searched in the cached file.
		writeCache(encode(RECENT));
		assertEquals("[近期關卡]", names(start(intent("掉落關卡一覽").putExtra("cardName", "闇夜魔女"))).toString());
	}

	@Test
	public void titleFromTheCardViewerIsFoundByName() throws Exception {
		// As the card viewer's stage buttons start it.
		RoundDataListActivity found = start(intent("蒼海劍士潛能解放").putExtra("dataDic", "{}"));
		assertEquals("[蒼海劍士潛能解放・試煉]", names(found).toString());

		assertEquals("[]", names(start(intent("不存在的關卡").putExtra("dataDic", "{}"))).toString());
		assertEquals("未搜尋到關卡資料", ShadowToast.getTextOfLatestToast());
		assertEquals("", RoundNameResolver.lookup("不存在的關卡"));
		// A stage's rows are not searched as nodes, and the stub "近期關卡" has nothing to give.
		assertEquals("", RoundNameResolver.lookup("首領"));
		assertEquals("", RoundNameResolver.lookup("近期關卡"));
	}

	@Test
	public void recentStagesUpdateCacheAndRefresh() throws Exception {
		RoundDataListActivity root = start(intent("關卡資料"));
		Intent recentIntent = tap(root, "近期關卡").intent;
		assertFalse(recentIntent.hasExtra("dataDic"));

		// Offline with nothing cached: the check fails quietly and the list is empty.
		RoundDataListActivity recent = start(recentIntent);
		assertEquals(View.VISIBLE, recent.refreshLayout.getVisibility());
		assertEquals(View.GONE, recent.closeButton.getVisibility());
		assertEquals("[]", names(recent).toString());

		// A new version is written to the cache and listed.
		answer(recent, "12" + encode(RECENT));
		assertEquals("更新完成", ShadowToast.getTextOfLatestToast());
		assertEquals("[限時地獄級]", names(recent).toString());
		assertEquals("12", recent.settings.getString("ver", ""));
		assertEquals(encode(RECENT), new String(Files.readAllBytes(cacheFile(recent).toPath()), StandardCharsets.UTF_8));

		answer(recent, "12" + encode(RECENT));
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

		// A manual refresh offline fails aloud and keeps the cached list.
		recent.refreshLayout.performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("更新失敗", ShadowToast.getTextOfLatestToast());
		assertEquals("[限時地獄級]", names(recent).toString());

		// Opened again, the screen shows the cache without any answer.
		assertEquals("[限時地獄級]", names(start(recentIntent)).toString());
	}

	@Test
	public void badEnvelopesFailAndKeepTheListedData() throws Exception {
		writeCache(encode(RECENT));
		RoundDataListActivity recent = start(intent("近期關卡"));
		String[] bad = { "12", "v12" + encode(RECENT), "12" + encode(RECENT).substring(0, 20) };
		for (String body : bad) {
			recent.refreshing = true;
			answer(recent, body);
			assertEquals(body, "更新失敗", ShadowToast.getTextOfLatestToast());
			assertEquals("[限時地獄級]", names(recent).toString());
		}
		assertEquals("-1", recent.settings.getString("ver", "-1"));
	}

	static String encode(String json) {
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	static File cacheFile(Context context) {
		return new File(AppPaths.getRoundDataPath(context), "tosdexData");
	}

	static void writeCache(String base64) throws Exception {
		File file = cacheFile(RuntimeEnvironment.getApplication());
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), base64.getBytes(StandardCharsets.UTF_8));
	}

	/** Hands the screen an answer of the stage-data address, as NetManager does after a refresh. */
	static void answer(RoundDataListActivity activity, String body) throws InterruptedException {
		activity.successCount = 0;
		activity.pendingCount = 0;
		activity.failCount = 0;
		Hashtable<String, Object> table = new Hashtable<String, Object>();
		table.put("source", body);
		Message.obtain(activity.netHandler, 1, table).sendToTarget();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}
}
