/*
 * Displays one poll's question, date and yes/no percentages and takes a vote. onClick checks
 * sign-in and connectivity. addPollingWS then sends "pollanswer" with this activity as the
 * callback target. HandlePollingAddedResponse copies the returned percentages into mPollingBean
 * and redraws them.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import in.rendatro.new_delhi.bean.PollingBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One poll from PollingFragment (extra "pollingBean"). A yes or no vote is sent like the list's
 * vote; an accepted one shows the server's new percentages and sets RESULT_OK so the list reloads.
 */
public class PollDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * The poll on screen; only its two percentages change after a vote.
	 */
	private PollingBean mPollingBean;
	private TextView txvYes, txvNo;
	private UserPrefrence mPreferences;
	/**
	 * Holds only the latest request.
	 */
	private NetworkCall networkCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poll_detail);
		mPreferences = new UserPrefrence(this);
		mPollingBean = (PollingBean) getIntent().getSerializableExtra("pollingBean");

		((TextView) findViewById(R.id.ques_txt)).setText(mPollingBean.getPollingQues());
		((TextView) findViewById(R.id.txv_time)).setText(mPollingBean.getPollingDate());
		txvYes = (TextView) findViewById(R.id.yes_percent);
		txvNo = (TextView) findViewById(R.id.no_percent);
		showPercentages();

		((ImageView) findViewById(R.id.yes)).setOnClickListener(this);
		((ImageView) findViewById(R.id.no)).setOnClickListener(this);
		findViewById(R.id.bckButton).setOnClickListener(this);
	}

	private void showPercentages() {
		// Percentages are shown as received, e.g. "60" becomes "60%".
		txvYes.setText(mPollingBean.getPollingYes() + "%");
		txvNo.setText(mPollingBean.getPollingNo() + "%");
	}

	@Override
	public void onClick(View v) {
		// Back returns before any vote check.
		if (v.getId() == R.id.bckButton) {
			onBackPressed();
			return;
		}
		// Yes sends option "1" and no sends "2", as in PollingAdapter.
		String answer = v.getId() == R.id.yes ? "1" : "2";
		// Sign-in is checked before connectivity; a signed-out user goes to sign in and nothing is
		// sent.
		if (mPreferences.getIsLogin()) {
			if (NetworkUtils.isInternetOn(this)) {
				try {
					addPollingWS(mPollingBean.getPollingId(), answer, mPreferences.getUserId());
				} catch (JSONException e) {
					// A JSON failure is only printed; no request or toast follows.
					e.printStackTrace();
				}
			} else {
				ToastUtils.showToast(this, R.string.internet_error, 2000);
			}
		} else {
			startActivity(new Intent(this, SignInActivity.class));
		}
	}

	private void addPollingWS(String pollingid, String answer, String userId) throws JSONException {
		RequestBean requestBean = new RequestBean();
		requestBean.setActivity(this);
		// Replies go to HandlePollingAddedResponse on this instance.
		requestBean.setCallingClassObject(PollDetailActivity.this);
		requestBean.setMethodName("pollanswer");
		requestBean.setLoadingMessage(getResources().getString(R.string.loading));
		requestBean.setLoader(true);

		JSONObject data = new JSONObject();
		data.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		data.put("polling_id", pollingid);
		data.put("user_id", userId);
		data.put("answer", answer);
		// log the request without the access key
		JSONObject logged = new JSONObject(data.toString());
		// The copy is parsed from the text of data, so removing the key leaves the body that is
		// sent untouched.
		logged.remove("service_access_key");
		Logger.error("####################" + logged.toString());
		requestBean.setJsonObject(data);
		networkCall = new NetworkCall(requestBean);
		networkCall.execute("");
	}

	public void HandlePollingAddedResponse(PollingBean mAddedBean) {
		if (mAddedBean.getError_code() == 1) {
			// Only the percentages are taken from the reply; the question, date and id stay as
			// they were received.
			mPollingBean.setPollingYes(mAddedBean.getPollingYes());
			mPollingBean.setPollingNo(mAddedBean.getPollingNo());
			showPercentages();
			// Tells PollingFragment to reload its list.
			setResult(RESULT_OK);
		}
		// The server's message is shown on success and on failure.
		ToastUtils.showToast(this, "" + mAddedBean.getResponse_string(), 2000);
	}
}
