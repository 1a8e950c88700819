/*
 * Robolectric tests of the local issues and suggestion sections: paged lists, likes, issue details
 * with comments, and the create forms. openSection builds Home in touch mode and switches the
 * content to a section by its menu id. list(tag) then reaches the ListFragment that the section
 * hosts as a child fragment. rowView and tap scroll and touch the list the way a finger would,
 * because some behaviour depends on real touch events and laid-out rows. Results are checked
 * against the server twice: through its data for issue types, and through a direct HTTP request to
 * its issue list. The field home is replaced each time openSection runs, so a test must reread its
 * lists afterwards.
 */
package in.rendatro.new_delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import in.rendatro.new_delhi.bean.ComplaintBean;

import com.sun.net.httpserver.HttpContext;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Local issues and suggestions: lists, likes, details with comments, posting. */
public class IssuesTest extends AppTestBase {

	/**
	 * The Home screen that openSection built last; list(tag) and the result checks act on it.
	 */
	private HomeActivity home;

	private void openSection(int id) {
		// a finger on the screen: no selection that follows the footer to the end of the list
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("notification", "splash")).setup().get();
		// Switches to the section by menu id, without the menu view or click that tapMenu would
		// use.
		home.OnSlideMenuItemClick(id, null, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView list(String tag) {
		Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		// The section keeps its lists as child fragments, each found by the tag it was added
		// under.
		return ((ListFragment) content.getChildFragmentManager().findFragmentByTag(tag)).getListView();
	}

	private static int rows(ListView lv) {
		// The adapter count includes any footer row, such as the load-more footer; for example, 11
		// entries with one footer give 10 data rows.
		return lv.getAdapter().getCount() - lv.getFooterViewsCount();
	}

	private static ComplaintBean row(ListView lv, int i) {
		// The position is used as is, which assumes the list has no header rows.
		return (ComplaintBean) lv.getItemAtPosition(i);
	}

	/**
	 * A linear search by issue id; returns null when the issue is not among the data rows.
	 */
	private static ComplaintBean find(ListView lv, String issueId) {
		for (int i = 0; i < rows(lv); i++) {
			if (row(lv, i).getIssueId().equals(issueId)) return row(lv, i);
		}
		return null;
	}

	/** The issue type the server stores for this issue: 1 an issue, 2 a suggestion. */
	private static String typeOnServer(String issueId) throws Exception {
		JSONArray issues = server.data().getJSONObject("service").getJSONArray("issues");
		for (int i = 0; i < issues.length(); i++) {
			if (issues.getJSONObject(i).getString("issue_id").equals(issueId)) return issues.getJSONObject(i).getString("issue_type");
		}
		return null;
	}

	/** The category of the newest issue (type 1) or suggestion (type 2) with this title, as the server lists it. */
	private static String categoryOnServer(String type, String title) throws Exception {
		// With doOutput set, HttpURLConnection sends the request as a POST with this JSON body.
		HttpURLConnection list = (HttpURLConnection) new URL(System.getProperty("portal.url") + "service/issue/issuelist").openConnection();
		list.setDoOutput(true);
		// page_id "0" and sort_by "recent" fetch the newest first page, so the first row with a
		// matching title is the newest one.
		list.getOutputStream().write(new JSONObject().put("issue_type", type).put("category_id", "").put("page_id", "0")
				.put("sort_by", "recent").put("user_id", "").toString().getBytes("UTF-8"));
		JSONArray rows = new JSONObject(new String(list.getInputStream().readAllBytes(), "UTF-8")).getJSONArray("data");
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).getString("issue_title").equals(title)) return rows.getJSONObject(i).getString("category_id");
		}
		return null;
	}

	private static int likes(ComplaintBean bean) {
		return Integer.parseInt(bean.getTotalLikes());
	}

	/** Scrolls as a finger would until the row at position shows, and returns its view. */
	private static View rowView(ListView lv, int position) {
		// Each step scrolls by half the list height, so no row is skipped; the loop stops once the
		// position is laid out.
		while (lv.getLastVisiblePosition() < position) {
			lv.scrollListBy(lv.getHeight() / 2);
		}
		// Returns the laid-out child for the position, offset by the first visible position.
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** A finger's tap on a shown row of the list. */
	private static void tap(ListView lv, View row) {
		// The row's left and top are relative to the list, so this gives the row's centre in the
		// coordinates the list expects.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Idles past the tap timeout, so the list sees a held press and not one cancelled as a
		// scroll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 1));
		lv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		// The list posts its click after the pressed state; idling past that duration lets the
		// click run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 1));
	}

	@Test
	public void localIssuesLoadTheNextPageOnScroll() throws Exception {
		openSection(4);
		final ListView lv = list("PopularIssuesFragment");
		// The first page holds exactly 10 rows.
		await("first page", () -> rows(lv) == 10);
		// the next page is held back while its footer is tapped and the last row is bound again
		CountDownLatch hold = new CountDownLatch(1);
		HttpContext held = holdBack("/service/issue/issuelist", hold);
		try {
			rowView(lv, 9);
			// Position 10 is one past the last data row, which makes it the footer.
			tap(lv, rowView(lv, 10));
			// While the next page is held back, the tapped footer stays on screen.
			assertEquals(View.VISIBLE, rowView(lv, 10).getVisibility());
			lv.getAdapter().getView(9, null, lv);
			hold.countDown();
			awaitAnswers();
		} finally {
			// Counting down again in finally releases the held answer even if a step above failed
			// early; a second countDown does nothing.
			hold.countDown();
			server.http().removeContext(held);
		}
		assertTrue("second page", rows(lv) > 10);
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < rows(lv); i++) {
			// Every row, from both pages, must be an issue (type "1") on the server.
			assertEquals("1", typeOnServer(row(lv, i).getIssueId()));
			ids.add(row(lv, i).getIssueId());
		}
		// A set as large as the row count shows that no issue came twice across the pages.
		assertEquals(rows(lv), ids.size());
	}

	@Test
	public void likeAndUnlikeChangeTheCountOnTheServer() throws Exception {
		signIn("asha@example.org", "asha123");
		openSection(4);
		final ListView lv = list("PopularIssuesFragment");
		await("issues", () -> rows(lv) > 0);
		final ComplaintBean bean = row(lv, 0);
		final String before = bean.getLikedStatus();
		// The like count on the same bean before the tap, compared once the answer arrives.
		final int count = likes(bean);
		rowView(lv, 0).findViewById(R.id.icon_of_likes).performClick();
		await("like answered", () -> !bean.getLikedStatus().equals(before));
		// An earlier like ("1") loses one, and anything else gains one; for example, 5 likes and
		// not liked gives 6.
		int expected = count + ("1".equals(before) ? -1 : 1);
		assertEquals(expected, likes(bean));
		assertEquals(expected + " affected", ((TextView) rowView(lv, 0).findViewById(R.id.no_likes)).getText().toString());

		// a fresh list reads the new count back from the server, and the second tap undoes it
		openSection(4);
		final ListView again = list("PopularIssuesFragment");
		await("reloaded", () -> rows(again) > 0);
		final ComplaintBean reloaded = find(again, bean.getIssueId());
		assertEquals(expected, likes(reloaded));
		assertEquals(bean.getLikedStatus(), reloaded.getLikedStatus());
		int at = 0;
		while (row(again, at) != reloaded) at++;
		rowView(again, at).findViewById(R.id.icon_of_likes).performClick();
		// The second tap has to return the status to its value before the first tap, and the count
		// to its first value.
		await("unlike answered", () -> reloaded.getLikedStatus().equals(before));
		assertEquals(count, likes(reloaded));
	}

	@Test
	public void issueDetailsShowCommentsAndAddOne() throws Exception {
		signIn("asha@example.org", "asha123");
		openSection(4);
		final ListView lv = list("PopularIssuesFragment");
		await("issues", () -> rows(lv) > 0);
		lv.performItemClick(rowView(lv, 0), 0, lv.getItemIdAtPosition(0));
		// The detail screen is started for a result, which Home later receives.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		IssueDetailsActivity details = Robolectric.buildActivity(IssueDetailsActivity.class, intent).setup().get();
		final ListView comments = (ListView) details.findViewById(R.id.lst_comments);
		final int total = Integer.parseInt(row(lv, 0).getTotalComments());
		assertTrue("the data gives this issue comments", total > 0);
		// Header rows are not comments, so they are subtracted; the wait ends when the list
		// matches the issue's comment count.
		await("comments", () -> comments.getCount() - comments.getHeaderViewsCount() == total);

		((EditText) details.findViewById(R.id.comment_edit)).setText("Still broken this morning");
		details.findViewById(R.id.btn_send).performClick();
		await("comment added", () -> comments.getCount() - comments.getHeaderViewsCount() == total + 1);
		View last = rowView(comments, comments.getCount() - 1);
		assertEquals("Still broken this morning", ((TextView) last.findViewById(R.id.comment_text)).getText().toString());
		// The new comment shows the signed-in user's full name.
		assertEquals("Asha Verma", ((TextView) last.findViewById(R.id.user_name)).getText().toString());
		assertEquals((total + 1) + " Comments", ((TextView) details.findViewById(R.id.no_comments)).getText().toString());
		// Adding a comment sets RESULT_OK, which Home treats as a sign to reload.
		assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

		// back on Home the list shows the new count
		final String issueId = row(lv, 0).getIssueId();
		// Null result data is enough for Home to reload, so the list is looked up again, because
		// the old reference may belong to a replaced fragment.
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
		final ListView reloaded = list("PopularIssuesFragment");
		await("new count in the list", () -> find(reloaded, issueId) != null
				&& find(reloaded, issueId).getTotalComments().equals("" + (total + 1)));
	}

	@Test
	public void signedOutUserIsSentToSignInFromDetails() throws Exception {
		openSection(4);
		final ListView lv = list("PopularIssuesFragment");
		await("issues", () -> rows(lv) > 0);
		lv.performItemClick(rowView(lv, 0), 0, lv.getItemIdAtPosition(0));
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		IssueDetailsActivity details = Robolectric.buildActivity(IssueDetailsActivity.class, intent).setup().get();
		// Signed out, the like icon opens the sign-in screen, and the like count text stays as the
		// list gave it.
		details.findViewById(R.id.icon_of_likes).performClick();
		assertEquals(SignInActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		assertEquals(row(lv, 0).getTotalLikes() + " affected", ((TextView) details.findViewById(R.id.no_likes)).getText().toString());
	}

	/** Opens the form of the section's create button, once its categories are loaded. */
	private CreateIssueActivity openForm() throws Exception {
		home.findViewById(R.id.btn_create).performClick();
		Intent create = shadowOf(home).getNextStartedActivityForResult().intent;
		// The class is taken from the started intent; asSubclass accepts CreateIssueActivity or
		// any subclass, so a suggestion form fits as well.
		final CreateIssueActivity form = (CreateIssueActivity) Robolectric.buildActivity(
				Class.forName(create.getComponent().getClassName()).asSubclass(CreateIssueActivity.class), create)
				.setup().get();
		final AutoCompleteTextView category = (AutoCompleteTextView) form.findViewById(R.id.category_spinner);
		// At least two categories must be loaded before the form is used.
		await("categories", () -> category.getAdapter().getCount() >= 2);
		return form;
	}

	/** The crop app's answer with a picture, as the form gets it. */
	private static void addPhoto(CreateIssueActivity form) {
		form.onActivityResult(144, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
	}

	/** Picks the water category from the typed "Wa", fills the form, adds one cropped photo and posts. */
	private Activity postFrom(final CreateIssueActivity form, String listTag, final String title) throws Exception {
		Intent create = form.getIntent();
		final AutoCompleteTextView category = (AutoCompleteTextView) form.findViewById(R.id.category_spinner);
		// the only suggestion for "Wa", chosen as with a keyboard
		category.setText("Wa");
		// Typing "Wa" must narrow the suggestions to a single entry.
		await("suggestions", () -> category.getAdapter().getCount() == 1);
		// Leaving touch mode lets setListSelection select a row in the drop-down, as a key press
		// would.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		category.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		category.setListSelection(0);
		category.performCompletion();
		assertEquals("Water", category.getText().toString());
		((EditText) form.findViewById(R.id.post_title_edit)).setText(title);
		((EditText) form.findViewById(R.id.description_edit)).setText("Posted from the test");
		// the camera button of the photo dialog, then the crop app's answer
		form.findViewById(R.id.addimage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
		// The dialog button starts an activity for result with this request code.
		assertEquals(137, shadowOf(form).getNextStartedActivityForResult().requestCode);
		LinearLayout photos = (LinearLayout) form.findViewById(R.id.img_layoutt);
		int shown = photos.getChildCount();
		addPhoto(form);
		// Each photo from the crop answer adds exactly one view to the photo row.
		assertEquals(shown + 1, photos.getChildCount());
		form.findViewById(R.id.create_post).performClick();
		// The form finishes only after the post has succeeded.
		await("posted", () -> form.isFinishing());
		// The server stores the post under the category id kept for Water, the category picked
		// above.
		assertEquals("2", categoryOnServer(form.issueType, title));
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		// Forwards the form's own result intent to Home, which then reloads the list under
		// listTag.
		shadowOf(home).receiveResult(create, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		final ListView lv = list(listTag);
		await("shown in the list", () -> {
			for (int i = 0; i < rows(lv); i++) {
				if (title.equals(row(lv, i).getIssueTitle())) return true;
			}
			return false;
		});
		return form;
	}

	@Test
	public void postedIssueShowsInTheRecentList() throws Exception {
		signIn("asha@example.org", "asha123");
		openSection(4);
		Fragment content = home.getSupportFragmentManager().findFragmentById(R.id.home_content);
		// Switches the section to its recent list, so a new post is expected to appear first.
		content.getView().findViewById(R.id.btnRecent).performClick();
		final ListView lv = list("RecentIssuesFragment");
		await("issues", () -> rows(lv) > 0);
		CreateIssueActivity form = openForm();
		form.findViewById(R.id.create_post).performClick();
		// Posting with no category chosen shows this toast and posts nothing.
		assertEquals(form.getString(R.string.please_select_a_category), ShadowToast.getTextOfLatestToast());
		// three photos, the first taken away, then one more: each keeps a file of its own
		LinearLayout photos = (LinearLayout) form.findViewById(R.id.img_layoutt);
		for (int i = 0; i < 3; i++) addPhoto(form);
		photos.getChildAt(0).findViewById(R.id.crossbt).performClick();
		addPhoto(form);
		Set<String> files = new HashSet<String>();
		// Each photo view's tag holds the name of its file, so three distinct tags mean that the
		// removed photo's file is not reused.
		for (int i = 0; i < photos.getChildCount(); i++) files.add((String) photos.getChildAt(i).getTag());
		assertEquals(3, files.size());
		postFrom(form, "RecentIssuesFragment", "Broken street light");
		// The recent list puts the new post in row 0.
		assertEquals("Broken street light", row(list("RecentIssuesFragment"), 0).getIssueTitle());
	}

	@Test
	public void suggestionIsPostedAndListed() throws Exception {
		signIn("asha@example.org", "asha123");
		openSection(7);
		final ListView lv = list("PopularSuggestionFragment");
		await("suggestions", () -> rows(lv) > 0);
		// This list shows suggestions, type "2" on the server.
		assertEquals("2", typeOnServer(row(lv, 0).getIssueId()));
		Activity form = postFrom(openForm(), "PopularSuggestionFragment", "More benches in the park");
		// The suggestion section's create button opens CreateSuggestionActivity, the subclass that
		// openForm accepts.
		assertTrue(form instanceof CreateSuggestionActivity);
	}
}
