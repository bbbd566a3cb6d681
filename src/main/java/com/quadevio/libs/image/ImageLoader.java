package com.quadevio.libs.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import shared.base.util.io.ImageCache;
import shared.base.util.io.StreamUtil;

/**
 * Shows an image in an ImageView. The source string tells its kind: digits are a resource id
 * ("0" clears the view), an http(s) address is read through the download cache (ImageCache, the
 * files the main menu's download fills) and fetched in the background when it is not cached yet,
 * and anything else is a local file path. The flags of the callers are kept for their calls; the
 * string alone decides how a source is read.
 */
public class ImageLoader {
	public static final int TYPE_URL = 1;
	public static final int TYPE_RESOURCE = 2;
	public static final int TYPE_DRAWABLE = 2;
	public static final int SOURCE_RESOURCE = 2;
	public static final int SOURCE_DRAWABLE = 2;
	public static final int SOURCE_PATH = 1;
	public static final int SOURCE_FILE = 3;
	public static final int RESOURCE_MODE = 2;
	public static final int DEFAULT_MODE = 1;
	public static final int DEFAULT_OPTION = 0;
	public static final int DEFAULT_OPTIONS = 0;
	public static final int DEFAULT_STYLE = 0;
	public static final int DEFAULT_SCALE = 0;
	public static final int SCALE_MODE = 4;
	public static final int DEFAULT_FLAGS = 0;
	public static final int CROP_FLAGS = 4;
	public static final int MODE_ICON = 1;
	public static final int MODE_GEM = 2;
	public static final int fitMode = 4;

	private static final ExecutorService downloads = Executors.newFixedThreadPool(3);

	private final ImageCache cache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The source each view waits for, so a late download doesn't overwrite a newer image. */
	private final Map<ImageView, String> pending = new WeakHashMap<>();

	public ImageLoader(Context context, int size) {
		this.cache = new ImageCache(context);
	}

	public void displayImage(String src, ImageView view, int width, int height, int flag) {
		if (view == null || src == null)
			return;
		synchronized (pending) {
			pending.remove(view);
		}
		if (src.matches("\\d+")) {
			int resId = Integer.parseInt(src);
			if (resId == 0)
				view.setImageDrawable(null);
			else
				// Each view gets its own drawable, so a colour filter set on one (game filter icons) leaves the others showing the same resource alone.
				view.setImageDrawable(view.getContext().getDrawable(resId).mutate());
		} else if (src.startsWith("http")) {
			File file = cache.getFile(src);
			if (file.length() > 0) {
				view.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
			} else {
				view.setImageDrawable(null);
				synchronized (pending) {
					pending.put(view, src);
				}
				downloads.execute(() -> fetch(src, file, view));
			}
		} else {
			view.setImageBitmap(BitmapFactory.decodeFile(src));
		}
	}

	public void loadImage(String src, ImageView view, int width, int height, int flag) {
		displayImage(src, view, width, height, flag);
	}

	public void load(String src, ImageView view, int width, int height, int flag) {
		displayImage(src, view, width, height, flag);
	}

	public void display(String src, ImageView view, int width, int height, int flag) {
		displayImage(src, view, width, height, flag);
	}

	/**
	 * Stores the image in its cache file, then shows it if the view still waits for it. A failed
	 * download leaves no file, so the next call tries again.
	 */
	private void fetch(String src, File file, ImageView view) {
		Bitmap bitmap = null;
		File part = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
			try {
				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					part = File.createTempFile("img", ".part", file.getParentFile());
					try (InputStream in = connection.getInputStream();
							FileOutputStream out = new FileOutputStream(part)) {
						StreamUtil.copy(in, out);
					}
					part.renameTo(file);
					bitmap = BitmapFactory.decodeFile(file.getPath());
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			file.delete();
		}
		if (part != null && part.exists())
			part.delete();
		final Bitmap result = bitmap;
		handler.post(() -> {
			synchronized (pending) {
				if (!src.equals(pending.get(view)))
					return;
				pending.remove(view);
			}
			if (result != null)
				view.setImageBitmap(result);
		});
	}

	public void clear(ImageView view) {
		synchronized (pending) {
			pending.remove(view);
		}
		view.setImageDrawable(null);
	}

	/**
	 * Forgets the views that still wait for a download.
	 */
	public void release() {
		synchronized (pending) {
			pending.clear();
		}
	}

	public void recycle() {
		release();
	}
}
