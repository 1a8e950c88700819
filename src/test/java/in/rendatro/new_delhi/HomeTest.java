/*
 * Robolectric tests that drive the splash screen, the Home activity and its side menu against the
 * HTTP test server that the AppTestBase superclass exposes as server. Most tests build a
 * HomeActivity with the notification extra "splash" and find the shown section through the
 * fragment in home_content. They read menu rows by having the menu adapter bind fresh views, and
 * tapMenu selects an entry by its label rather than by its position. Work that arrives from the
 * server is waited for with await. Where timing matters, holdBack and a CountDownLatch delay one
 * server path so the UI steps can run first. Every held context is removed in a finally block, so
 * it does not carry into later tests.
 */
package in.rendatro.new_delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpContext;

import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.db.DatabaseHelper;
import in.rendatro.new_delhi.fragments.EventsFragment;
import in.rendatro.new_delhi.fragments.HomeFragment;
import in.rendatro.new_delhi.fragments.LocalImpactFragment;
import in.rendatro.new_delhi.fragments.LocalIssuesFragment;
import in.rendatro.new_delhi.fragments.NotificationFragment;
import in.rendatro.new_delhi.fragments.PollingFragment;
import in.rendatro.new_delhi.fragments.SocialFragment;
import in.rendatro.new_delhi.fragments.StatsFragment;
import in.rendatro.new_delhi.fragments.SuggestionFragment;
import in.rendatro.new_delhi.fragments.VolunteerFragment;
import in.rendatro.new_delhi.prefs.UserPrefrence;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Start, Home screen, side menu, unread counter, log out, list of MPs. */
public class HomeTest extends AppTestBase {

	/**
	 * Builds a new UserPrefrence over the application context on each call, so every read sees
	 * what the app stored last.
	 */
	private static UserPrefrence prefs() {
		return new UserPrefrence(RuntimeEnvironment.getApplication());
	}

