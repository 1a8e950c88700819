/*
 * Hosts the app's sections. The side menu reports taps through OnSlideMenuItemClick, which opens
 * another screen, logs out, or calls showSection to swap the fragment in home_content. Each
 * section may then install a create-button listener. Replies for logout, categories and the home
 * screen reach the Handle methods through NetworkCall. A broadcast receiver redraws the menu's
 * unread count, and currentSection remembers the last section shown so that results from child
 * screens can rebuild it.
 */
package in.rendatro.new_delhi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import in.rendatro.new_delhi.bean.CategoryList;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.HomeScreenBean;
import in.rendatro.new_delhi.db.DatabaseHelper;
import in.rendatro.new_delhi.fragments.EventsFragment;
import in.rendatro.new_delhi.fragments.HomeFragment;
import in.rendatro.new_delhi.fragments.LocalImpactFragment;
import in.rendatro.new_delhi.fragments.LocalIssuesFragment;
import in.rendatro.new_delhi.fragments.NotificationFragment;
import in.rendatro.new_delhi.fragments.PollingFragment;
import in.rendatro.new_delhi.fragments.SlideMenuFragment;
import in.rendatro.new_delhi.fragments.SocialFragment;
import in.rendatro.new_delhi.fragments.StatsFragment;
import in.rendatro.new_delhi.fragments.SuggestionFragment;
import in.rendatro.new_delhi.fragments.VolunteerFragment;
import in.rendatro.new_delhi.listener.OnCreateButtonClickListener;
import in.rendatro.new_delhi.listeners.OnSlideMenuItemClickListener;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: a header with the menu toggle and the create button, the side menu as a panel over
 * the content, and one section fragment at a time in home_content. Menu ids: 0 header, 1 home,
 * 2 social, 3 events, 4 local issues, 5 local impact, 6 polling, 7 suggestion, 8 stats,
 * 9 notification, 10 volunteer, 11 list of MPs, 12 logout.
 */
public class HomeActivity extends FragmentActivity implements OnSlideMenuItemClickListener, View.OnClickListener {

	/**
	 * Read for the login state and user id; cleared on logout.
	 */
	private UserPrefrence mPreferences;
	/**
	 * Always the menu that is in menu_frame, because refreshSlideMenu replaces both together.
	 */
	private SlideMenuFragment slideMenuFragment;
	private View menuFrame;
	private Button btnCreate;
	/**
	 * Null from a section switch until the new fragment registers; the create button stays hidden
	 * for that time.
	 */
	private OnCreateButtonClickListener mOnCreateButtonClickListener;
	/**
	 * Last id passed to showSection, starting at the home section.
	 */
	private int currentSection = 1;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, or the
	 * receiver leaks or the unregister call throws.
	 */
	private BroadcastReceiver unreadMsgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the field when the broadcast arrives, so it reaches the menu built by the
			// latest refreshSlideMenu.
			slideMenuFragment.notifyadapter();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		mPreferences = new UserPrefrence(this);
		menuFrame = findViewById(R.id.menu_frame);
		btnCreate = (Button) findViewById(R.id.btn_create);
		btnCreate.setOnClickListener(this);
		findViewById(R.id.btn_menu).setOnClickListener(this);

		// The menu is built and home is shown before anything else is started.
		refreshSlideMenu();
		showSection(1);
		registerReceiver(unreadMsgReceiver, new IntentFilter("unread_msg_count"));

		// The banner screen opens on top while its flag in the preferences is false.
		if (!mPreferences.getIsBannerVisible()) {
			startActivity(new Intent(this, BannerActivity.class));
		}
		((MeenakshiLekhiApplication) getApplication()).unreadMsgService();
		// The splash screen loads the categories only when it is online.
		if (NetworkUtils.isInternetOn(this) && new DatabaseHelper(this).getAllCategories().isEmpty()) {
			// Fetched only when online and the local category table is empty, so a filled table is
			// never reloaded from here.
			categoryListService();
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registerReceiver in onCreate.
		unregisterReceiver(unreadMsgReceiver);
		super.onDestroy();
	}

	public UserPrefrence getUserPref() {
		return mPreferences;
	}

