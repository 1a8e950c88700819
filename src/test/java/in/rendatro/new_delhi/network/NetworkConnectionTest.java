package in.rendatro.new_delhi.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import in.rendatro.new_delhi.AppTestBase;
import in.rendatro.new_delhi.ChangePasswordActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.CategoryBean;
import in.rendatro.new_delhi.db.DatabaseHelper;
import in.rendatro.new_delhi.parser.MeenakshiLekhiParser;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NetworkConnectionTest extends AppTestBase {

	@Test
	public void droppedConnectionShowsTheInternetError() throws Exception {
		// The service drops the connection without an answer.
		HttpContext drop = server.http().createContext("/service/user/changepassword",
				new HttpHandler() {
					@Override
					public void handle(HttpExchange exchange) {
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

	@Test
	public void newCategoryListReplacesTheStoredOne() {
		MeenakshiLekhiParser parser = new MeenakshiLekhiParser(RuntimeEnvironment.getApplication());
		parser.parseCategoryList(categories("{\"category_id\":\"1\",\"category_name\":\"Water\",\"status\":\"1\",\"count\":4},"
				+ "{\"category_id\":\"2\",\"category_name\":\"Roads\",\"status\":\"1\",\"count\":2}"));
		parser.parseCategoryList(categories("{\"category_id\":\"3\",\"category_name\":\"Electricity\",\"status\":\"1\",\"count\":7}"));

		List<CategoryBean> stored = new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllCategories();
		assertEquals(1, stored.size());
		assertEquals("3", stored.get(0).getCategoryId());
		assertEquals("Electricity", stored.get(0).getCategoryName());
		assertEquals(7, stored.get(0).getCategoryCount());
	}

	private static String categories(String items) {
		return "{\"status\":1,\"response_string\":\"ok\",\"data\":[" + items + "]}";
	}
}
