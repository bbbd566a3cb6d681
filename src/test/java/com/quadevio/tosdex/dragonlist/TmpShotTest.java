package com.quadevio.tosdex.dragonlist;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quadevio.tosdex.Card;
import com.quadevio.tosdex.Dragon;
import com.quadevio.tosdex.MainActivity;
import com.quadevio.tosdex.R;
import com.quadevio.tosdex.config.AppPaths;
import com.quadevio.tosdex.drawcard.DrawCardActivity;
import com.quadevio.tosdex.showcard.ShowCardActivity;
import com.quadevio.tosdex.showdragons.ShowDragonsFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TmpShotTest {
	static void shot(Activity a, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		FileOutputStream out = new FileOutputStream("/tmp/dragonres/" + name + ".png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void shots() throws Exception {
		AppPaths.getInstance().clearDragon();
		for (String row : MainActivity.dragonFromJNI().split("@@@")) AppPaths.getInstance().insertDragon(new Dragon(row.split("###"), false));
		AppPaths.getInstance().clearCard();
		for (String row : MainActivity.stringFromJNI().split("@@@")) AppPaths.getInstance().insertCard(new Card(row.split("###"), false));
		AppPaths.getInstance().clearLeader();
		for (String row : MainActivity.leaderFromJNI().split("@@@")) { String[] d = row.split("###"); AppPaths.getInstance().insertLeader(d[0], d[1], d[2]); }
		AppPaths.getInstance().clearNormal();
		for (String row : MainActivity.normalFromJNI().split("@@@")) { String[] d = row.split("###"); AppPaths.getInstance().insertNormal(d[0], d[1], d[2], d[3], d[4], d[5], d[6]); }
		DragonListActivity list = Robolectric.buildActivity(DragonListActivity.class).setup().get();
		shot(list, "list");
		list.findViewById(R.id.linearLayoutSort).performClick();
		list.findViewById(R.id.imageViewSortType0).performClick();
		shot(list, "panel");
		Intent i = new Intent();
		i.putExtra("position", 3);
		i.putExtra("dragonIDList", new ArrayList<String>(Arrays.asList("1", "2", "15", "27", "3002")));
		shot(Robolectric.buildActivity(ShowDragonsFragmentActivity.class, i).setup().get(), "detail");
		shot(Robolectric.buildActivity(DrawCardActivity.class).setup().get(), "draw");
		Intent c = new Intent();
		c.putExtra("mCard", Card.findCard("103"));
		shot(Robolectric.buildActivity(ShowCardActivity.class, c).setup().get(), "card");
	}
}