	/**
	 * Runs create, start and resume on a HomeActivity whose intent carries notification=splash,
	 * the entry extra that every test here uses.
	 */
	private static HomeActivity openHome() {
		return Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("notification", "splash")).setup().get();
	}

	private static Fragment content(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.home_content);
	}

	private static ListView list(View parent, int id) {
		return (ListView) parent.findViewById(id);
	}

	/**
	 * Has the menu adapter bind a new, unattached view for the row, so rows scrolled out of sight
	 * can still be read.
	 */
	private static View menuRow(HomeActivity home, int position) {
		ListView menu = list(home.findViewById(R.id.menu_frame), R.id.listHomeMenu);
		return menu.getAdapter().getView(position, null, menu);
	}

	/**
	 * Collects the row texts in adapter order, so an index in the returned list equals the
	 * position that performItemClick takes.
	 */
	private static List<String> menuLabels(HomeActivity home) {
		List<String> labels = new ArrayList<String>();
		int count = list(home.findViewById(R.id.menu_frame), R.id.listHomeMenu).getCount();
		for (int i = 0; i < count; i++) {
			labels.add(((TextView) menuRow(home, i).findViewById(R.id.tv_menuText)).getText().toString());
		}
		return labels;
	}

	/** Opens the menu and taps the row with this label. */
	private static void tapMenu(HomeActivity home, int label) {
		// The menu must be opened first; the section test later checks that picking an entry hides
		// menu_frame again.
		home.findViewById(R.id.btn_menu).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.menu_frame).getVisibility());
		int position = menuLabels(home).indexOf(home.getString(label));
		assertTrue("no menu entry " + home.getString(label), position >= 0);
		ListView menu = list(home.findViewById(R.id.menu_frame), R.id.listHomeMenu);
		// The position is passed as both the position and the row id; the adapter's own ids are
		// never consulted.
		menu.performItemClick(menuRow(home, position), position, position);
		// Runs the pending main-thread work, so the fragment transaction for the chosen section is
		// committed before callers read content(home).
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String nextStarted(HomeActivity home) {
		// Takes the most recent started intent off the shadow's queue; if nothing was started, the
		// chained getComponent call throws a NullPointerException.
		return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void startFillsTheCategoriesAndOpensHomeBehindTheBanner() throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		final DatabaseHelper db = new DatabaseHelper(splash);
		// The expected count comes from the server's own data, so this test follows that data
		// rather than a fixed number.
		final int categories = server.data().getJSONObject("service").getJSONArray("categories").length();
		await("categories", () -> db.getAllCategories().size() == categories);
		// Moves the main looper clock two seconds forward, so any delayed step of the splash runs
		// before its started intent is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Home is built from the exact intent the splash started, so it gets the extras that the
		// splash chose.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		Intent banner = shadowOf(home).getNextStartedActivity();
		// On the first open, Home starts the banner before anything else.
		assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
		final ListView issues = list(home.findViewById(R.id.home_content), R.id.home_issues);
		await("home issues", () -> issues.getCount() > 0);

		// After the banner image is tapped, a newly opened Home starts nothing, which means the
		// banner is not shown again.
		Robolectric.buildActivity(BannerActivity.class, banner).setup().get().findViewById(R.id.banner_img).performClick();
		assertNull(shadowOf(openHome()).getNextStartedActivity());
	}

	@Test
	public void changedCategoryListOnTheServerReplacesTheStoredOne() throws Exception {
		final DatabaseHelper db = new DatabaseHelper(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
		// 7 is the category count the server holds before this test swaps in its own answer.
		await("categories", () -> db.getAllCategories().size() == 7);
		byte[] changed = ("{\"status\":1,\"response_string\":\"ok\",\"data\":[{\"category_id\":\"3\","
				+ "\"category_name\":\"Electricity\",\"status\":\"1\",\"count\":7}]}").getBytes("UTF-8");
		// HttpServer sends each request to the context with the longest matching path, so this
		// context answers the category list for as long as it exists.
		HttpContext answer = server.http().createContext("/service/Issue/issuecategorylist", exchange -> {
			// The length is known in advance, so the answer is sent with a fixed Content-Length.
			exchange.sendResponseHeaders(200, changed.length);
			exchange.getResponseBody().write(changed);
			exchange.close();
		});
		try {
			// A second splash fetches the categories again, and the single-entry answer must
			// replace all seven stored rows, not add to them.
			Robolectric.buildActivity(SplashScreenActivity.class).setup();
			await("changed categories", () -> db.getAllCategories().size() == 1);
			assertEquals("Electricity", db.getAllCategories().get(0).getCategoryName());
		} finally {
			server.http().removeContext(answer);
		}
	}

	@Test
	public void homeShowsIssuesPollsAndEventsAndAnEventCanBeAttended() throws Exception {
		signIn("asha@example.org", "asha123");
		HomeActivity home = openHome();
		View view = home.findViewById(R.id.home_content);
		final ListView issues = list(view, R.id.home_issues), polls = list(view, R.id.home_polls);
		final ListView events = list(view, android.R.id.list);
		// Each list needs at least two rows before the counts and the first event are checked.
		await("home lists", () -> issues.getCount() >= 2 && polls.getCount() >= 2 && events.getCount() >= 2);
		JSONArray serverPolls = server.data().getJSONObject("service").getJSONArray("polls");
		assertEquals(serverPolls.length(), polls.getCount());

		final EventBean event = (EventBean) events.getItemAtPosition(0);
		// Picks the status that differs from the current one: a status of "1" gives "2", and any
		// other value such as "0" gives "1".
		final String choice = "1".equals(event.getEventStatus()) ? "2" : "1";
		// img1 sends choice "1" and img2 sends choice "2"; the row view is bound fresh from the
		// adapter, so its click handler acts on the same bean.
		events.getAdapter().getView(0, null, events).findViewById("1".equals(choice) ? R.id.img1 : R.id.img2).performClick();
		// The wait is on the bean itself, so the answer must update the list's own item.
		await("attend " + choice, () -> choice.equals(event.getEventStatus()));
	}

	@Test
	public void resultOfAnEventOpenedFromHomeReloadsHome() {
		final HomeActivity home = openHome();
		// Removes the banner intent from the queue, so the next started intent is the one the
		// event tap produces.
		shadowOf(home).getNextStartedActivity();
		final ListView events = list(home.findViewById(R.id.home_content), android.R.id.list);
		await("home events", () -> events.getCount() >= 2);
		events.performItemClick(events.getAdapter().getView(0, null, events), 0, 0);
		final Intent[] detail = new Intent[1];
		// The one-element array lets the lambda keep the intent it polled, because a lambda can
		// only capture effectively final locals.
		await("event detail", () -> (detail[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(EventDetailActivity.class.getName(), detail[0].getComponent().getClassName());
		Fragment shown = content(home);
		// A RESULT_OK from the event detail must swap in a new HomeFragment; assertNotSame shows
		// that Home was rebuilt rather than kept.
		shadowOf(home).receiveResult(detail[0], Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content(home) instanceof HomeFragment);
		assertNotSame(shown, content(home));
	}

	@Test
	public void menuOpensEachSectionOnTheFirstTap() throws Exception {
		HomeActivity home = openHome();
		// labels and sections line up by index, so each tap expects the fragment class at the same
		// index.
		int[] labels = { R.string.social, R.string.events, R.string.localIssues, R.string.localimpact, R.string.polling,
				R.string.suggestion, R.string.stats, R.string.notification, R.string.volunteer, R.string.home };
		Class<?>[] sections = { SocialFragment.class, EventsFragment.class, LocalIssuesFragment.class,
				LocalImpactFragment.class, PollingFragment.class, SuggestionFragment.class, StatsFragment.class,
				NotificationFragment.class, VolunteerFragment.class, HomeFragment.class };
		for (int i = 0; i < labels.length; i++) {
			tapMenu(home, labels[i]);
			assertEquals(sections[i], content(home).getClass());
			assertEquals(View.GONE, home.findViewById(R.id.menu_frame).getVisibility());
			// Only the local issues and suggestion sections show the create button; every other
			// section hides it.
			boolean creates = sections[i] == LocalIssuesFragment.class || sections[i] == SuggestionFragment.class;
			assertEquals(creates ? View.VISIBLE : View.GONE, home.findViewById(R.id.btn_create).getVisibility());
		}

		// notifications left before their list came: the late answer finds no section to fill
		CountDownLatch hold = new CountDownLatch(1);
		HttpContext held = holdBack("/service/messages/messageslist", hold);
		try {
			tapMenu(home, R.string.notification);
			tapMenu(home, R.string.home);
			hold.countDown();
			// Waits until the server's pending answers are done, so the late message list has
			// arrived before the check below.
			awaitAnswers();
		} finally {
			server.http().removeContext(held);
		}
		assertEquals(HomeFragment.class, content(home).getClass());
	}

	@Test
	public void menuHeaderOpensSignInWhenSignedOutAndProfileWhenSignedIn() {
		HomeActivity home = openHome();
		// Removes the banner intent, so nextStarted returns the activity that the header tap
		// starts.
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.layLoginLogo).performClick();
		assertEquals(SignInActivity.class.getName(), nextStarted(home));

		signIn("asha@example.org", "asha123");
		// A new Home is needed after signIn, because the header's target is checked against the
		// sign-in state of a newly built menu.
		home = openHome();
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.layLoginLogo).performClick();
		assertEquals(ProfileActivity.class.getName(), nextStarted(home));
	}

	@Test
	public void menuCounterShowsTheUnreadMessages() throws Exception {
		int unread = 0;
		JSONArray messages = server.data().getJSONObject("service").getJSONArray("messages");
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			// Counts messages whose user_id is a substring of "01", such as "0" or "1", and whose
			// read_by array has no "1" entry.
			if ("01".contains(m.getString("user_id")) && !m.getJSONArray("read_by").toString().contains("\"1\"")) {
				unread++;
			}
		}
		// The data must contain at least one unread message, or the counter check below would
		// prove nothing.
		assertTrue(unread > 0);
		signIn("asha@example.org", "asha123");
		// the count is held back until the menu is on the screen
		CountDownLatch hold = new CountDownLatch(1);
		HttpContext held = holdBack("/service/messages/readunread", hold);
		try {
			final HomeActivity home = openHome();
			home.findViewById(R.id.btn_menu).performClick();
			final ListView menu = list(home.findViewById(R.id.menu_frame), R.id.listHomeMenu);
			// Selecting position 8 makes that row one of the laid-out children, which shownCounter
			// then reads.
			menu.setSelection(8);
			shadowOf(Looper.getMainLooper()).idle();
			// While the unread count is held back, the notification row's counter stays hidden.
			assertEquals(View.GONE, shownCounter(menu).getVisibility());
			hold.countDown();
			await("counter", () -> shownCounter(menu).getVisibility() == View.VISIBLE);
			assertEquals("" + unread, shownCounter(menu).getText().toString());
		} finally {
			server.http().removeContext(held);
		}
	}

	/** The counter of the notification row as the open menu shows it. */
	private static TextView shownCounter(ListView menu) {
		// ListView children cover only the laid-out rows, so the child index is the position minus
		// the first visible one; for example, a first visible position of 3 gives child 5.
		return (TextView) menu.getChildAt(8 - menu.getFirstVisiblePosition()).findViewById(R.id.tv_counter);
	}

	@Test
	public void logOutResetsThePreferencesAndDropsTheEntry() {
		signIn("asha@example.org", "asha123");
		assertEquals("Asha", prefs().getUserFname());
		HomeActivity home = openHome();
		// Leaving Home for the polling section first shows that logging out returns to a
		// HomeFragment.
		tapMenu(home, R.string.polling);
		assertTrue(menuLabels(home).contains(home.getString(R.string.logout)));
		tapMenu(home, R.string.logout);
		await("log out", () -> !prefs().getIsLogin());
		// Runs the UI work queued after the preferences change, so the rebuilt menu no longer has
		// a logout row.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menuLabels(home).contains(home.getString(R.string.logout)));
		assertEquals("", prefs().getUserId());
		// The four values joined give "" only if each of them is an empty string.
		assertEquals("", prefs().getEmail() + prefs().getUserFname() + prefs().getUserLname() + prefs().getImage());
		assertEquals(HomeFragment.class, content(home).getClass());
	}

	@Test
	public void listOfMpsOpensThePortalInTheBrowser() {
		HomeActivity home = openHome();
		shadowOf(home).getNextStartedActivity();
		tapMenu(home, R.string.list_of_mps);
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The browser intent carries the portal.url system property unchanged as its data.
		assertEquals(System.getProperty("portal.url"), browser.getDataString());
	}

	@Test
	public void offlineHomeSaysSoAndLogOutKeepsTheUser() {
		signIn("asha@example.org", "asha123");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Marks the mobile network as disconnected, which is enough for Home to treat the device
		// as offline.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
				new Intent().putExtra("notification", "splash")).setup();
		HomeActivity home = screen.get();
		assertEquals(home.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
		// Offline, Home fetches no issues, so the list stays empty.
		assertEquals(0, list(home.findViewById(R.id.home_content), R.id.home_issues).getCount());
		// Clears the toast from opening Home, so the next check reads the toast that the logout
		// tap produced.
		ShadowToast.reset();
		tapMenu(home, R.string.logout);
		assertEquals(home.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
		// The logout tap needs the network, so offline the user stays signed in.
		assertTrue(prefs().getIsLogin());

		// the volunteer form of another Home screen drops the volunteer entry; back here the menu is
		// one shorter than the logout row it had highlighted, and its header still opens the profile
		prefs().SetIsBecomeVolunteer(false);
		screen.pause().resume();
		home.findViewById(R.id.layLoginLogo).performClick();
		assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
