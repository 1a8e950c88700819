/*
 * Robolectric tests that drive the account screens by typing into their fields and tapping their
 * views. They wait for the test server's answers with AppTestBase.await, then check the toasts,
 * the stored preferences and the next started activity. The framework does not link the screens
 * here: the helpers read the intent a screen started and build the next activity from it, and
 * results are handed back by hand with receiveResult. The server's store is reloaded before every
 * test, so every account and password used comes from its data file.
 */
package in.rendatro.new_delhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.rendatro.new_delhi.prefs.UserPrefrence;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Sign up, sign in, forgotten password, Facebook and Twitter sign-in, profile update, password change. */
public class AccountsTest extends AppTestBase {

	/**
	 * A new instance on every call, built on the same Robolectric application the screens use.
	 */
	private static UserPrefrence prefs() {
		return new UserPrefrence(RuntimeEnvironment.getApplication());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void awaitToast(final String text) {
		// Only the latest toast counts, so an earlier toast with the same text would end the wait
		// at once.
		await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Builds the activity the given one started last, checking its class; forgets any earlier (Home's banner). */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Clearing drops any other intents the screen queued, so a later call on the same screen
		// sees only what it starts afterwards.
		shadowOf(from).clearNextStartedActivities();
		// Comparing class names makes a wrong screen fail here, with both names in the report,
		// before anything is built.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the started intent passes its extras to the new screen, and setup runs it
		// through to resumed.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The menu header of Home: the sign-in screen when signed out, the profile when signed in. */
	private static <T extends Activity> T fromMenuHeader(Class<T> type) {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Item 0 is the menu header; which screen it opens depends on the signed-in state, and the
		// caller's type argument must match that screen.
		home.OnSlideMenuItemClick(0, null, null);
		return next(home, type);
	}

	private static SignUpActivity signUpScreen() {
		SignInActivity signIn = fromMenuHeader(SignInActivity.class);
		click(signIn, R.id.sign_up_text);
		return next(signIn, SignUpActivity.class);
	}

	private static SignInActivity signInWith(SignInActivity signIn, String email, String password) {
		type(signIn, R.id.email_edit_text, email);
		type(signIn, R.id.password_edit_text, password);
		click(signIn, R.id.sign_in_button);
		return signIn;
	}

	/** Waits for a social sign-in of the sign-up screen to open the next screen. */
	private static Intent awaitNextScreen(final Activity from) {
		// peek leaves the intent queued, so the second peek returns the same intent.
		await("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).peekNextStartedActivity();
	}

	/** Stands in for a crop app: an activity that answers PhotoTaking's crop intent. */
	static void installCropApp() throws Exception {
		ComponentName crop = new ComponentName("com.example.crop", "com.example.crop.CropActivity");
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// With this activity and filter in place, the package manager resolves an implicit intent
		// with the crop action and an image type to this activity.
		pm.addActivityIfNotPresent(crop);
		IntentFilter filter = new IntentFilter("com.android.camera.action.CROP");
		filter.addDataType("image/*");
		pm.addIntentFilterForActivity(crop, filter);
	}

	/** The crop app, started for request 144, answers with a square picture. */
	static void cropAnswers(Activity from) {
		IntentForResult crop = shadowOf(from).getNextStartedActivityForResult();
		// Asserting the request code ties the answer to the crop request; the bitmap goes back in
		// the data extra of an OK result.
		assertEquals(144, crop.requestCode);
		Bitmap square = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(from).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", square));
	}

	/** Takes a photo with the camera from the sign-up screen's picture; the crop app is asked next. */
	private static void cameraPhoto(SignUpActivity signUp) throws Exception {
		installCropApp();
		click(signUp, R.id.circle_img);
		// Tapping the picture opens a dialog; its gallery_btn control starts an activity for
		// result, which is then answered with an empty OK intent.
		ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
		Intent camera = shadowOf(signUp).getNextStartedActivityForResult().intent;
		shadowOf(signUp).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	/** Fills the sign-up form but for the last name, and taps sign up. */
	private static void signUpAs(Activity signUp, String name, String email, String location, String password, String again) {
		type(signUp, R.id.name_edit_text, name);
		type(signUp, R.id.email_edit_text, email);
		type(signUp, R.id.location_edit_text, location);
		type(signUp, R.id.password_edit_text, password);
		type(signUp, R.id.conform_password_edit_text, again);
		click(signUp, R.id.sign_up);
	}

	@Test
	public void signUpChecksThenRegistersWithTheCameraPhoto() throws Exception {
		SignInActivity signIn = fromMenuHeader(SignInActivity.class);
		click(signIn, R.id.sign_up_text);
		SignUpActivity signUp = next(signIn, SignUpActivity.class);
		// signUpAs leaves the last name alone, so it is typed here first.
		type(signUp, R.id.lname_edit_text, "Gupta");
		// The two passwords differ in their last digit, so the match toast is expected.
		signUpAs(signUp, "Sunita", "sunita@example.org", "Janpath", "sunita123", "sunita124");
		assertEquals(signUp.getString(R.string.match), ShadowToast.getTextOfLatestToast());

		// a camera photo, squared by the crop app
		cameraPhoto(signUp);
		cropAnswers(signUp);
		ImageView shown = (ImageView) signUp.findViewById(R.id.circle_img);
		assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

		// Only the passwords are typed again; name, email and location keep the values from the
		// refused attempt.
		type(signUp, R.id.password_edit_text, "sunita123");
		type(signUp, R.id.conform_password_edit_text, "sunita123");
		click(signUp, R.id.sign_up);
		await("registered", () -> prefs().getIsLogin());
		// Registering finishes both the sign-up screen and the sign-in screen that opened it.
		assertTrue(signUp.isFinishing());
		assertTrue(signIn.isFinishing());
		assertEquals("sunita@example.org", prefs().getEmail());
		// The image value is also the failure message, so a wrong path appears in the report.
		assertTrue(prefs().getImage(), prefs().getImage().contains("/uploads/"));
	}

	@Test
	public void cropWithoutAPictureSaysSoAndSignUpGoesOnWithout() throws Exception {
		SignUpActivity signUp = signUpScreen();
		cameraPhoto(signUp);
		// a crop app that answers with the picture's address only
		IntentForResult crop = shadowOf(signUp).getNextStartedActivityForResult();
		// This answer carries an output extra but no data bitmap, which the screen reports with
		// the photo_not_saved toast.
		shadowOf(signUp).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output", "content://crop/1"));
		assertEquals(signUp.getString(R.string.photo_not_saved), ShadowToast.getTextOfLatestToast());
		// Registration still goes through with the rest of the form, without a photo.
		signUpAs(signUp, "Kiran", "kiran@example.org", "Gole Market", "kiran1234", "kiran1234");
		await("registered", () -> prefs().getIsLogin());
		assertEquals("kiran@example.org", prefs().getEmail());
	}

	@Test
	public void signUpScreenAsksForTheDeviceTokenOnlyWhileShown() throws Exception {
		ActivityController<SignUpActivity> screen = Robolectric.buildActivity(SignUpActivity.class).setup();
		// Pausing straight after setup means that a token arriving while the screen is paused must
		// not be stored.
		screen.pause();
		// the retry 2 s after the first registration would store its token
		Thread.sleep(3000);
		assertEquals("", prefs().getdeviceToken());
		screen.resume();
		// After resuming, registration stores a token, so the preference becomes non-empty.
		await("device token", () -> !prefs().getdeviceToken().isEmpty());
	}

	@Test
	public void signInShowsTheServersRefusalThenSignsIn() {
		SignInActivity signIn = signInWith(fromMenuHeader(SignInActivity.class), "asha@example.org", "not-her-password");
		// The refusal text is the server's own message, shown as a toast.
		awaitToast("Invalid email or password");
		assertFalse(prefs().getIsLogin());
		// The screen stays open, so the same fields can be used for another try.
		assertFalse(signIn.isFinishing());

		// Only the password is typed again; the email typed by signInWith is still in its field.
		type(signIn, R.id.password_edit_text, "asha123");
		click(signIn, R.id.sign_in_button);
		await("signed in", () -> prefs().getIsLogin());
		// User id 1 is the account this email has in the server's data.
		assertEquals("1", prefs().getUserId());
		// A successful sign-in starts HomeActivity and finishes the sign-in screen.
		assertEquals(HomeActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
		assertTrue(signIn.isFinishing());
	}

	@Test
	public void forgotPasswordSendsANewPasswordThatSignsIn() {
		SignInActivity signIn = fromMenuHeader(SignInActivity.class);
		click(signIn, R.id.forgot_password_text);
		// With the email field empty, the tap only shows the please_email toast.
		assertEquals(signIn.getString(R.string.please_email), ShadowToast.getTextOfLatestToast());
		type(signIn, R.id.email_edit_text, "ravi@example.org");
		click(signIn, R.id.forgot_password_text);
		await("reply", () -> ShadowToast.getTextOfLatestToast().startsWith("Your new password is "));
		// The new password is whatever follows the fixed prefix of the toast.
		String password = ShadowToast.getTextOfLatestToast().substring("Your new password is ".length());
		// Resetting the password does not sign the user in.
		assertFalse(prefs().getIsLogin());

		signIn("ravi@example.org", password);
		assertEquals("2", prefs().getUserId());
	}

	@Test
	public void facebookAccountKnownToTheServiceSignsIn() {
		SignUpActivity signUp = signUpScreen();
		// The default Facebook account is one the server knows, so the tap leads straight to
		// HomeActivity as user 3.
		click(signUp, R.id.btn_facebook);
		Intent home = awaitNextScreen(signUp);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(prefs().getIsLogin());
		assertEquals("3", prefs().getUserId());
	}

	@Test
	public void unknownFacebookAccountOpensTheSignUpFormFilledIn() {
		// The system property selects an account the server does not know. It is cleared in
		// finally, so later tests in the same JVM get the default again even when an assertion
		// fails.
		System.setProperty("facebook.login.id", "fb-2002");
		try {
			SignUpActivity signUp = signUpScreen();
			click(signUp, R.id.btn_facebook);
			// The sign-up screen starts a second sign-up screen whose intent fills the form;
			// building it shows the filled fields.
			SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, awaitNextScreen(signUp)).setup().get();
			assertFalse(prefs().getIsLogin());
			assertEquals("Neha Kapoor", text(form, R.id.name_edit_text));
			assertEquals("neha@example.org", text(form, R.id.email_edit_text));
			assertEquals("Dwarka", text(form, R.id.location_edit_text));
		} finally {
			System.clearProperty("facebook.login.id");
		}
	}

	/**
	 * Waits for TwitterApps' authorization dialog and completes it as the browser would: the stand-in's
	 * authorization page (for the account, or its first one) redirects to the callback, which is given to
	 * the dialog's WebViewClient.
	 */
	private static void authorizeOnTwitter(String screenName) throws Exception {
		// The dialog check comes first because webView reads the latest dialog without checking it
		// for null.
		await("authorization page", () -> ShadowDialog.getLatestDialog() != null && webView() != null);
		WebView web = webView();
		String page = shadowOf(web).getLastLoadedUrl() + (screenName == null ? "" : "&screen_name=" + screenName);
		HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
		// Redirects are not followed, so the 302 status and its Location header can be read here.
		connection.setInstanceFollowRedirects(false);
		assertEquals(302, connection.getResponseCode());
		// The callback URL is given to the dialog's WebViewClient, which must claim it by
		// returning true, just as it would when a browser hands the URL over.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, connection.getHeaderField("Location")));
	}

	private static WebView webView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		// Null while the dialog's content is not yet a WebView, so the wait in authorizeOnTwitter
		// keeps polling.
		return content != null && content.getChildAt(0) instanceof WebView ? (WebView) content.getChildAt(0) : null;
	}

	@Test
	public void twitterAccountKnownToTheServiceSignsIn() throws Exception {
		SignUpActivity signUp = signUpScreen();
		click(signUp, R.id.btn_twitter);
		// With null, the page uses its first account, which the server knows as user 4.
		authorizeOnTwitter(null);
		Intent home = awaitNextScreen(signUp);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("4", prefs().getUserId());
		// The Twitter session is kept in its own preferences file (mode 0 is private); an
		// access_token entry shows the session was saved.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("twitter_session", 0).contains("access_token"));
	}

	@Test
	public void unknownTwitterAccountOpensTheSignUpFormFilledIn() throws Exception {
		SignUpActivity signUp = signUpScreen();
		click(signUp, R.id.btn_twitter);
		// The server has no user with this screen name, so the sign-up form opens instead of home.
		authorizeOnTwitter("vikram_rao");
		SignUpActivity form = Robolectric.buildActivity(SignUpActivity.class, awaitNextScreen(signUp)).setup().get();
		assertFalse(prefs().getIsLogin());
		// The form's name field is filled with the Twitter screen name.
		assertEquals("vikram_rao", text(form, R.id.name_edit_text));
		assertEquals("Saket", text(form, R.id.location_edit_text));
	}

	@Test
	public void profileUpdateChecksThenShowsTheNewValues() throws Exception {
		signIn("asha@example.org", "asha123");
		// the device's GCM registration id, kept as the sign-up screen keeps it
		prefs().setdeviceToken("APA91-asha-phone");
		ProfileActivity profile = fromMenuHeader(ProfileActivity.class);
		assertEquals("Connaught Place", text(profile, R.id.location_edit_text));
		// The change control reveals the drop-down entries; update_drop_down then starts
		// UpdateProfile for a result.
		click(profile, R.id.change);
		click(profile, R.id.update_drop_down);
		Intent toUpdate = shadowOf(profile).getNextStartedActivityForResult().intent;
		UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class, toUpdate).setup().get();
		assertEquals("Asha", text(update, R.id.name_edit_text));
		// A location made of a single space is refused as empty.
		type(update, R.id.location_edit_text, " ");
		click(update, R.id.update_button);
		assertEquals(update.getString(R.string.please_location), ShadowToast.getTextOfLatestToast());

		type(update, R.id.location_edit_text, "Chanakyapuri");
		click(update, R.id.update_button);
		await("updated", update::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
		// Robolectric does not pass results between separately built activities, so the OK result
		// is handed to the profile screen by hand with the original intent.
		shadowOf(profile).receiveResult(toUpdate, Activity.RESULT_OK, null);
		assertEquals("Chanakyapuri", text(profile, R.id.location_edit_text));
		assertEquals("APA91-asha-phone", server.user("1").getString("user_devicetoken"));

		// a camera photo that comes back to the profile screen is cropped and shown
		installCropApp();
		// The profile's result handler is called directly with request 137 and an empty OK intent;
		// the screen then asks the crop app, which answers as in sign-up.
		profile.onActivityResult(137, Activity.RESULT_OK, new Intent());
		cropAnswers(profile);
		ImageView shown = (ImageView) profile.findViewById(R.id.circle_img);
		assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void changedPasswordSignsInAndTheOldOneNoLonger() {
		signIn("meera@example.org", "meera123");
		ProfileActivity profile = fromMenuHeader(ProfileActivity.class);
		click(profile, R.id.change);
		click(profile, R.id.change_password_drop);
		ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
		// The current password first, then two new ones that differ.
		type(change, R.id.passcode_edit_text, "meera123");
		type(change, R.id.new_password_edit_text, "meera-new1");
		type(change, R.id.conform_password_edit_text, "meera-new2");
		click(change, R.id.update_password_button);
		assertEquals(change.getString(R.string.match), ShadowToast.getTextOfLatestToast());
		// Resetting means the next assertion proves a second toast was shown, not the first one
		// left over.
		ShadowToast.reset();
		type(change, R.id.new_password_edit_text, "meera-new1");
		// The two entries differ only in letter case and are still refused.
		type(change, R.id.conform_password_edit_text, "MEERA-NEW1");
		click(change, R.id.update_password_button);
		assertEquals(change.getString(R.string.match), ShadowToast.getTextOfLatestToast());

		type(change, R.id.new_password_edit_text, "meera-new1");
		type(change, R.id.conform_password_edit_text, "meera-new1");
		click(change, R.id.update_password_button);
		await("changed", change::isFinishing);

		// signed in still, so the sign-in screen is opened directly
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		signInWith(signIn, "meera@example.org", "meera123");
		// The server now refuses the old password.
		awaitToast("Invalid email or password");
		signInWith(signIn, "meera@example.org", "meera-new1");
		// The new password signs in, which finishes the screen.
		await("signed in again", signIn::isFinishing);
	}
}
