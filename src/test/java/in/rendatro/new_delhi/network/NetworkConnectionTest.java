/*
 * Checks that when the password-change request loses its connection without any reply,
 * ChangePasswordActivity shows the internet error toast and stays open. The handler is added to
 * the shared test server only for this test. It is removed in finally, even when the wait or the
 * assertion fails, so the path does not keep dropping connections for later tests.
 */
package in.rendatro.new_delhi.network;

import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import in.rendatro.new_delhi.AppTestBase;
import in.rendatro.new_delhi.ChangePasswordActivity;
import in.rendatro.new_delhi.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NetworkConnectionTest extends AppTestBase {

	@Test
	public void droppedConnectionShowsTheInternetError() throws Exception {
		// The service drops the connection without an answer.
		HttpContext drop = server.http().createContext("/service/user/changepassword",
				new HttpHandler() {
					@Override
					public void handle(HttpExchange exchange) {
						// Closing before sendResponseHeaders ends the connection with no status
						// line, so the client sees an I/O failure rather than an HTTP error code.
						exchange.close();
					}
				});
		try {
			ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
			((EditText) activity.findViewById(R.id.passcode_edit_text)).setText("asha1234");
			((EditText) activity.findViewById(R.id.new_password_edit_text)).setText("newpass99");
			((EditText) activity.findViewById(R.id.conform_password_edit_text)).setText("newpass99");
			activity.findViewById(R.id.update_password_button).performClick();
			final String error = activity.getString(R.string.internet_error);
			await("internet error toast", new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return error.equals(ShadowToast.getTextOfLatestToast());
				}
			});
			assertFalse(activity.isFinishing());
		} finally {
			server.http().removeContext(drop);
		}
	}
}
