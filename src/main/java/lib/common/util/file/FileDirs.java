package lib.common.util.file;

import java.io.File;

/**
 * Folder and file helpers.
 */
public class FileDirs {
	/**
	 * Creates the folder and its parents where they are missing.
	 */
	public static boolean prepareDir(String dir) {
		File file = new File(dir);
		return file.isDirectory() || file.mkdirs();
	}

	/**
	 * Deletes a file, or a folder with everything in it.
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static boolean deleteFile(File file) {
		return delete(file);
	}
}
