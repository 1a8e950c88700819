/*
 * Walks the app from its launcher through splash, banner, home, side menu, sign-in and the
 * signed-in home, and writes a PNG of each screen. Robolectric starts no activities itself, so
 * each next screen is built by hand from the intent the previous one recorded. The main looper
 * runs only when idled. Fixed idles let scheduled work run, and the polling loops idle and sleep
 * in 50 ms turns until server data arrives or 20 s pass.
 */
package in.rendatro.new_delhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import in.rendatro.new_delhi.prefs.UserPrefrence;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not part of the suite: starts the app from its launcher against a server started separately (the
 * addresses come from -Dportal.url, -Dtwitter.api.url, -Dfacebook.graph.url, -Dimages.url and
 * -Dapp.portal.url) and saves a PNG of each screen it shows under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

	private static final File SCREENS = new File("target/screens");

	@Test
	public void run() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		save(splash, "1-splash");
		// Advancing the looper clock two seconds runs whatever the splash scheduled in that span,
		// so the activity it starts is recorded and can be read back on the next line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();

		// Built from the splash's own intent, so home gets whatever extras the splash put in; the
		// same intent is reused later for the signed-in home.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		Intent bannerIntent = shadowOf(home).getNextStartedActivity();
		Activity banner = Robolectric.buildActivity(BannerActivity.class, bannerIntent).setup().get();
		save(banner, "2-banner");
		banner.findViewById(R.id.banner_img).performClick();

		ListView issues = (ListView) home.findViewById(R.id.home_issues);
		ListView events = (ListView) home.findViewById(R.id.home_content).findViewById(android.R.id.list);
		// Both lists fill from server replies, so the loop keeps idling until each has at least
		// one row or 20 s pass; on timeout the screen is saved anyway, possibly empty.
		long end = System.currentTimeMillis() + 20000;
		while ((issues.getCount() == 0 || events.getCount() == 0) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		save(home, "3-home");
		home.findViewById(R.id.btn_menu).performClick();
		save(home, "4-menu");

		// Signed in, the menu shows the unread counter and the log out entry.
		SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) signIn.findViewById(R.id.email_edit_text)).setText("asha@example.org");
		((EditText) signIn.findViewById(R.id.password_edit_text)).setText("asha123");
		signIn.findViewById(R.id.sign_in_button).performClick();
		UserPrefrence prefs = new UserPrefrence(signIn);
		idleUntil(end(), prefs, 1);
		home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// Waits until a non-zero unread count is stored; a stored count of zero keeps this wait
		// going for its full 20 s.
		idleUntil(end(), prefs, 2);
		home.findViewById(R.id.btn_menu).performClick();
		save(home, "5-menu-signed-in");
	}

	private static long end() {
		return System.currentTimeMillis() + 20000;
	}

	/** Runs the main looper until signed in (step 1) or the unread count is stored (step 2). */
	private static void idleUntil(long end, UserPrefrence prefs, int step) throws InterruptedException {
		while ((step == 1 ? !prefs.getIsLogin() : prefs.getUnreadMessageCount() == 0) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		View view = activity.getWindow().getDecorView();
		// Measuring at the decor view's current size with EXACTLY and laying it out at 0,0 gives
		// every view its final position before drawing; with the Config's 360x640 dp at hdpi
		// (1.5x), the bitmap is 540x960 px.
		view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getWidth(), view.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		SCREENS.mkdirs();
		OutputStream out = new FileOutputStream(new File(SCREENS, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
