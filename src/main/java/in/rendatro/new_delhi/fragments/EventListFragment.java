/*
 * List tab inside EventsFragment that shows the parent's own event list through an EventAdapter
 * and passes each request and answer between the adapter and the parent. It holds no events
 * itself; the parent appends pages to the shared list and then calls refresh.
 */
package in.rendatro.new_delhi.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.rendatro.new_delhi.EventDetailActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.EventAdapter;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.EventBean;

/**
 * List tab of EventsFragment. Rows are EventsFragment's events; the adapter's yes/no/maybe taps
 * come to eventAttendStatus, and a tapped row is opened through "eventdetail".
 */
public class EventListFragment extends ListFragment implements EventAdapter.loadMoreListener {
	private EventAdapter eventAdapter;
	private EventsFragment eventsFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_events_list, container, false);
		// This fragment must be hosted as a child of EventsFragment, or this cast fails.
		eventsFragment = (EventsFragment) getParentFragment();
		// The adapter is given the parent's list itself, so refresh only needs to notify it.
		eventAdapter = new EventAdapter(getActivity(), eventsFragment.getEventList(), EventListFragment.this);
		eventAdapter.setLoadMoreListener(this);
		((ListView) view.findViewById(android.R.id.list)).setAdapter(eventAdapter);
		return view;
	}

	public void refresh() {
		eventAdapter.notifyDataSetChanged();
	}

	@Override
	public void loadMore() {
		eventsFragment.fetchMoreEvents();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row position travels with the request so that the answer can be matched back to its
		// event.
		EventDetailActivity.eventDetailWS(getActivity(), EventListFragment.this, position,
				eventAdapter.getItem(position).getEventId());
	}

	/**
	 * Called by EventAdapter after its sign-in and same-choice checks; status 1, 2 or 3 is yes,
	 * no or maybe.
	 */
	public void eventAttendStatus(int position, String eventId, int status) {
		EventDetailActivity.eventAttendWS(getActivity(), EventListFragment.this, position, eventId, status);
	}

	/**
	 * Answers go to the parent because it owns the list that the row index refers to.
	 */
	public void HandleEventAttendeStatusResponse(CommonBean mCommonBean) {
		eventsFragment.onAttendStatusResponse(mCommonBean);
	}

	public void HandleEventDetailResponse(EventBean mEventBean) {
		eventsFragment.openEventDetail(mEventBean);
	}
}
