/*
 * Wraps one private SharedPreferences file holding the user's profile, ids, location strings,
 * timing values, service flags and message state. Each setter opens a fresh editor, keeps it in
 * the shared editor field, writes one key and commits synchronously, ignoring commit's boolean
 * result. Each getter reads one key straight from the preferences with its own default, so nothing
 * is cached in this object. ClearUserPrefrence resets the account keys in one batch and then calls
 * several setters that commit on their own.
 */
package in.rendatro.new_delhi.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefrence {
	private SharedPreferences mSharedPreferences;
	private Context context;
	/**
	 * Reassigned by every setter, so it only ever holds the most recent editor and is never read
	 * between calls.
	 */
	private SharedPreferences.Editor editor;

	public UserPrefrence(Context context) {
		this.context = context;
		// MODE_PRIVATE keeps the file readable only by this app.
		mSharedPreferences = context.getSharedPreferences("MeenakshiLekhiApp",
				Context.MODE_PRIVATE);
	}

	/**
	 * Latitude and longitude are stored as strings under keys of different case, "latitude" and
	 * "Longitude"; the keys are case sensitive.
	 */
	public String getlatitude() {
		return mSharedPreferences.getString("latitude", "");
	}

	public void setlatitude(String latitude) {
		editor = mSharedPreferences.edit();
		editor.putString("latitude", latitude);
		editor.commit();
	}

	/**
	 * Stored under created_on, which gettime reads back.
	 */
	public void setTime(String time) {
		editor = mSharedPreferences.edit();
		editor.putString("created_on", time);
		editor.commit();
	}

	public void setContact(String contact) {
		editor = mSharedPreferences.edit();
		editor.putString("user_contact", contact);
		editor.commit();
	}

	public String getContact() {
		return mSharedPreferences.getString("user_contact", "");
	}

	public String gettime() {
		return mSharedPreferences.getString("created_on", "");
	}

	public String getLongitude() {
		return mSharedPreferences.getString("Longitude", "");
	}

	public void setLongitude(String Longitude) {
		editor = mSharedPreferences.edit();
		editor.putString("Longitude", Longitude);
		editor.commit();
	}

	/**
	 * Falls back to Guest_user only while userID has never been written. After ClearUserPrefrence,
	 * userID is stored as an empty string, so this returns that instead of the default.
	 */
	public String getUserId() {
		return mSharedPreferences.getString("userID", "Guest_user");
	}

	public void setUserId(String userId) {
		editor = mSharedPreferences.edit();
		editor.putString("userID", userId);
		editor.commit();
	}

	public void setUserFname(String userfname) {
		editor = mSharedPreferences.edit();
		editor.putString("userfname", userfname);
		editor.commit();
	}

	public String getUserFname() {
		return mSharedPreferences.getString("userfname", "");
	}

	public void setUserLname(String userlname) {
		editor = mSharedPreferences.edit();
		editor.putString("userlname", userlname);
		editor.commit();
	}

	public String getUserLname() {
		return mSharedPreferences.getString("userlname", "");
	}

	/**
	 * Writes key voterid, which getVoterId reads.
	 */
	public void setVoderId(String voterid) {
		editor = mSharedPreferences.edit();
		editor.putString("voterid", voterid);
		editor.commit();
	}

	public String getVoterId() {
		return mSharedPreferences.getString("voterid", "");
	}

	public void setEmail(String email) {
		editor = mSharedPreferences.edit();
		editor.putString("email", email);
		editor.commit();
	}

	public String getEmail() {
		return mSharedPreferences.getString("email", "");
	}

	/**
	 * Key user_location is separate from Location, the key used by setLocationfb and
	 * getLocationFb.
	 */
	public String getLocation() {
		return mSharedPreferences.getString("user_location", "");
	}

	public void setLocation(String location) {
		editor = mSharedPreferences.edit();
		editor.putString("user_location", location);
		editor.commit();
	}

	public void setfbID(String fbID) {
		editor = mSharedPreferences.edit();
		editor.putString("fbID", fbID);
		editor.commit();
	}

	public String getfbID() {
		return mSharedPreferences.getString("fbID", "");
	}

	public void SettwitterID(String twitterID) {
		editor = mSharedPreferences.edit();
		editor.putString("twitterID", twitterID);
		editor.commit();
	}

	public String gettwitterID() {
		return mSharedPreferences.getString("twitterID", "");
	}

	public void SetAddress(String address) {
		editor = mSharedPreferences.edit();
		editor.putString("address", address);
		editor.commit();
	}

	public String getAddress() {
		return mSharedPreferences.getString("address", "");
	}

	/**
	 * Key image differs from Image, the key used by setImageFb, so the two values are stored
	 * independently.
	 */
	public void Setimage(String image) {
		editor = mSharedPreferences.edit();
		editor.putString("image", image);
		editor.commit();
	}

	public String getImage() {
		return mSharedPreferences.getString("image", "");
	}

	/**
	 * ClearUserPrefrence never writes the deviceToken key, so a stored token survives a reset.
	 */
	public void setdeviceToken(String deviceToken) {
		editor = mSharedPreferences.edit();
		editor.putString("deviceToken", deviceToken);
		editor.commit();
	}

	public String getdeviceToken() {
		return mSharedPreferences.getString("deviceToken", "");
	}

	public void SetRunningFirstTime(boolean isFirstRun) {
		editor = mSharedPreferences.edit();
		editor.putBoolean("isFirstRun", isFirstRun);
		editor.commit();
	}

	/**
	 * Defaults to true, so it reports a first run until SetRunningFirstTime(false) has been
	 * committed.
	 */
	public boolean isRunningFirstTime() {
		return mSharedPreferences.getBoolean("isFirstRun", true);
	}

	public void SetIsLogin(boolean isLogin) {

		editor = mSharedPreferences.edit();
		editor.putBoolean("isLogin", isLogin);
		editor.commit();
	}

	public boolean getIsLogin() {
		return mSharedPreferences.getBoolean("isLogin", false);
	}

	public void SetIsAgainLogin(boolean isAgainLogin) {

		editor = mSharedPreferences.edit();
		editor.putBoolean("isAgainLogin", isAgainLogin);
		editor.commit();
	}

	public boolean getIsAgainLogin() {
		return mSharedPreferences.getBoolean("isAgainLogin", false);
	}

	/**
	 * Stored as a long; getTweetTime boxes it to Long and returns 0 when unset.
	 */
	public void setTweetTime(long TweetTime) {
		editor = mSharedPreferences.edit();
		editor.putLong("TweetTime", TweetTime);
		editor.commit();
	}

	public Long getTweetTime() {
		return mSharedPreferences.getLong("TweetTime", 0);
	}

	/**
	 * Reflects only the last committed value, with false as the default; nothing in this class
	 * sets it automatically.
	 */
	public boolean isTweetServiceRunning() {
		return mSharedPreferences.getBoolean("isTweetServiceRunning", false);
	}

	public void SetTweetServiceRunning(boolean isTweetServiceRunning) {
		editor = mSharedPreferences.edit();
		editor.putBoolean("isTweetServiceRunning", isTweetServiceRunning);
		editor.commit();
	}

	public boolean isFeedServiceRunning() {
		return mSharedPreferences.getBoolean("isFeedServiceRunning", false);
	}

	public void SetFeedServiceRunning(boolean isFeedServiceRunning) {
		editor = mSharedPreferences.edit();
		editor.putBoolean("isFeedServiceRunning", isFeedServiceRunning);
		editor.commit();
	}

	public void setFeedTime(long FeedTime) {
		editor = mSharedPreferences.edit();
		editor.putLong("FeedTime", FeedTime);
		editor.commit();
	}

	/**
	 * Returns 0 when never set. ClearUserPrefrence leaves feed and tweet times, and both service
	 * flags, untouched.
	 */
	public Long getFeedTime() {
		return mSharedPreferences.getLong("FeedTime", 0);
	}

	/**
	 * Resets login state: isLogin and isAgainLogin become false, isVolunteer true, visible false
	 * and UnreadMsg 0; the account's email, names, image, ids, address and location are emptied.
	 */
	public void ClearUserPrefrence() {

		// This batch leaves latitude, Longitude, created_on, deviceToken, isFirstRun, the tweet
		// and feed times and the service flags as they were.
		editor = mSharedPreferences.edit();
		editor.putString("user_devicetoken", "");
		editor.putString("email", "");
		editor.putString("user_contact", "");
		editor.putString("user_devicetoken", "");
		editor.putString("fbID", "");
		// getUserId reads userID, which setUserId("") empties below; this entry under user_id is
		// not read by any getter here.
		editor.putString("user_id", "Guest_user");
		editor.putString("image", "");
		editor.putString("user_location", "");
		editor.putString("userfname", "");
		editor.putString("userlname", "");
		editor.putString("twitterID", "");
		editor.putString("voterid", "");
		editor.putString("address", "");
		editor.putString("user_typelogin", "");
		editor.putBoolean("isLogin", false);
		editor.putBoolean("isAgainLogin", false);
		editor.putBoolean("isVolunteer", true);
		editor.putBoolean("visible", false);

		// The unread count goes to 0 and alert to an empty string, so getNotificationAlert
		// afterwards returns that empty string rather than its No message default.
		editor.putInt("UnreadMsg", 0);
		editor.putString("MessageID", "");
		editor.putString("alert", "");

		// commit now: the setters below replace the editor field
		editor.commit();

		// Each of these six calls opens and commits its own editor, so a reset costs seven commits
		// in all, counting the batch.
		setfbName("");
		setEmailFb("");
		setImageFb("");
		setLocationfb("");
		setUserId("");

		// ID becomes 0, the same value getFacebookId returns when the key is unset.
		setFacebookId(0);

	}

	/**
	 * Key UserName is separate from userfname and userlname.
	 */
	public void setfbName(String UserName) {
		editor = mSharedPreferences.edit();
		editor.putString("UserName", UserName);
		editor.commit();
	}

	public String getfbName() {
		return mSharedPreferences.getString("UserName", "");
	}

	public void setImageFb(String image) {
		editor = mSharedPreferences.edit();
		editor.putString("Image", image);
		editor.commit();
	}

	public String getImageFb() {
		return mSharedPreferences.getString("Image", "");
	}

	public void setEmailFb(String email) {
		editor = mSharedPreferences.edit();
		editor.putString("Email", email);
		editor.commit();
	}

	public String getEmailFb() {
		return mSharedPreferences.getString("Email", "");
	}

	public void setLocationfb(String location) {
		editor = mSharedPreferences.edit();
		editor.putString("Location", location);
		editor.commit();
	}

	public String getLocationFb() {
		return mSharedPreferences.getString("Location", "");
	}

	/**
	 * Reads key ID as a long and boxes it to Long; a value stored there with another type makes
	 * getLong throw ClassCastException.
	 */
	public Long getFacebookId() {

		return mSharedPreferences.getLong("ID", 0);
	}

	public void setFacebookId(long id) {
		editor = mSharedPreferences.edit();
		editor.putLong("ID", id);
		editor.commit();

	}

	public void SetNotificationAlert(String alert) {

		editor = mSharedPreferences.edit();
		editor.putString("alert", alert);
		editor.commit();
	}

	/**
	 * Defaults to No message only while alert was never written.
	 */
	public String getNotificationAlert() {
		return mSharedPreferences.getString("alert", "No message");
	}

	public String getMessageId() {
		return mSharedPreferences.getString("MessageID", "");
	}

	public void setMessageId(String messageId) {
		editor = mSharedPreferences.edit();
		editor.putString("MessageID", messageId);
		editor.commit();
	}

	public int getUnreadMessageCount() {
		return mSharedPreferences.getInt("UnreadMsg", 0);
	}

	public void setUnreadMessageCount(int unreadmsg) {
		editor = mSharedPreferences.edit();
		editor.putInt("UnreadMsg", unreadmsg);
		editor.commit();
	}

	/**
	 * Defaults to true, and ClearUserPrefrence also writes true, so after a reset this returns
	 * true.
	 */
	public boolean getIsBecomeVolunteer() {
		return mSharedPreferences.getBoolean("isVolunteer", true);
	}

	public void SetIsBecomeVolunteer(boolean isVolunteer) {

		editor = mSharedPreferences.edit();
		editor.putBoolean("isVolunteer", isVolunteer);
		editor.commit();
	}

	/**
	 * Key visible defaults to false, and ClearUserPrefrence writes false again.
	 */
	public boolean getIsBannerVisible() {
		return mSharedPreferences.getBoolean("visible", false);
	}

	public void SetIsBannerVisible(boolean visible) {

		editor = mSharedPreferences.edit();
		editor.putBoolean("visible", visible);
		editor.commit();
	}

}
