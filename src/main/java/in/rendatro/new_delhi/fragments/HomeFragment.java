/*
 * Home section that shows issues and polls in two lists and events in a child fragment, all filled
 * from one "homescreen" reply. The request names HomeActivity as its caller, so the reply reaches
 * HandleHomeScreenResponse only through the activity, and each reply replaces every list. A vote
 * accepted through the inherited polling path requests the whole home screen again.
 */
package in.rendatro.new_delhi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.ComplaintAdapter;
import in.rendatro.new_delhi.adater.PollingAdapter;
import in.rendatro.new_delhi.bean.HomeScreenBean;
import in.rendatro.new_delhi.bean.PollingBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Home section: the issues, polls and events of "homescreen". It is a PollingFragment because
 * PollingAdapter sends votes to its fragment as one; it keeps addPollingWS and reloads the home
 * lists when an answer is accepted. The events are shown by the child HomeEventFragment.
 */
public class HomeFragment extends PollingFragment {

	private ComplaintAdapter mComplaintAdapter;
	private PollingAdapter mPollingAdapter;
	private HomeEventFragment homeEventFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home, container, false);
		// Both adapters get this fragment, so their callbacks, such as a vote, come back here.
		mComplaintAdapter = new ComplaintAdapter(getActivity(), this);
		mPollingAdapter = new PollingAdapter(getActivity(), this);
		((ListView) view.findViewById(R.id.home_issues)).setAdapter(mComplaintAdapter);
		((ListView) view.findViewById(R.id.home_polls)).setAdapter(mPollingAdapter);
		// A new child is made each time the view is built, and its view is created when the commit
		// runs, which happens later, not at once.
		homeEventFragment = new HomeEventFragment();
		getChildFragmentManager().beginTransaction().replace(R.id.home_events, homeEventFragment).commit();

		if (NetworkUtils.isInternetOn(getActivity())) {
			homeScreenWS();
		} else {
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		}
		return view;
	}

	/**
	 * The reply goes through HomeActivity, which hands it to the Home section shown then.
	 */
	private void homeScreenWS() {
		RequestBean request = new RequestBean();
		request.setActivity(getActivity());
		request.setCallingClassObject(getBaseActivity());
		request.setMethodName("homescreen");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", getBaseActivity().getUserPref().getUserId());
		// Sent as a key-value map, not the JSON object that other sections use.
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		request.setMap(map);
		new NetworkCall(request).execute("");
	}

	public void HandleHomeScreenResponse(HomeScreenBean homeScreen) {
		if (homeScreen.getError_code() == 1) {
			// Each list is cleared before the new rows are added, so a reload never doubles them.
			mComplaintAdapter.clearList();
			mComplaintAdapter.addMoreData(homeScreen.getmComplaintBeans());
			mComplaintAdapter.notifyDataSetChanged();
			mPollingAdapter.clear();
			mPollingAdapter.addMoreData(homeScreen.getmPollingBeans());
			mPollingAdapter.notifyDataSetChanged();
			homeEventFragment.setEvents(homeScreen.getmEventBean());
		} else {
			ToastUtils.showToast(getActivity(), "" + homeScreen.getResponse_string(), 2000);
		}
	}

	@Override
	public void HandlePollingAddedResponse(PollingBean mPollingBean) {
		// On an accepted vote the whole home screen is fetched again, so the results come from the
		// server's answer; the message shows either way.
		if (mPollingBean.getError_code() == 1) {
			homeScreenWS();
		}
		ToastUtils.showToast(getActivity(), "" + mPollingBean.getResponse_string(), 2000);
	}
}
