/*
 * Each task instance fetches one page, but the results, the next cursor and the last page number
 * live in static fields shared by all instances. A listener set once receives every outcome.
 * onPreExecute raises the running flag, doInBackground builds the URL, downloads the page and
 * parses it into beans, and onPostExecute merges them on the main thread. Only there does the
 * shared state change, so a failed fetch leaves the earlier pages and cursor intact.
 */
package in.rendatro.new_delhi.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.FacebookBeanClass;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.Logger;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one page of the Facebook page's posts from the Graph API. Page 0 replaces the posts kept
 * here, later pages (asked for with the "after" cursor of the previous one) are appended. The
 * posts stay for the whole run, so the page fetched at start is shown as soon as the feed opens.
 * While a fetch runs, UserPrefrence.isFeedServiceRunning() is true; FeedTime is the time of the
 * last first page.
 */
public class FacebookFeedsAsynctask extends AsyncTask<Void, Void, ArrayList<FacebookBeanClass>> {
	private static final String PAGE_ID = "constituency.office";
	private static final String APP_SECRET = "YOUR_FACEBOOK_APP_SECRET";
	private static final int LIMIT = 10;

	/**
	 * Static, so it outlives the activity that started the fetch. It is changed only in
	 * onPostExecute, on the main thread.
	 */
	private static ArrayList<FacebookBeanClass> feeds = new ArrayList<FacebookBeanClass>();
	private static String nextCursor = "";
	private static int lastPage = 0;
	private static OnFeedsFetchedListener onFeedsFetchedListener;

	private Context context;
	private int page;
	private String after;
	/**
	 * Per task; it stays "" unless the reply has a "next" link, which is how the last page clears
	 * nextCursor.
	 */
	private String cursor = "";
	private UserPrefrence mUserPrefrence;

	public FacebookFeedsAsynctask(Context context, int page, String after) {
		this.context = context;
		this.page = page;
		this.after = after;
		mUserPrefrence = new UserPrefrence(context);
	}

	public interface OnFeedsFetchedListener {
		/**
		 * Called after every fetch; the posts of that page, or null when it failed.
		 */
		public void onFeedsFetched(ArrayList<FacebookBeanClass> fetched);
	}

	public static void setOnFeedsFetchedListener(OnFeedsFetchedListener listener) {
		onFeedsFetchedListener = listener;
	}

	public static ArrayList<FacebookBeanClass> getFeeds() {
		return feeds;
	}

	/**
	 * The cursor for the page after the last one fetched; empty once the last page is in.
	 */
	public static String getNextCursor() {
		return nextCursor;
	}

	public static int getLastPage() {
		return lastPage;
	}

	@Override
	protected void onPreExecute() {
		mUserPrefrence.SetFeedServiceRunning(true);
	}

	@Override
	protected ArrayList<FacebookBeanClass> doInBackground(Void... params) {
		try {
			// The access token is the app id and the secret joined by "|". It is URL-encoded
			// because it contains that separator.
			String url = Constants.FACEBOOK_GRAPH_URL + PAGE_ID + "/posts?fields=message,created_time,from&limit=" + LIMIT
					+ "&access_token=" + URLEncoder.encode(context.getString(R.string.facebook_app_id) + "|" + APP_SECRET, "UTF-8");
			if (!TextUtils.isEmpty(after)) {
				url += "&after=" + URLEncoder.encode(after, "UTF-8");
			}
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
			JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			JSONArray data = json.getJSONArray("data");
			// Z parses numeric offsets such as +0000, as the Graph API writes created_time.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			ArrayList<FacebookBeanClass> posts = new ArrayList<FacebookBeanClass>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject post = data.getJSONObject(i);
				// A post with no "from" or no parsable created_time throws. The whole page then
				// fails and null is returned, not just that post.
				JSONObject from = post.getJSONObject("from");
				FacebookBeanClass bean = new FacebookBeanClass();
				// A post without text (a shared photo, say) has no "message".
				bean.setFeedText(post.optString("message"));
				bean.setDateCreated(format.parse(post.getString("created_time")));
				bean.setUserName(from.getString("name"));
				bean.setProfilePic(Constants.FACEBOOK_GRAPH_URL + from.getString("id") + "/picture");
				posts.add(bean);
			}
			// "next" is left out on the last page.
			JSONObject paging = json.optJSONObject("paging");
			if (paging != null && paging.has("next")) {
				// Taken only when "next" exists. A page that has cursors but no next still ends
				// paging.
				cursor = paging.getJSONObject("cursors").getString("after");
			}
			return posts;
		} catch (Exception e) {
			Logger.error("facebook feed: " + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<FacebookBeanClass> posts) {
		// Cleared on failure too, so the running flag can never stay stuck on.
		mUserPrefrence.SetFeedServiceRunning(false);
		if (posts != null) {
			// Page 0 replaces the list and stamps the fetch time, and any other page appends. If a
			// page is fetched twice, its posts are added twice.
			if (page == 0) {
				feeds.clear();
				mUserPrefrence.setFeedTime(System.currentTimeMillis());
			}
			feeds.addAll(posts);
			nextCursor = cursor;
			lastPage = page;
		}
		// The static listener gets null on failure. With no listener set, the results are still
		// kept in feeds.
		if (onFeedsFetchedListener != null) {
			onFeedsFetchedListener.onFeedsFetched(posts);
		}
	}
}
