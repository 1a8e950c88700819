/*
 * Displays one notification and, when online, sends "read_msg" with status "1" for it. The reply
 * arrives in ReadMsgResponse, which only sets RESULT_OK; the screen itself never changes after it
 * loads.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.MessageListBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one notification message (extra "DATA") and marks it read, so the list reloads and the
 * unread counter drops when this screen closes.
 */
public class NotificationDetail extends Activity {
	/**
	 * The message from the list; only its text, time and id are used.
	 */
	private MessageListBean mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_detail);
		mMessage = (MessageListBean) getIntent().getSerializableExtra("DATA");
		((TextView) findViewById(R.id.txv_message)).setText(mMessage.getMessage());
		((TextView) findViewById(R.id.txv_time)).setText(mMessage.getCreated_on());
		// Offline the message is still shown but not marked read, so no RESULT_OK is set.
		if (NetworkUtils.isInternetOn(this)) {
			readMessageWS();
		} else {
			ToastUtils.showToast(this, R.string.internet_error, 2000);
		}
	}

	private void readMessageWS() {
		try {
			RequestBean request = new RequestBean();
			request.setActivity(this);
			request.setMethodName("read_msg");
			request.setLoadingMessage(getResources().getString(R.string.loading));
			// No progress dialog, because the message is already on screen.
			request.setLoader(false);
			JSONObject obj = new JSONObject();
			obj.put("user_id", new UserPrefrence(this).getUserId());
			obj.put("message_id", mMessage.getMsgId());
			obj.put("status", "1");
			obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			request.setJsonObject(obj);
			new NetworkCall(request).execute("");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void ReadMsgResponse(CommonBean commonBean) {
		// RESULT_OK makes NotificationFragment fetch the list again, which also stores the new
		// unread count.
		if (commonBean.getError_code() == 1) {
			// On failure the result stays cancelled and nothing is shown.
			setResult(RESULT_OK);
		}
	}
}