	/**
	 * Shows the create button for the current section; a new section starts without it.
	 */
	public void setOnCreateButtonClickListener(OnCreateButtonClickListener listener) {
		mOnCreateButtonClickListener = listener;
		// Visibility follows the listener, so a tap on the button always finds one set.
		btnCreate.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_menu) {
			// Toggles the side menu panel over the content.
			menuFrame.setVisibility(menuFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (v.getId() == R.id.btn_create) {
			// Arguments 0 and null, because the header button carries no item.
			mOnCreateButtonClickListener.onCreateButtonClick(0, null);
		}
	}

	@Override
	public void OnSlideMenuItemClick(int id, View v, Object o) {
		// Every tap closes the panel first, whatever it opens.
		menuFrame.setVisibility(View.GONE);
		if (id == 0) {
			if (mPreferences.getIsLogin())
				startActivity(new Intent(this, ProfileActivity.class));
			else
				startActivity(new Intent(this, SignInActivity.class));
		} else if (id == 11) {
			// Opens the URL outside the app with ACTION_VIEW; the section does not change.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NetworkCall.MEENAKSHI_LEKHI_INDEX_URL)));
		} else if (id == 12) {
			// Logout needs the server; offline only a toast is shown and the user stays signed in.
			if (NetworkUtils.isInternetOn(this))
				logoutService();
			else
				ToastUtils.showToast(this, R.string.internet_error, 2000);
		} else {
			// Ids 1 to 10 choose sections; any other id falls through to the home fragment but is
			// still stored as currentSection.
			showSection(id);
		}
	}

	/**
	 * Puts in a new side menu built from the preferences, as they change on log out or when the
	 * user becomes a volunteer.
	 */
	public void refreshSlideMenu() {
		// A new fragment each time, so the menu is rebuilt from the current preferences.
		slideMenuFragment = new SlideMenuFragment();
		slideMenuFragment.setOnSlideMenuItemClickListener(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, slideMenuFragment).commit();
	}

	private void showSection(int id) {
		Fragment fragment;
		// Case 1 is handled by default, and so is any unknown id.
		switch (id) {
		case 2:
			fragment = new SocialFragment();
			break;
		case 3:
			fragment = new EventsFragment();
			break;
		case 4:
			fragment = new LocalIssuesFragment();
			break;
		case 5:
			fragment = new LocalImpactFragment();
			break;
		case 6:
			fragment = new PollingFragment();
			break;
		case 7:
			fragment = new SuggestionFragment();
			break;
		case 8:
			fragment = new StatsFragment();
			break;
		case 9:
			fragment = new NotificationFragment();
			break;
		case 10:
			fragment = new VolunteerFragment();
			break;
		default:
			fragment = new HomeFragment();
			break;
		}
		// Stored so that onActivityResult can rebuild the same section.
		currentSection = id;
		// The new section registers its own listener while its view is created.
		mOnCreateButtonClickListener = null;
		btnCreate.setVisibility(View.GONE);
		// A new fragment instance every time, so reselecting or reloading a section starts it from
		// scratch.
		getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragment).commit();
	}

	/**
	 * The issue and suggestion lists start IssueDetailsActivity from this activity; a changed
	 * issue reloads the section shown. The photo dialog and the crop start from this activity too;
	 * their results (136, 137, 144) go on to the section shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for request 100 rebuilds currentSection so it reloads its list; a cancel
		// leaves the section as it is.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			showSection(currentSection);
		} else if (requestCode == 136 || requestCode == 137 || requestCode == 144) {
			// Results for requests started from the activity arrive here and not at the fragment,
			// so they are passed on by hand.
			getSupportFragmentManager().findFragmentById(R.id.home_content).onActivityResult(requestCode, resultCode, data);
		}
	}

	private void logoutService() {
		try {
			RequestBean request = new RequestBean();
			request.setActivity(this);
			request.setCallingClassObject(this);
			request.setMethodName("logout");
			request.setLoadingMessage(getResources().getString(R.string.loading));
			request.setLoader(true);
			JSONObject obj = new JSONObject();
			obj.put("user_id", mPreferences.getUserId());
			obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			request.setJsonObject(obj);
			new NetworkCall(request).execute("");
		} catch (JSONException e) {
			// Only building the JSON can fail here; the error is printed and no request is sent.
			e.printStackTrace();
		}
	}

	public void HandleLogoutResponse(CommonBean mCommonBean) {
		if (mCommonBean.getError_code() == 1) {
			// The preferences are cleared before the menu is rebuilt, because the menu reads them.
			mPreferences.ClearUserPrefrence();
			refreshSlideMenu();
			// Returns to home, which also hides the create button.
			showSection(1);
		}
		ToastUtils.showToast(this, "" + mCommonBean.getResponse_string(), 2000);
	}

	private void categoryListService() {
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setCallingClassObject(this);
		request.setMethodName("categorylist");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		// No progress dialog: this fetch runs quietly behind the home screen.
		request.setLoader(false);
		Map<String, String> map = new HashMap<String, String>();
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		// Sent as form parameters, unlike the JSON bodies of the other requests here.
		request.setMap(map);
		new NetworkCall(request).execute("");
	}

	public void categoryListResponse(CategoryList categoryList) {
		// On success the parser has already stored the categories.
		if (categoryList.getError_code() != 1) {
			ToastUtils.showToast(this, "" + categoryList.getResponse_string(), 2000);
		}
	}

	/**
	 * HomeFragment's "homescreen" reply comes here and goes to the Home section shown now, so a
	 * Home section left before the reply came gets nothing.
	 */
	public void HandleHomeScreenResponse(HomeScreenBean homeScreen) {
		// Null when no fragment is shown, which the instanceof check also rejects.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_content);
		if (fragment instanceof HomeFragment) {
			((HomeFragment) fragment).HandleHomeScreenResponse(homeScreen);
		}
	}
}
