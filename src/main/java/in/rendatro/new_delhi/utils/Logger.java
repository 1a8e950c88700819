/*
 * Thin wrappers over android.util.Log, so every app message can be filtered in logcat by one fixed
 * tag.
 */
package in.rendatro.new_delhi.utils;

import android.util.Log;

/**
 * Writes the app's log lines under one tag.
 */
public class Logger {

	private static final String TAG = "ConstituencyApp";

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}
}
