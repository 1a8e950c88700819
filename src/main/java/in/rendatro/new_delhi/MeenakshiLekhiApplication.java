/*
 * Holds process-wide setup: image display options and loader initialisation, the Facebook login
 * configuration, and the unread message request. Screens read the shared display options through
 * getGalleryImageDisplayOptions. HomeActivity calls unreadMsgService, and its reply reaches
 * HandleMsgResponse, which sends a broadcast so the side menu redraws its count.
 */
package in.rendatro.new_delhi;

import android.app.Application;
import android.content.Intent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;

import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets up the image loader and the Facebook configuration once per process, and fetches the
 * unread message count for the side menu.
 */
public class MeenakshiLekhiApplication extends Application {

	/**
	 * Built once in onCreate and shared by all screens.
	 */
	private DisplayImageOptions galleryOptions;

	@Override
	public void onCreate() {
		super.onCreate();
		// The same placeholder covers loading, empty names and failures; images are cached in
		// memory and on disk.
		galleryOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_placeholder)
				.showImageForEmptyUri(R.drawable.image_placeholder)
				.showImageOnFail(R.drawable.image_placeholder)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// Runs in Application.onCreate, before any activity starts, so every displayImage call
		// finds the loader initialised.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		setUPFacebook();
	}

	public DisplayImageOptions getGalleryImageDisplayOptions() {
		return galleryOptions;
	}

	public void setUPFacebook() {
		// The permissions requested at Facebook login.
		Permission[] permissions = new Permission[] { Permission.PUBLIC_PROFILE,
				Permission.EMAIL, Permission.USER_HOMETOWN, Permission.USER_LOCATION };
		SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
				.setAppId(getString(R.string.facebook_app_id))
				.setNamespace(getString(R.string.facebook_namespace))
				.setPermissions(permissions).build();
		SimpleFacebook.setConfiguration(configuration);
	}

	/**
	 * Asks for the signed-in user's unread message count. The parser stores it; the reply comes
	 * back to HandleMsgResponse. No loader: a ProgressDialog cannot be shown from the application.
	 */
	public void unreadMsgService() {
		UserPrefrence pref = new UserPrefrence(this);
		// When signed out or offline it returns silently and sends no request.
		if (!pref.getIsLogin() || !NetworkUtils.isInternetOn(this))
			return;
		try {
			RequestBean request = new RequestBean();
			request.setActivity(this);
			request.setMethodName("unread_msg");
			request.setLoadingMessage(getString(R.string.loading));
			request.setLoader(false);
			JSONObject obj = new JSONObject();
			obj.put("user_id", pref.getUserId());
			obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			request.setJsonObject(obj);
			new NetworkCall(request).execute("");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void HandleMsgResponse(CommonBean commonBean) {
		// The count is already in the preferences; the home screen redraws the menu from them.
		if (commonBean.getError_code() == 1) {
			// The action matches the filter HomeActivity registers; that receiver reads no extras.
			Intent unreadMsg = new Intent("unread_msg_count");
			unreadMsg.putExtra("EXTRA_REFRESH_NOTIFICATION", 2);
			sendBroadcast(unreadMsg);
		}
	}
}
