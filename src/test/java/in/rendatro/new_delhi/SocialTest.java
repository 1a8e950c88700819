/*
 * Robolectric tests of the notifications, stats and social feed sections, each opened through
 * Home's menu-id callback. open builds a new Home, switches the section and returns the content
 * fragment. feed then reaches the Facebook or Twitter ListFragment inside SocialFragment by its
 * tag. Rows are read as views that the adapter binds fresh, and paging is triggered by selecting
 * the last row. Checks cover text colours for the read state, the unread count in UserPrefrence,
 * the pie slice angles that a recording Canvas captures, and the counts the test server records.
 */
package in.rendatro.new_delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import in.rendatro.new_delhi.asyncTasks.FacebookFeedsAsynctask;
import in.rendatro.new_delhi.fragments.SocialFragment;
import in.rendatro.new_delhi.piechart.PieChart;
import in.rendatro.new_delhi.prefs.UserPrefrence;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Notifications, stats and the Facebook and Twitter feeds, opened from the side menu. */
public class SocialTest extends AppTestBase {

	/**
	 * The Home screen built by the last call to open, or directly by the offline test.
	 */
	private HomeActivity home;

	private Fragment open(int id) {
		home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("notification", "splash")).setup().get();
		// Switches to the section by menu id, without using the menu view.
		home.OnSlideMenuItemClick(id, null, false);
		shadowOf(Looper.getMainLooper()).idle();
		return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
	}

	private ListView feed(String tag) {
		SocialFragment social = (SocialFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		return ((ListFragment) social.getChildFragmentManager().findFragmentByTag(tag)).getListView();
	}

	private static int rows(ListView lv) {
		// getCount includes the load-more footer, so the footer is subtracted; for example, 11
		// with one footer gives 10 rows.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int position) {
		// Has the adapter bind a new view for the position, so any row can be read without
		// scrolling.
		return lv.getAdapter().getView(position, null, lv);
	}

	/** Scrolls to the last row, so the list binds it. */
	private static void scrollToEnd(ListView lv) {
		// Selecting the last position, the footer, makes the list bind it, which starts the next
		// page.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static UserPrefrence prefs() {
		return new UserPrefrence(RuntimeEnvironment.getApplication());
	}

	@Test
	public void openingAnUnreadNotificationMarksItReadAndTheCountDrops() {
		signIn("asha@example.org", "asha123");
		final ListView lv = (ListView) open(9).getView().findViewById(android.R.id.list);
		// The signed-in user has exactly three messages.
		await("messages", () -> rows(lv) == 3);
		// newest first: message 4 (to everyone) unread, message 1 read
		TextView first = (TextView) row(lv, 0).findViewById(R.id.txv_message);
		assertEquals(home.getResources().getColor(R.color.unread_color), first.getCurrentTextColor());
		assertEquals(home.getResources().getColor(R.color.black),
				((TextView) row(lv, 2).findViewById(R.id.txv_message)).getCurrentTextColor());
		// The stored unread count matches the two unread messages before anything is opened.
		assertEquals(2, prefs().getUnreadMessageCount());

		lv.performItemClick(row(lv, 0), 0, 0);
		// the most recently started activity comes first
		Intent request = shadowOf(home).getNextStartedActivity();
		assertEquals(NotificationDetail.class.getName(), request.getComponent().getClassName());
		// The detail screen shows the same text as the tapped row.
		final NotificationDetail detail = Robolectric.buildActivity(NotificationDetail.class, request).setup().get();
		assertEquals(first.getText(), ((TextView) detail.findViewById(R.id.txv_message)).getText());
		// The detail sets RESULT_OK only after the read request has been answered.
		await("read_msg", () -> shadowOf(detail).getResultCode() == Activity.RESULT_OK);

		// Home reloads the list on the result, and the stored count drops by one.
		shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);
		await("reloaded messages", () -> rows(lv) == 3 && prefs().getUnreadMessageCount() == 1);
		assertEquals(home.getResources().getColor(R.color.black),
				((TextView) row(lv, 0).findViewById(R.id.txv_message)).getCurrentTextColor());
	}

	@Test
	public void signedOutNotificationsSayPleaseLogin() {
		final TextView message = (TextView) open(9).getView().findViewById(R.id.tv_defaultmsg);
		// Signed out, the section shows this text instead of a message list.
		await("message", () -> message.getText().toString().equals("Please login"));
	}

	@Test
	public void statsShowEachCategoryAsPercentageAndPieSlice() {
		final View v = open(8).getView();
		final PieChart pie = (PieChart) v.findViewById(R.id.piechart1);
		// Maps each percentage label to the colour of its pie slice.
		final Map<Integer, Integer> labels = new HashMap<Integer, Integer>();
		labels.put(R.id.electricity_percent, R.color.electricity);
		labels.put(R.id.water_percent, R.color.water);
		labels.put(R.id.corruption_percent, R.color.corruption);
		labels.put(R.id.road_percent, R.color.roads);
		labels.put(R.id.hospital_percent, R.color.hospital);
		labels.put(R.id.snatching_percent, R.color.snatching);
		labels.put(R.id.other_percent, R.color.other);
		await("percentages", () -> {
			// Each poll advances the main looper 200 ms, so posted UI updates and animations can
			// finish before the labels are checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			for (int id : labels.keySet()) {
				if (!((TextView) v.findViewById(id)).getText().toString().endsWith("%")) {
					return false;
				}
			}
			return pie.getVisibility() == View.VISIBLE;
		});
		final Map<Integer, Float> sweeps = new HashMap<Integer, Float>();
		// A Canvas subclass records each drawArc sweep under its paint colour instead of drawing
		// it; the bitmap only has to match the pie's size.
		pie.draw(new Canvas(Bitmap.createBitmap(pie.getWidth(), pie.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
				sweeps.put(paint.getColor(), sweepAngle);
			}
		});
		float total = 0;
		for (int id : labels.keySet()) {
			total += Integer.parseInt(((TextView) v.findViewById(id)).getText().toString().replace("%", ""));
		}
		// A total of zero would make the angle check meaningless.
		assertTrue(total > 0);
		// Seven distinct colours means one slice for each category.
		assertEquals(7, sweeps.size());
		for (Map.Entry<Integer, Integer> label : labels.entrySet()) {
			int value = Integer.parseInt(((TextView) v.findViewById(label.getKey())).getText().toString().replace("%", ""));
			// Each slice sweeps value * 360 / total degrees; for example, 25 out of a total of 100
			// gives 90.
			assertEquals(value * 360 / total, sweeps.get(home.getResources().getColor(label.getValue())), 0.01f);
		}
	}

	@Test
	public void facebookFeedFetchedAtStartShowsAndMoreAtTheLastRow() {
		// A splash start runs the feed fetch on its own, without Home.
		Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// The fetch is done when the service flag is cleared and ten posts are kept.
		await("feed at start", () -> !prefs().isFeedServiceRunning() && FacebookFeedsAsynctask.getFeeds().size() == 10);
		open(2);
		final ListView lv = feed("FaceBookFeedsFragment");
		// shown from the posts kept at start, without fetching them again
		assertEquals(10, rows(lv));
		assertTrue(!prefs().isFeedServiceRunning());
		assertEquals("Ward meeting on water supply this Saturday at the community hall, 10 am. Bring your questions.",
				((TextView) row(lv, 0).findViewById(R.id.twitt_text_view_twitt)).getText().toString());
		assertEquals("CONSTITUENCY OFFICE", ((TextView) row(lv, 0).findViewById(R.id.twitt_text_name_view)).getText());
		scrollToEnd(lv);
		// Binding the footer loads a second page of three more posts.
		await("second page", () -> rows(lv) == 13);
	}

	@Test
	public void twitterFeedPagesAndRetweetsOnceSignedInWithTwitter() throws Exception {
		// The Twitter button swaps the social section's child list to the Twitter feed.
		open(2).getView().findViewById(R.id.btnTwitter).performClick();
		final ListView lv = feed("TwitterFeedsFragment");
		await("first tweets", () -> rows(lv) == 10);
		assertEquals("CONSTITUENCYMP", ((TextView) row(lv, 0).findViewById(R.id.twitt_text_name_view)).getText());
		scrollToEnd(lv);
		await("older tweets", () -> rows(lv) == 13);

		// A retweet with no Twitter session only shows a sign-in toast.
		row(lv, 0).findViewById(R.id.iv_shareBtn).performClick();
		await("sign-in toast", () -> home.getString(R.string.twitter_sign_in_first).equals(ShadowToast.getTextOfLatestToast()));
		// commit writes the session keys synchronously, so the next tap already sees them.
		home.getSharedPreferences("twitter_session", Context.MODE_PRIVATE).edit()
				.putString("access_token", "900002-token").putString("access_token_secret", "secret").commit();
		row(lv, 0).findViewById(R.id.iv_shareBtn).performClick();
		await("retweet", () -> home.getString(R.string.retweet_done).equals(ShadowToast.getTextOfLatestToast()));
		JSONObject newest = server.data().getJSONObject("twitter_feed").getJSONArray("tweets").getJSONObject(0);
		// The server's newest tweet counts exactly one retweet, which shows the retweet reached
		// the server once.
		assertEquals(1, newest.getInt("retweet_count"));
	}

	@Test
	public void offlineFacebookFeedShowsTheInternetError() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("notification", "splash")).setup().get();
		// Home shows the same toast when it opens offline
		ShadowToast.reset();
		home.OnSlideMenuItemClick(2, null, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Offline, opening the social section shows the internet error toast.
		assertEquals(home.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
		// no fetch started: none runs and none has finished
		assertTrue(!prefs().isFeedServiceRunning() && prefs().getFeedTime() == 0);
	}
}
