/*
 * The server field is static and shared by every subclass in one Robolectric class loader. The
 * static initializer and the @BeforeClass method both call startServer, and its null check makes
 * every call after the first do nothing. Screens run on the main looper, which only advances when
 * await or awaitAnswers idles it from the test thread, so anything the app posts there waits for
 * those calls. holdBack can delay chosen service paths, so a test can look at a screen while its
 * request is still pending.
 */
package in.rendatro.new_delhi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import in.rendatro.new_delhi.prefs.UserPrefrence;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Base of the app's tests: the stand-in server on a free local port, with the app's address settings pointed
 * at it, and its store reloaded from stubs/server/data.json before every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	static {
		startServer();
	}

	/**
	 * Robolectric runs this (and so the static block above) before it creates the Application, so the
	 * addresses are set before any app class reads them. Once per Robolectric class loader.
	 */
	@BeforeClass
	public static void startServer() {
		if (server != null) {
			return;
		}
		try {
			// Port 0 lets the system pick a free port, which is read back with getPort.
			server = StubServer.start(0, new File("stubs/server/data.json"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Every address ends with a slash, so the app can append its paths directly.
		String base = "http://127.0.0.1:" + server.getPort() + "/";
		System.setProperty("portal.url", base);
		System.setProperty("twitter.api.url", base + "twitter/");
		System.setProperty("facebook.graph.url", base + "graph/");
		System.setProperty("images.url", base);
		System.setProperty("app.portal.url", base);
	}

	@Before
	public void resetServer() {
		// Reloading before each test stops one test's writes, such as a changed password, from
		// reaching the next test.
		server.reset();
	}

	/** Runs the main looper until done answers true; fails after 20 s. */
	protected static void await(String what, Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				// Idling runs everything posted to the main looper, such as request results,
				// before each check.
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					// fail throws an AssertionError, which is not an Exception, so it passes
					// through the catch below unchanged.
					fail("Timed out waiting for " + what);
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			// Exceptions from the check or from an interrupted sleep are rethrown as failures
			// labelled with what was being awaited.
			throw new AssertionError(what, e);
		}
	}

	/** Holds the answers to this service path back until the latch is counted down; remove the context after. */
	protected static HttpContext holdBack(String path, final CountDownLatch hold) {
		// The HTTP server sends a request to the context with the longest matching path prefix, so
		// this context takes over that path from the server's own handling; a second context with
		// the same path is refused, hence the removal afterwards.
		return server.http().createContext(path, exchange -> {
			try {
				// After 20 s the answer is sent anyway, because the result of await is not
				// checked.
				hold.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			server.handle(exchange);
		});
	}

	/** Waits until every request made so far has answered and the answers have reached the screens. */
	protected static void awaitAnswers() throws InterruptedException {
		final CountDownLatch answered = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this count-down runs only
		// after every task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
		if (!answered.await(20, TimeUnit.SECONDS)) {
			fail("Timed out waiting for the answers");
		}
		// Idling then delivers those tasks' results to the screens on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Signs in through SignInActivity's own request and waits until the preferences say signed in. */
	protected static void signIn(String email, String password) {
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.email_edit_text)).setText(email);
		((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
		activity.findViewById(R.id.sign_in_button).performClick();
		await("sign-in of " + email, new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return new UserPrefrence(RuntimeEnvironment.getApplication()).getIsLogin();
			}
		});
	}
}
