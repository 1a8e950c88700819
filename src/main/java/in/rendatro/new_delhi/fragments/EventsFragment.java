/*
 * Events section: it owns the event list, pages through "eventlist", and swaps between a list
 * child and a map child that both draw that same list. Each page request carries the current page
 * number; its answer appends rows and calls refreshTab on whichever child is shown, and a full
 * page lets the list's last row ask for the next one. Attend choices made in either child or in
 * the detail screen come back here as a row index and are written into the list.
 */
package in.rendatro.new_delhi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.rendatro.new_delhi.EventDetailActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.bean.Events;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pages through "eventlist" and shows the events as a list (tab 1) or on a map (tab 2). Both
 * child fragments show this fragment's list, so a page or a new attend choice shows in either.
 */
public class EventsFragment extends BaseFragment {
	/**
	 * 0 means no tab yet, so the first setSelected(1) always builds the list child.
	 */
	private int currentSelectedFrag = 0;
	private Fragment mFragment;
	private TextView btnList, btnMap;
	private String LOADED_FRAGMENT_TAG;
	private UserPrefrence mPreferences;
	private List<EventBean> mEventList = new ArrayList<EventBean>();
	/**
	 * Page number of the next request; it stays at 0 until the first page is accepted.
	 */
	public int nextPageNum = 0;
	/**
	 * True only while the last accepted page was full and no further request is out.
	 */
	private boolean shouldLoadMore = false;
	private NetworkCall networkCall;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mPreferences = getBaseActivity().getUserPref();
		View v = inflater.inflate(R.layout.frag_events, container, false);
		btnList = (TextView) v.findViewById(R.id.btnList);
		btnMap = (TextView) v.findViewById(R.id.btnMap);
		btnList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelected(1);
			}
		});
		btnMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setSelected(2);
			}
		});
		// The fragment object can outlive its view, so paging state and rows are reset before the
		// first page is requested again.
		nextPageNum = 0;
		shouldLoadMore = false;
		mEventList.clear();
		currentSelectedFrag = 0;
		setSelected(1);

		if (NetworkUtils.isInternetOn(getActivity())) {
			eventListWS();
		} else {
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		}
		return v;
	}

	private void setSelected(int tabIndex) {
		// Tapping the tab already shown does nothing, and every switch builds a new child.
		if (currentSelectedFrag != tabIndex) {
			TextView selected = tabIndex == 1 ? btnList : btnMap;
			TextView other = tabIndex == 1 ? btnMap : btnList;
			selected.setBackgroundResource(R.drawable.event_btn_tab_selctor);
			selected.setTextColor(getResources().getColor(R.color.event_selected_color));
			other.setBackgroundColor(getResources().getColor(R.color.transparent));
			other.setTextColor(getResources().getColor(R.color.event_unselected_color));

			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			if (tabIndex == 1) {
				mFragment = new EventListFragment();
				LOADED_FRAGMENT_TAG = "EventListFragment";
			} else {
				mFragment = new EventMapFragment();
				LOADED_FRAGMENT_TAG = "EventMapFragment";
			}
			ft.replace(R.id.fl_fragContainer, mFragment, LOADED_FRAGMENT_TAG);
			ft.commit();
			// Runs the replace now rather than later, so mFragment is the child in the container
			// when this returns.
			getChildFragmentManager().executePendingTransactions();
			currentSelectedFrag = tabIndex;
		}
	}

	public List<EventBean> getEventList() {
		return mEventList;
	}

	private void eventListWS() {
		try {
			RequestBean requestBean = new RequestBean();
			requestBean.setActivity(getActivity());
			requestBean.setCallingClassObject(EventsFragment.this);
			requestBean.setMethodName("eventlist");
			requestBean.setLoadingMessage(getResources().getString(R.string.loading));
			// The loading dialog shows only for the first page; later pages load without it.
			requestBean.setLoader(nextPageNum == 0);

			JSONObject data = new JSONObject();
			data.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			data.put("user_id", mPreferences.getUserId());
			// The page number is sent as a string, for example "2" for the third page.
			data.put("page_id", "" + nextPageNum);
			Logger.error("####################page " + nextPageNum);
			requestBean.setJsonObject(data);
			networkCall = new NetworkCall(requestBean);
			networkCall.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void HandleEventResponse(Events mEvents) {
		if (mEvents.getError_code() == 1) {
			// The page number advances only when a page is accepted.
			nextPageNum++;
			// Rows are appended, not replaced, so the shared list grows page by page; for example,
			// a page of 10 rows keeps paging on, and a page of 7 ends it.
			mEventList.addAll(mEvents.getmEventBean());
			// A full page of 10 means more may follow.
			shouldLoadMore = mEvents.getmEventBean().size() == 10;
			refreshTab();
		} else if (mEvents.getResponse_string().equalsIgnoreCase("Data not found")) {
			// Here, and on any other failure, shouldLoadMore ends false, so no further page is
			// requested until the view is rebuilt.
			shouldLoadMore = false;
			ToastUtils.showToast(getActivity(), "" + mEvents.getResponse_string(), 2000);
		}
	}

	/**
	 * Asked by the list when its last row is bound; a page is requested only after a full one
	 * has arrived, and only once until it answers.
	 */
	public void fetchMoreEvents() {
		if (shouldLoadMore && NetworkUtils.isInternetOn(getActivity())) {
			// Cleared before the call, so repeated binds of the last row send one request; the
			// answer sets it again.
			shouldLoadMore = false;
			eventListWS();
		}
	}

	private void refreshTab() {
		// Only the child now shown is told; the other is rebuilt from the list when its tab is
		// chosen.
		if (mFragment instanceof EventListFragment) {
			((EventListFragment) mFragment).refresh();
		} else if (mFragment instanceof EventMapFragment) {
			((EventMapFragment) mFragment).refresh();
		}
	}

	/**
	 * An accepted "eventattende" answer carries the row in extraInt and the new choice in extra.
	 */
	public void onAttendStatusResponse(CommonBean mCommonBean) {
		if (mCommonBean.getError_code() == 1) {
			// extraInt must index mEventList; the new choice is stored on that row and drawn by
			// both tabs.
			mEventList.get(mCommonBean.getExtraInt()).setEventStatus(mCommonBean.getExtra());
			refreshTab();
		}
		// The service's message shows whether or not the choice was accepted.
		ToastUtils.showToast(getActivity(), "" + mCommonBean.getResponse_string(), 2000);
	}

	/**
	 * Opens the event that "eventdetail" returned; started from here, not from the tab, so that
	 * the result comes back to this fragment.
	 */
	public void openEventDetail(EventBean mEventBean) {
		if (mEventBean.getError_code() == 1) {
			Intent intent = new Intent(getActivity(), EventDetailActivity.class);
			intent.putExtra("eventBean", mEventBean);
			// Request code 100 is the one that onActivityResult checks.
			startActivityForResult(intent, 100);
		} else {
			ToastUtils.showToast(getActivity(), "" + mEventBean.getResponse_string(), 2000);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns its event after an attend choice changed there.
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			// The returned bean's extraInt is used as its row index in mEventList, and only its
			// attend status is copied back.
			EventBean changed = (EventBean) data.getSerializableExtra("eventBean");
			mEventList.get(changed.getExtraInt()).setEventStatus(changed.getEventStatus());
			refreshTab();
		}
	}
}
