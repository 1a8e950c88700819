/*
 * Gives the app's hidden storage folder as a path string and tries to create the folder on every
 * call.
 */
package in.rendatro.new_delhi.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * The app's folder on external storage, where picked and cropped photos are kept. It ends
	 * with "/", so a file name can be appended directly. The folder is made if it is missing.
	 */
	public static String getApplicationFolder() {
		File folder = new File(Environment.getExternalStorageDirectory(), ".ConstituencyApp");
		// mkdirs also returns false when the folder already exists; its result is ignored, so the
		// path is returned either way.
		folder.mkdirs();
		return folder.getAbsolutePath() + "/";
	}
}
