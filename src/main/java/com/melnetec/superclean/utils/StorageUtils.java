/*
 * Static storage helpers: StatFs free-byte counts for the external root or the data partition,
 * each holding back four blocks; mount-state and root-path lookups; and a reader that joins a
 * file's lines and rewrites a placeholder token into file URLs.
 */
package com.melnetec.superclean.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class StorageUtils {
	private StorageUtils() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	/**
	 * A path starting with the external root, trailing separator included, is measured there, and
	 * any other path on the data partition. For example, 1000 free blocks of 4096 bytes give 996 ×
	 * 4096 = 4,079,616, and fewer than four free blocks give a negative result.
	 */
	public static long getAvailableBytesAt(String path) {
		String unknowPath = null;
		if (path.startsWith(getExternalStoragePath())) {
			unknowPath = getExternalStoragePath();
		} else {
			unknowPath = Environment.getDataDirectory().getAbsolutePath();
		}
		StatFs statf = new StatFs(unknowPath);
		long availBlocks = statf.getAvailableBlocks()-4L;
		long blocSize = statf.getBlockSize();
		return blocSize * availBlocks;
	}

	public static long getExternalAvailableBytes() {
		long dd = 0;
		if (isExternalStorageMounted()) {
			StatFs stat = new StatFs(getExternalStoragePath());
			long availBlocks = stat.getAvailableBlocks() - 4L;
			dd= stat.getBlockSize() * availBlocks;
		}
		return dd;
	}

	/**
	 * Return the external storage root dir with a trailing separator
	 */
	public static String getExternalStoragePath() {
		File sdDir = Environment.getExternalStorageDirectory();
		return sdDir.getAbsolutePath() + File.separator;
	}

	/**
	 * 
	 * @Title：isExternalStorageMounted
	 * @Description: 返回外存是否存在
	 */
	public static boolean isExternalStorageMounted() {
		String extStatus = Environment.getExternalStorageState();
		if (extStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}


	public static String readTemplateFile(String templateFilename) {
		StringBuffer ret = new StringBuffer();
		try {
			String line;
			File f = new File(templateFilename);
			BufferedReader reader = new BufferedReader(new FileReader(f));

			while ((line = reader.readLine()) != null) {
				ret.append(line);
			}

			reader.close(); // Close to unlock.
		} catch (Exception e) {

			e.printStackTrace();
		}
		// The longer "/js" form must be replaced first, or the bare-token rule would consume it.
		// Lines are joined with no separator, and a read failure still returns whatever text was
		// read.
		return ret.toString()
				.replaceAll("_#QZSP#_/js", "file:///android_asset")
				.replaceAll(
						"_#QZSP#_",
						"file://"
								+ Environment.getExternalStorageDirectory()
								+ "/data/com.qw.android/js");
	}

	public static String getRootPath() {
		File sdDir = Environment.getRootDirectory();
		return sdDir.getAbsolutePath();
	}
	
}
