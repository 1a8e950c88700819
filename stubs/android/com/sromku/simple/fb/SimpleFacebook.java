// Stand-in for com.sromku.simple.fb.SimpleFacebook (Simple Facebook 2.x, not served by any registry).
// Logging in fetches the user that Constants.FACEBOOK_GRAPH_URL + "me" answers (a plain GET; the account
// is the one named by the system property "facebook.login.id", else the server's first one) and keeps
// the reply as the session in the app's preferences; getProfile fills a Profile from that reply.
package com.sromku.simple.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import in.rendatro.new_delhi.constants.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SimpleFacebook {

	private static final String SESSION = "simple_fb_session";
	private static SimpleFacebookConfiguration configuration;
	private Activity activity;

	private SimpleFacebook(Activity activity) {
		this.activity = activity;
	}

	public static void setConfiguration(SimpleFacebookConfiguration config) {
		configuration = config;
	}

	public static SimpleFacebook getInstance(Activity activity) {
		if (configuration == null) {
			return null;
		}
		return new SimpleFacebook(activity);
	}

	private SharedPreferences session() {
		return activity.getSharedPreferences(SESSION, Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		return session().contains("me");
	}

	/**
	 * Never calls onNotAcceptingPermissions, which Simple Facebook calls when the user declines
	 * the permissions asked for; no dialog is shown here, so nothing can be declined.
	 */
	public void login(final OnLoginListener listener) {
		listener.onThinking();
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					String url = Constants.FACEBOOK_GRAPH_URL + "me?app_id="
							+ URLEncoder.encode(configuration.getAppId(), "UTF-8");
					String id = System.getProperty("facebook.login.id");
					if (id != null) {
						url += "&id=" + URLEncoder.encode(id, "UTF-8");
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return "Facebook answered " + connection.getResponseCode();
					}
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
					return new JSONObject(out.toString("UTF-8"));
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof JSONObject) {
					session().edit().putString("me", result.toString()).commit();
					listener.onLogin();
				} else if (result instanceof Throwable) {
					listener.onException((Throwable) result);
				} else {
					listener.onFail((String) result);
				}
			}
		}.execute();
	}

	/**
	 * Answers on the calling thread before returning, from the stored reply, where Simple Facebook
	 * sends a Graph request and answers asynchronously.
	 */
	public void getProfile(Profile.Properties properties, OnProfileListener listener) {
		listener.onThinking();
		if (!isLogin()) {
			listener.onFail("not logged in");
			return;
		}
		try {
			listener.onComplete(Profile.create(new JSONObject(session().getString("me", "")), properties));
		} catch (Exception e) {
			listener.onException(e);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// the stand-in's login opens no Facebook screen, so no result ever belongs to it
	}
}
