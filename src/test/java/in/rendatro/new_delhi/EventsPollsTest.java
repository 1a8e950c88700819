/*
 * Robolectric tests that open one section of HomeActivity through its side-menu callback with a
 * section index. They wait for the test server's data to load into list views, fragments or a map,
 * then act on rows built through the adapters. The home screen is kept in a field so started can
 * drain the intents it launched; detail screens are built from those intents, and their results
 * are handed back to home by hand. Sign-in comes from AppTestBase.signIn, which changes where taps
 * on votes and attend choices lead.
 */
package in.rendatro.new_delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.bean.PollingBean;
import in.rendatro.new_delhi.fragments.EventsFragment;
import in.rendatro.new_delhi.prefs.UserPrefrence;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubmap.MapView;
import uk.co.senab.photoview.PhotoView;

/** Polls, events (list, detail, map), local impact and the volunteer form, opened from the side menu. */
public class EventsPollsTest extends AppTestBase {

	private HomeActivity home;

	private void openSection(int id) {
		// Each call builds a new home screen with the notification extra set to splash and
		// replaces the field.
		home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("notification", "splash")).setup().get();
		// As the tests below use them, index 6 opens polls, 3 events, 5 local impact and 10 the
		// volunteer form.
		home.OnSlideMenuItemClick(id, null, false);
		// Idling runs the transaction that puts the section on screen before any view is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the home screen to start the given activity, skipping others (the banner comes first). */
	private Intent started(final Class<?> target) {
		// A one-element array carries the match out of the lambda, which can only capture
		// effectively final locals.
		final Intent[] found = new Intent[1];
		await(target.getSimpleName(), () -> {
			// Each call consumes an intent, so intents before the target are dropped and the
			// target cannot be read again.
			for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null;) {
				if (next.getComponent().getClassName().equals(target.getName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void pollVoteInListAndDetailShowsNewPercentages() {
		openSection(6);
		final ListView lv = (ListView) home.findViewById(R.id.lstOfPolling);
		// Footer rows are subtracted so that a footer is not counted as a poll.
		await("polls", () -> lv.getCount() - lv.getFooterViewsCount() == 4);
		// poll 4 has one yes vote; signed out, a vote on its detail screen goes to sign-in
		lv.performItemClick(null, 0, 0);
		final PollDetailActivity detail = Robolectric.buildActivity(PollDetailActivity.class,
				started(PollDetailActivity.class)).setup().get();
		// The decor view is searched so that the lookup covers the whole window.
		assertEquals("100%", text(detail.getWindow().getDecorView(), R.id.yes_percent));
		detail.findViewById(R.id.no).performClick();
		assertEquals(SignInActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		signIn("asha@example.org", "asha123");
		// newest first: poll 3 has no votes yet
		assertEquals("0%", text(lv.getAdapter().getView(1, null, lv), R.id.yes_percent));
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.yes).performClick();
		// The wait needs the reloaded list and a 100 yes share for the voted poll: one yes vote
		// out of one.
		await("reloaded poll", () -> lv.getAdapter().getCount() - lv.getFooterViewsCount() > 1 && ((PollingBean) lv.getItemAtPosition(1)).getPollingYes() == 100);
		assertEquals("100%", text(lv.getAdapter().getView(1, null, lv), R.id.yes_percent));

		// asha's no makes poll 4 50/50 on the detail screen
		detail.findViewById(R.id.no).performClick();
		await("detail vote", () -> text(detail.getWindow().getDecorView(), R.id.no_percent).equals("50%"));
		assertEquals("50%", text(detail.getWindow().getDecorView(), R.id.yes_percent));
		// After the vote, the detail screen sets an OK result for its caller.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	@Test
	public void attendingAnEventChangesTheRowAndTheDetailShowsAttendees() {
		signIn("asha@example.org", "asha123");
		openSection(3);
		Fragment events = home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		// The list sits in a child fragment of the section and is looked up by its tag.
		final ListView lv = ((ListFragment) events.getChildFragmentManager().findFragmentByTag("EventListFragment")).getListView();
		await("events", () -> lv.getCount() == 3);
		// the coming event first: the town hall, which asha has not answered
		assertEquals("0", ((EventBean) lv.getItemAtPosition(0)).getEventStatus());
		// the row of the cleanliness drive she attends, reused for the town hall, shows no choice
		int attended = 0;
		while (!"1".equals(((EventBean) lv.getItemAtPosition(attended)).getEventStatus())) attended++;
		// Assumes some row has status 1; the loop stops at the first one.
		View row = lv.getAdapter().getView(attended, null, lv);
		assertEquals(R.drawable.check_clicked, shadowOf(row.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
		// Passing the attended row as convertView checks that a recycled row has its check image
		// reset to the unanswered state.
		lv.getAdapter().getView(0, row, lv);
		assertEquals(R.drawable.check_unclicked, shadowOf(row.findViewById(R.id.img1).getBackground()).getCreatedFromResId());
		// On a fresh row for the first event, the first image records an attend-yes answer.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.img1).performClick();
		await("attend yes", () -> "1".equals(((EventBean) lv.getItemAtPosition(0)).getEventStatus()));
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.img1).performClick();
		// Tapping the same choice again only shows this toast.
		assertEquals("you are already selected this option ", ShadowToast.getTextOfLatestToast());

		lv.performItemClick(null, 0, 0);
		Intent open = started(EventDetailActivity.class);
		final EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
		final ViewGroup attendees = (ViewGroup) detail.findViewById(R.id.lay_attendees);
		// There are two attendees after the yes, in no fixed order, so either child may hold the
		// other attendee.
		assertEquals(2, attendees.getChildCount());
		assertTrue(text(attendees.getChildAt(0), R.id.txv_attendee_name).startsWith("Ravi")
				|| text(attendees.getChildAt(1), R.id.txv_attendee_name).startsWith("Ravi"));

		// changing the answer to no on the detail screen drops asha from the attendees
		detail.findViewById(R.id.img2).performClick();
		// img2 answers no, and the reloaded list drops to one attendee.
		await("attendees reloaded", () -> attendees.getChildCount() == 1);
		assertTrue(text(attendees.getChildAt(0), R.id.txv_attendee_name).startsWith("Ravi"));
		// The detail's result code and intent are handed to home by hand, and home then sets the
		// row's status to 2.
		shadowOf(home).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals("2", ((EventBean) lv.getItemAtPosition(0)).getEventStatus());
	}

	@Test
	public void mapHasAMarkerPerEventAndOpensTheTappedOne() {
		openSection(3);
		final EventsFragment events = (EventsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		// The map is opened only after the list has loaded all three events.
		await("events", () -> events.getEventList().size() == 3);
		home.findViewById(R.id.btnMap).performClick();
		MapView map = (MapView) home.findViewById(R.id.map_view);
		// The map has one child per event, in list order, each described by its event title.
		assertEquals(3, map.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(events.getEventList().get(i).getEventtitle(), map.getChildAt(i).getContentDescription());
		}

		// Tapping the second marker fills the info panel.
		map.getChildAt(1).performClick();
		assertEquals("Cleanliness drive at India Gate", text(home.findViewById(R.id.lay_event_info), R.id.event_title));
		// signed out, an attend choice goes to sign-in
		home.findViewById(R.id.lay_event_info).findViewById(R.id.img1).performClick();
		// Waits for the sign-in screen, which also consumes its intent.
		started(SignInActivity.class);
		home.findViewById(R.id.lay_event_info).findViewById(R.id.event_title).performClick();
		// The detail intent carries the event as a serializable eventBean extra.
		EventBean opened = (EventBean) started(EventDetailActivity.class).getSerializableExtra("eventBean");
		assertEquals("2", opened.getEventId());
	}

	@Test
	public void localImpactListsArticlesAndShowsAPictureFullScreen() {
		openSection(5);
		final ListView lv = (ListView) home.findViewById(R.id.lstLocalImpact);
		// The adapter is null until the articles arrive.
		await("articles", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Street lights restored on Lodhi Road", text(row, R.id.article_heading));
		// Tapping a row's picture shows a dialog with a PhotoView, and its cross closes the
		// dialog.
		row.findViewById(R.id.imageView_article).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.phv_imageView_article) instanceof PhotoView);
		dialog.findViewById(R.id.cross).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void volunteerFormChecksThenRegistersAndTheMenuDropsTheEntry() throws Exception {
		signIn("asha@example.org", "asha123");
		openSection(10);
		final UserPrefrence pref = new UserPrefrence(RuntimeEnvironment.getApplication());
		((EditText) home.findViewById(R.id.name_edit_text)).setText("Asha");
		((EditText) home.findViewById(R.id.lname_edit_text)).setText("Verma");
		((EditText) home.findViewById(R.id.email_edit_text)).setText("asha@example");
		((EditText) home.findViewById(R.id.phone_edit_text)).setText("9811012345");
		((EditText) home.findViewById(R.id.profession_edit_text)).setText("Teacher");
		AccountsTest.installCropApp();
		home.findViewById(R.id.circle_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
		// The camera is answered with an empty OK intent, after which the screen asks the crop
		// app.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
		AccountsTest.cropAnswers(home);
		home.findViewById(R.id.btn_volunteer).performClick();
		assertEquals(home.getString(R.string.invalid_email), ShadowToast.getTextOfLatestToast());
		// The flag stays set after the refusal.
		assertTrue(pref.getIsBecomeVolunteer());

		((EditText) home.findViewById(R.id.email_edit_text)).setText("asha@example.org");
		home.findViewById(R.id.btn_volunteer).performClick();
		// Registering clears the flag.
		await("volunteer registered", () -> !pref.getIsBecomeVolunteer());
		assertEquals("Thank you for registering as a volunteer", ShadowToast.getTextOfLatestToast());
		// The server keeps the details under user 1, the signed-in account.
		JSONObject details = server.user("1").getJSONObject("volunteer_details");
		assertEquals("Teacher", details.getString("volunteer_profession"));
		// A non-empty image shows the cropped photo was sent with the form.
		assertFalse(details.getString("volunteer_image").isEmpty());
		ListView menu = (ListView) home.findViewById(R.id.listHomeMenu);
		// Every menu row is built and checked, because the entry could be in any position.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			assertFalse(text(menu.getAdapter().getView(i, null, menu), R.id.tv_menuText).equals(home.getString(R.string.volunteer)));
		}
	}
}
