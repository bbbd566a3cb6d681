package shared.base.util.io;

import android.content.Context;

import com.quadevio.tosdex.config.AppPaths;

import java.io.File;

/**
 * Maps an image URL to its file in the download cache (the "tumbnail" folder). The file is empty
 * or absent until the image has been stored; ImageLoader reads the same files.
 */
public class ImageCache {
	private final File dir;

	public ImageCache(Context context) {
		dir = new File(AppPaths.getThumbnailPath(context));
		dir.mkdirs();
	}

	/**
	 * The cache file of a URL, named by its last path segment, e.g. "tos_icon_12.png".
	 */
	public File getFile(String url) {
		return new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}
}
