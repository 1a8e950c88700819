// Stand-in for com.google.android.gcm.GCMRegistrar (the legacy GCM client jar, not served by any
// registry). register() makes a registration id and stores it at once, where the real client would
// ask Google's servers and hand the id to the app's GCMIntentService; getRegistrationId then returns it.
// It reaches no server.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Arrays;
import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	public static void checkManifest(Context context) {
		String[] requested;
		try {
			requested = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get package " + context.getPackageName());
		}
		if (requested == null || !Arrays.asList(requested).contains(android.Manifest.permission.INTERNET)) {
			throw new IllegalStateException("Application does not define permission "
					+ android.Manifest.permission.INTERNET);
		}
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0) {
			throw new IllegalArgumentException("No senderIds");
		}
		preferences(context).edit().putString(PROPERTY_REG_ID, "APA91" + UUID.randomUUID().toString().replace("-", ""))
				.commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
