/*
 * Checks two shared pieces under Robolectric, each test building its own bare Activity as the
 * context. The first is ImageLoader, fed in turn a PNG already written into ImageCache's file for
 * a URL, a resource id and the id 0. The second is MessageDialog, whose board markup must be shown
 * as plain text with exactly one clickable span that opens a further dialog.
 */
package com.quadevio.tosdex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevio.libs.image.ImageLoader;
import com.quadevio.tosdex.base.MessageDialog;
import com.quadevio.tosdex.config.AppPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import shared.base.util.io.ImageCache;

/**
 * The image loader and the message dialog that every screen shares.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewsTest {

	@Test
	public void loaderShowsACachedUrlImageAResourceAndClears() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = AppPaths.imageBaseUrl + "tos_icon_101.png";
		// Writing the PNG to the file ImageCache maps this URL to lets the TYPE_URL call below
		// find the image already cached; the test sets up no network.
		File file = new ImageCache(activity).getFile(url);
		FileOutputStream out = new FileOutputStream(file);
		BitmapFactory.decodeResource(activity.getResources(), android.R.drawable.star_on)
				.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// Passing 0 for both size arguments and -1 to the constructor is all these calls need to
		// show a drawable on the view synchronously.
		ImageLoader loader = new ImageLoader(activity, -1);
		ImageView view = new ImageView(activity);
		loader.displayImage(url, view, 0, 0, ImageLoader.TYPE_URL);
		assertTrue(view.getDrawable() instanceof BitmapDrawable);

		// For TYPE_RESOURCE the first argument is the resource id written as decimal text, and the
		// shadow records which id the drawable was created from.
		loader.displayImage(Integer.toString(android.R.drawable.star_off), view, 0, 0, ImageLoader.TYPE_RESOURCE);
		assertNotNull(view.getDrawable());
		assertEquals(android.R.drawable.star_off, shadowOf(view.getDrawable()).getCreatedFromResId());

		// The id "0" is asserted to leave the view with no drawable, so the star shown by the
		// previous call is cleared rather than kept.
		loader.displayImage("0", view, 0, 0, ImageLoader.TYPE_RESOURCE);
		assertNull(view.getDrawable());
	}

	@Test
	public void messageDialogBoardLinkOpensTheBoard() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String board = "001002003004005006001002003004005006001002003004005006001002003004005006001002003004005006";
		// The [board=...] and [/board] tags must vanish from the shown text, leaving only the
		// words before, inside and after them.
		MessageDialog.show(activity, "說明", "看[board=" + board + "]這個盤面[/board]。");
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listView1);
		TextView text = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView1);
		assertEquals("看這個盤面。", text.getText().toString());

		// Exactly one clickable span is expected, covering the words the board tags enclosed.
		ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(text);
		// The click's work is posted to the main looper, so it is idled before checking that a new
		// dialog, not the message dialog, is now the latest and showing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowDialog.getLatestDialog() != dialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
