package in.rendatro.new_delhi.utils;

import android.os.Environment;

public class FileUtils {

	/**
	 * The app's folder on external storage, where picked and cropped photos are kept. It ends
	 * with "/", so a file name can be appended directly. The folder may not exist yet.
	 */
	public static String getApplicationFolder() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/.ConstituencyApp/";
	}
}
