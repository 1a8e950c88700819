/*
 * Event list on the home screen: it shows a private copy of the events that HomeFragment passes to
 * setEvents, and it handles the detail and attend answers itself rather than forwarding them to a
 * parent.
 */
package in.rendatro.new_delhi.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.rendatro.new_delhi.EventDetailActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.EventAdapter;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Events part of the home screen. It is an EventListFragment because EventAdapter sends the
 * yes/no/maybe taps to its fragment as one; eventAttendStatus is EventListFragment's, the rest
 * works on the events HomeFragment hands over instead of EventsFragment's.
 */
public class HomeEventFragment extends EventListFragment {

	/**
	 * Shadows EventListFragment's private adapter; super.onCreateView is not called, so the
	 * parent's adapter and eventsFragment stay null, and its refresh and loadMore must not be used
	 * here.
	 */
	private EventAdapter eventAdapter;
	private List<EventBean> mEventList = new ArrayList<EventBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_events_list, container, false);
		// No load-more listener is set, so this list never pages.
		eventAdapter = new EventAdapter(getActivity(), mEventList, HomeEventFragment.this);
		((ListView) view.findViewById(android.R.id.list)).setAdapter(eventAdapter);
		return view;
	}

	public void setEvents(List<EventBean> events) {
		// The rows are copied into the same list object, so the adapter, which holds that list,
		// sees them.
		mEventList.clear();
		mEventList.addAll(events);
		eventAdapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Unlike the parent, this skips super.onListItemClick; the position still goes with the
		// request.
		EventDetailActivity.eventDetailWS(getActivity(), HomeEventFragment.this, position,
				eventAdapter.getItem(position).getEventId());
	}

	/**
	 * An accepted "eventattende" answer carries the row in extraInt and the new choice in extra.
	 */
	@Override
	public void HandleEventAttendeStatusResponse(CommonBean mCommonBean) {
		if (mCommonBean.getError_code() == 1) {
			// extraInt is the row in this fragment's own list, not in EventsFragment's.
			mEventList.get(mCommonBean.getExtraInt()).setEventStatus(mCommonBean.getExtra());
			eventAdapter.notifyDataSetChanged();
		}
		ToastUtils.showToast(getActivity(), "" + mCommonBean.getResponse_string(), 2000);
	}

	/**
	 * Started from the activity: its result 100 makes HomeActivity reload the home screen.
	 */
	@Override
	public void HandleEventDetailResponse(EventBean mEventBean) {
		if (mEventBean.getError_code() == 1) {
			Intent intent = new Intent(getActivity(), EventDetailActivity.class);
			intent.putExtra("eventBean", mEventBean);
			getActivity().startActivityForResult(intent, 100);
		} else {
			ToastUtils.showToast(getActivity(), "" + mEventBean.getResponse_string(), 2000);
		}
	}
}
