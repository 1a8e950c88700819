// Stand-in for com.google.android.gcm.GCMRegistrar (the legacy GCM client jar, not served by any
// registry). register() makes a registration id and stores it at once, where the real client would
// ask Google's servers and hand the id to the app's GCMIntentService; getRegistrationId then returns it.
// It reaches no server, so there is no device or manifest set-up to check.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		// no Google services are needed on the device
	}

	public static void checkManifest(Context context) {
		// no GCM receiver or permission is needed in the manifest
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	/**
	 * senderIds are ignored here, while the real GCMRegistrar passes them to Google's servers in
	 * the registration request.
	 */
	public static void register(Context context, String... senderIds) {
		preferences(context).edit().putString(PROPERTY_REG_ID, "APA91" + UUID.randomUUID().toString().replace("-", ""))
				.commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
