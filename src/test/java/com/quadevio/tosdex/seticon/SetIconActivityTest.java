/*
 * Checks the shortcut maker end to end. The card table is filled from the native string, two
 * launcher apps are registered with the package manager, and SetIconActivity is started with a
 * card extra. The test waits for the app list, which puts Alpha Mail first though it was added
 * second. It then checks the confirm button's tips for no picked app and for an empty name.
 * Finally a named shortcut must broadcast an uninstall and then an install carrying the chosen
 * name, target component and card icon, and the activity must finish.
 */
package com.quadevio.tosdex.seticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shortcut maker (no route starts it in this version; started as IconItemSelectListener would). */
@RunWith(RobolectricTestRunner.class)
public class SetIconActivityTest {

	/**
	 * Registers the app for the MAIN/LAUNCHER query, so a launcher lookup returns it with
	 * nonLocalizedLabel as its label and packageName + ".Main" as the class the install Intent is
	 * checked against.
	 */
	static void addLauncherApp(String label, String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		info.activityInfo.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
		info.nonLocalizedLabel = label;
		Intent main = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, info);
	}

	@Test
	public void pickAppNameItAndSendTheShortcut() throws Exception {
		// Fills table Card as MainActivity.loadCards does.
		AppPaths.getInstance().clearCard();
		// The native string holds rows split by "@@@" and fields by "###"; the table is cleared
		// first so each row is inserted once.
		for (String row : MainActivity.stringFromJNI().split("@@@")) {
			AppPaths.getInstance().insertCard(new Card(row.split("###"), false));
		}
		addLauncherApp("Zeta Notes", "example.zeta");
		addLauncherApp("Alpha Mail", "example.alpha");

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetIconActivity.class);
		intent.putExtra("mCard", Card.findCardByName("蒼海見習劍士"));
		SetIconActivity activity = Robolectric.buildActivity(SetIconActivity.class, intent).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.imageView2)).getDrawable());
		long end = System.currentTimeMillis() + 5000;
		// The adapter appears only after work posted to the main looper, so the looper is idled
		// every 10 ms for up to 5 seconds.
		while (activity.adapter == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("Alpha Mail", activity.adapter.getItem(0).get("APPName"));

		// With no app picked yet, confirm shows app_tip; picking an app fills the name box with
		// its label, and emptying that box gives name_tip instead.
		activity.findViewById(R.id.button1).performClick();
		assertEquals(activity.getString(R.string.app_tip), ShadowToast.getTextOfLatestToast());
		int zeta = 0;
		// Zeta's row is found by label rather than assumed, since the adapter decides the order.
		while (!"Zeta Notes".equals(activity.adapter.getItem(zeta).get("APPName")))
			zeta++;
		activity.appList.performItemClick(null, zeta, 0);
		assertEquals("Zeta Notes", activity.nameEdit.getText().toString());
		activity.nameEdit.setText("");
		activity.findViewById(R.id.button1).performClick();
		assertEquals(activity.getString(R.string.name_tip), ShadowToast.getTextOfLatestToast());

		activity.nameEdit.setText("Notes");
		activity.findViewById(R.id.button1).performClick();
		// Only the last two broadcasts are checked: the uninstall must come just before the
		// install.
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(sent.size() - 2).getAction());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Notes", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("example.zeta.Main", ((Intent) install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("com.quadevio.tosdex:drawable/tos_icon_101", icon.resourceName);
		assertTrue(activity.isFinishing());
	}
}
