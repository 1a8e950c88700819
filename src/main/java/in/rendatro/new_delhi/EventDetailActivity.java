/*
 * Displays one event and lets a signed-in user answer yes, no or maybe. A tap goes through
 * onAttendClick, which sends "eventattende" via send. NetworkCall then calls
 * HandleEventAttendeStatusResponse, which stores the accepted choice, sets the result and requests
 * "eventdetail". That reply reaches HandleEventDetailResponse, which replaces mEventBean and
 * redraws through showEvent. The static helpers take the context and the callback object as
 * separate arguments, so they are not tied to this screen.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.EventAttendedBean;
import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;

import org.json.JSONObject;

/**
 * One event (extra "eventBean", as "eventdetail" returned it) with its attendees. A new attend
 * choice is sent with "eventattende"; once accepted the event is fetched again for the attendee
 * list, and the result carries the event back to the events screen.
 */
public class EventDetailActivity extends Activity implements View.OnClickListener {
	/**
	 * The event on screen; replaced whole when an eventdetail reply succeeds, and carried back in
	 * the result intent.
	 */
	private EventBean mEventBean;
	/**
	 * The three answer buttons; their backgrounds mark the stored choice.
	 */
	private ImageView imgYes, imgNo, imgMayBe;
	private LinearLayout layAttendees;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_detail);
		// Shared placeholder and caching options for attendee photos, built once by the
		// application class.
		options = ((MeenakshiLekhiApplication) getApplication()).getGalleryImageDisplayOptions();
		mEventBean = (EventBean) getIntent().getSerializableExtra("eventBean");
		imgYes = (ImageView) findViewById(R.id.img1);
		imgNo = (ImageView) findViewById(R.id.img2);
		imgMayBe = (ImageView) findViewById(R.id.img3);
		layAttendees = (LinearLayout) findViewById(R.id.lay_attendees);
		imgYes.setOnClickListener(this);
		imgNo.setOnClickListener(this);
		imgMayBe.setOnClickListener(this);
		findViewById(R.id.bckButton).setOnClickListener(this);
		showEvent();
	}

	private void showEvent() {
		((TextView) findViewById(R.id.event_title)).setText(mEventBean.getEventtitle());
		((TextView) findViewById(R.id.event_date)).setText(mEventBean.getDate() + " " + mEventBean.getMonth());
		((TextView) findViewById(R.id.txv_time)).setText(mEventBean.getEventTime());
		((TextView) findViewById(R.id.event_location)).setText(mEventBean.getEventLocation());
		((TextView) findViewById(R.id.event_desc)).setText(mEventBean.getEventDesc());
		showAttendStatus(mEventBean.getEventStatus(), imgYes, imgNo, imgMayBe);

		((TextView) findViewById(R.id.txv_attendees)).setText(getResources().getString(
				R.string.attendees, mEventBean.getmEventBean().size()));
		// Cleared first because showEvent runs again after every refetch; without this the
		// attendee rows would be added twice.
		layAttendees.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		for (EventAttendedBean attendee : mEventBean.getmEventBean()) {
			// Inflated against layAttendees for its layout params but not attached, then added by
			// hand below.
			View row = inflater.inflate(R.layout.inflate_attendee, layAttendees, false);
			((TextView) row.findViewById(R.id.txv_attendee_name)).setText(attendee.getUserName());
			// Attendee image names are relative, so the base images URL is put in front.
			ImageLoader.getInstance().displayImage(Constants.IMAGES_URL + attendee.getUserImage(),
					(ImageView) row.findViewById(R.id.img_attendee), options);
			layAttendees.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bckButton) {
			onBackPressed();
		} else {
			// img1 maps to 1, img2 to 2 and any other view to 3; only the three buttons and back
			// are wired, so the fallback means maybe.
			int status = v.getId() == R.id.img1 ? 1 : v.getId() == R.id.img2 ? 2 : 3;
			// This activity is both the context and the callback target, so the reply comes back
			// here; the bean's extraInt is passed on as the index.
			onAttendClick(this, this, mEventBean.getExtraInt(), mEventBean, status);
		}
	}

	public void HandleEventAttendeStatusResponse(CommonBean mCommonBean) {
		// error_code 1 means the server accepted the choice; any other code only shows the
		// server's message.
		if (mCommonBean.getError_code() == 1) {
			// extra holds the accepted choice, e.g. "3" after tapping maybe, and becomes the
			// stored status.
			mEventBean.setEventStatus(mCommonBean.getExtra());
			showAttendStatus(mEventBean.getEventStatus(), imgYes, imgNo, imgMayBe);
			setResult(RESULT_OK, new Intent().putExtra("eventBean", mEventBean));
			// The attendee list changes with the choice, so the event is fetched again.
			eventDetailWS(this, this, mEventBean.getExtraInt(), mEventBean.getEventId());
		}
		// Shown on success and on failure alike.
		ToastUtils.showToast(this, "" + mCommonBean.getResponse_string(), 2000);
	}

	public void HandleEventDetailResponse(EventBean eventBean) {
		// On failure the current event stays on screen and only a toast is shown.
		if (eventBean.getError_code() == 1) {
			mEventBean = eventBean;
			showEvent();
		} else {
			ToastUtils.showToast(this, "" + eventBean.getResponse_string(), 2000);
		}
	}

	/**
	 * Status "1", "2" and "3" are yes, no and maybe; the chosen button gets its clicked
	 * background, as in EventAdapter.
	 */
	public static void showAttendStatus(String status, ImageView yes, ImageView no, ImageView maybe) {
		yes.setBackgroundResource("1".equals(status) ? R.drawable.check_clicked : R.drawable.check_unclicked);
		no.setBackgroundResource("2".equals(status) ? R.drawable.close_clicked : R.drawable.close_unclicked);
		maybe.setBackgroundResource("3".equals(status) ? R.drawable.question_clicked : R.drawable.question_unclicked);
	}

	/**
	 * The checks EventAdapter makes before a choice is sent: signed-out users go to sign-in, and
	 * the choice already made is only pointed out.
	 */
	public static void onAttendClick(Context context, Object caller, int index, EventBean bean, int status) {
		// Sign-in is checked first: a signed-out user is sent to sign in and nothing is requested.
		if (!new UserPrefrence(context).getIsLogin()) {
			context.startActivity(new Intent(context, SignInActivity.class));
		} else if (!TextUtils.isEmpty(bean.getEventStatus())
				&& bean.getEventStatus().equalsIgnoreCase("" + status)) {
			// Example: a stored status of "2" and a tap on no (2) end here without a request; an
			// empty or null status never matches.
			ToastUtils.showToast(context, "you are already selected this option ", 2000);
		} else {
			// Only a changed choice reaches the server.
			eventAttendWS(context, caller, index, bean.getEventId(), status);
		}
	}

	/**
	 * Sends "eventattende"; the answer goes to caller's HandleEventAttendeStatusResponse with
	 * index in extraInt and the accepted choice in extra.
	 */
	public static void eventAttendWS(Context context, Object caller, int index, String eventId, int status) {
		// Offline: a toast and no request, so no handler is ever called.
		if (!NetworkUtils.isInternetOn(context)) {
			ToastUtils.showToast(context, R.string.internet_error, 2000);
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("event_id", eventId);
			// The status is sent as a string, e.g. 2 becomes "2".
			data.put("event_attend_status", "" + status);
			send(context, caller, "eventattende", index, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends "eventdetail"; the event and its attendees go to caller's HandleEventDetailResponse
	 * with index in extraInt.
	 */
	public static void eventDetailWS(Context context, Object caller, int index, String eventId) {
		if (!NetworkUtils.isInternetOn(context)) {
			ToastUtils.showToast(context, R.string.internet_error, 2000);
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("event_id", eventId);
			send(context, caller, "eventdetail", index, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void send(Context context, Object caller, String method, int index, JSONObject data) throws Exception {
		RequestBean requestBean = new RequestBean();
		requestBean.setActivity(context);
		requestBean.setCallingClassObject(caller);
		requestBean.setMethodName(method);
		requestBean.setLoadingMessage(context.getResources().getString(R.string.loading));
		requestBean.setLoader(true);
		requestBean.setExtra(Integer.valueOf(index));
		// Logged before the access key and user_id are added, so the log shows only the event
		// fields.
		Logger.error("####################" + method + " " + data.toString());
		data.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		// user_id is read from the stored preferences at send time.
		data.put("user_id", new UserPrefrence(context).getUserId());
		requestBean.setJsonObject(data);
		new NetworkCall(requestBean).execute("");
	}
}
