/*
 * Builds one marker for each event in EventsFragment's shared list and keeps one chosen event, by
 * its index, in an info panel with its title, time, place and attend icons. refresh runs at
 * creation and again when the parent gets a new page or choice, and it re-shows the chosen event
 * so its panel stays current. Taps on the panel go out through EventDetailActivity's static calls,
 * and the answers are passed back to the parent.
 */
package in.rendatro.new_delhi.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.rendatro.new_delhi.EventDetailActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.EventBean;

import java.util.List;

import stubmap.MapView;

/**
 * Map tab of EventsFragment: a marker at each event's latitude and longitude. A tapped marker
 * shows its event below the map, where the attend choice can be made; a tap on the event's
 * title opens it through "eventdetail".
 */
public class EventMapFragment extends Fragment implements View.OnClickListener {
	private EventsFragment eventsFragment;
	private MapView mapView;
	private View layEventInfo;
	private TextView txvTitle, txvTime, txvLocation;
	private ImageView imgYes, imgNo, imgMayBe;
	/**
	 * Index of the event shown in the info panel; -1 means no marker has been tapped yet.
	 */
	private int selected = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_event_map, container, false);
		eventsFragment = (EventsFragment) getParentFragment();
		mapView = (MapView) v.findViewById(R.id.map_view);
		layEventInfo = v.findViewById(R.id.lay_event_info);
		txvTitle = (TextView) v.findViewById(R.id.event_title);
		txvTime = (TextView) v.findViewById(R.id.txv_time);
		txvLocation = (TextView) v.findViewById(R.id.event_location);
		imgYes = (ImageView) v.findViewById(R.id.img1);
		imgNo = (ImageView) v.findViewById(R.id.img2);
		imgMayBe = (ImageView) v.findViewById(R.id.img3);
		txvTitle.setOnClickListener(this);
		imgYes.setOnClickListener(this);
		imgNo.setOnClickListener(this);
		imgMayBe.setOnClickListener(this);
		refresh();
		return v;
	}

	/**
	 * Puts a marker on the map for every event loaded so far.
	 */
	public void refresh() {
		// Markers are removed first, so each refresh rebuilds the whole set rather than adding
		// duplicates.
		mapView.clearMarkers();
		List<EventBean> events = eventsFragment.getEventList();
		for (int i = 0; i < events.size(); i++) {
			// The marker's listener captures this final copy of the loop index.
			final int index = i;
			EventBean bean = events.get(i);
			// Latitude and longitude must be decimal strings; parseDouble throws on anything else,
			// including an empty string.
			View marker = mapView.addMarker(Double.parseDouble(bean.getEventLat()),
					Double.parseDouble(bean.getEventLon()),
					getResources().getDrawable(R.drawable.event_marker),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showEvent(index);
						}
					});
			marker.setContentDescription(bean.getEventtitle());
		}
		// Redraws the panel from the list, so a changed attend choice for the shown event appears.
		if (selected >= 0) {
			showEvent(selected);
		}
	}

	private void showEvent(int index) {
		selected = index;
		EventBean bean = eventsFragment.getEventList().get(index);
		layEventInfo.setVisibility(View.VISIBLE);
		txvTitle.setText(bean.getEventtitle());
		// For example, date 12, month Mar and time 10:00 AM show as "12 Mar, 10:00 AM".
		txvTime.setText(bean.getDate() + " " + bean.getMonth() + ", " + bean.getEventTime());
		txvLocation.setText(bean.getEventLocation());
		EventDetailActivity.showAttendStatus(bean.getEventStatus(), imgYes, imgNo, imgMayBe);
	}

	@Override
	public void onClick(View v) {
		EventBean bean = eventsFragment.getEventList().get(selected);
		if (v.getId() == R.id.event_title) {
			EventDetailActivity.eventDetailWS(getActivity(), EventMapFragment.this, selected, bean.getEventId());
		} else {
			// img1 gives 1 (yes), img2 gives 2 (no), and any other id, the third icon, gives 3
			// (maybe).
			int status = v.getId() == R.id.img1 ? 1 : v.getId() == R.id.img2 ? 2 : 3;
			EventDetailActivity.onAttendClick(getActivity(), EventMapFragment.this, selected, bean, status);
		}
	}

	public void HandleEventAttendeStatusResponse(CommonBean mCommonBean) {
		eventsFragment.onAttendStatusResponse(mCommonBean);
	}

	public void HandleEventDetailResponse(EventBean mEventBean) {
		eventsFragment.openEventDetail(mEventBean);
	}
}
