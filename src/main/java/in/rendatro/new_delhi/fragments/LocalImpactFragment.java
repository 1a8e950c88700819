/*
 * Fetches "localimpact" each time the view is built and shows the articles in one list. The
 * request carries only the access key, so the whole list comes in one reply with no paging. An
 * accepted reply sets a new adapter on the list, and any other reply shows the service's message.
 */
package in.rendatro.new_delhi.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.LocalImpactAdapter;
import in.rendatro.new_delhi.bean.LocalList;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Articles about the constituency from "localimpact"; LocalImpactAdapter opens a tapped picture
 * full screen.
 */
public class LocalImpactFragment extends BaseFragment {
	private ListView lstLocalImpact;
	private NetworkCall networkCall;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_local_impact, container, false);
		lstLocalImpact = (ListView) view.findViewById(R.id.lstLocalImpact);
		// Without a connection nothing is requested and the list stays empty.
		if (NetworkUtils.isInternetOn(getActivity())) {
			localImpactWS();
		} else {
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		}
		return view;
	}

	private void localImpactWS() {
		try {
			RequestBean requestBean = new RequestBean();
			requestBean.setActivity(getActivity());
			requestBean.setCallingClassObject(LocalImpactFragment.this);
			requestBean.setMethodName("localimpact");
			requestBean.setLoadingMessage(getResources().getString(R.string.loading));
			// The loading dialog is shown for this single request.
			requestBean.setLoader(true);
			JSONObject data = new JSONObject();
			data.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			requestBean.setJsonObject(data);
			networkCall = new NetworkCall(requestBean);
			networkCall.execute("");
		} catch (Exception e) {
			// A failure while building the request is only printed, and no message reaches the
			// user.
			e.printStackTrace();
		}
	}

	public void HandlelocalListResponse(LocalList mLocalList) {
		if (mLocalList.getError_code() == 1) {
			// A new adapter replaces the old one, so a second reply does not add to the first.
			lstLocalImpact.setAdapter(new LocalImpactAdapter(getActivity(), mLocalList.getmLocalListBean()));
		} else {
			ToastUtils.showToast(getActivity(), "" + mLocalList.getResponse_string(), 2000);
		}
	}
}
