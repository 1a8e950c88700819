/*
 * Lists polls ten at a time from the "pollinglist" service and sends a user's answer to a poll
 * through "pollanswer". nextPageNum, shouldLoadMore and networkCall act as the paging cursor.
 * HandlePollingListResponse advances it and decides whether another page may follow.
 * fetchMoreDetails requests the next page only after a full page has arrived and the last task has
 * finished. A successful answer, or a RESULT_OK return from the poll detail screen, clears
 * pollingData and the adapter together and reloads from page 0. Each request is logged with its
 * access key removed.
 */
package in.rendatro.new_delhi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import in.rendatro.new_delhi.PollDetailActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.PollingAdapter;
import in.rendatro.new_delhi.bean.PollingBean;
import in.rendatro.new_delhi.bean.PollingList;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PollingFragment extends BaseFragment implements PollingAdapter.FetchMorePolling, AdapterView.OnItemClickListener{

	private PollingAdapter pollingAdapter;
	public int nextPageNum =0;
	private boolean shouldLoadMore=false;
	private NetworkCall networkCall;
	/**
	 * Holds the same polls as the adapter; every reload clears both, which keeps them in step.
	 */
	private List<PollingBean> pollingData = new ArrayList<PollingBean>();
	private View dummyFooterView;
	private ListView lstPolling;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class's view is not used; only the inflated polling layout is returned.
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.polling_frag,container,false);
		nextPageNum =0;
		shouldLoadMore=false;
		pollingAdapter=new PollingAdapter(getActivity(), PollingFragment.this);
		pollingAdapter.setMoreDataListener(this);
		lstPolling = (ListView)view.findViewById(R.id.lstOfPolling);
		dummyFooterView = inflater.inflate(R.layout.footer_view,null, false);
	 	// Added before setAdapter, as older ListView versions require. It is not selectable, so a
	 	// tap on the footer never reaches onItemClick.
	 	lstPolling.addFooterView(dummyFooterView, null, false);
	 	lstPolling.setOnItemClickListener(this);
	 	dummyFooterView.setVisibility(View.GONE);
		lstPolling.setAdapter(pollingAdapter);
		
		if (NetworkUtils.isInternetOn(getActivity())) {
			pollingListWS();
		}else{
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		}
		return view;
	}
	
	private void pollingListWS() {
		try {
			RequestBean requestBean = new RequestBean();
			requestBean.setActivity(getActivity());
			requestBean.setCallingClassObject(PollingFragment.this);
			requestBean.setMethodName("pollinglist");
			requestBean.setLoadingMessage(getResources().getString(R.string.loading));
			// Only the first page asks for the loader; later pages show the footer row instead.
			if (nextPageNum == 0) {
				requestBean.setLoader(true);
			} else {
				requestBean.setLoader(false);
			}

			JSONObject data = new JSONObject();
			data.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			data.put("page_id", ""+nextPageNum);
			// log the request without the access key
			JSONObject logged = new JSONObject(data.toString());
			logged.remove("service_access_key");
			Logger.error("####################"+logged.toString());
			requestBean.setJsonObject(data);
			networkCall = new NetworkCall(requestBean);
			networkCall.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void HandlePollingListResponse(PollingList mPollingList) {
		if(nextPageNum!=0){
			dummyFooterView.setVisibility(View.GONE);
		}
		
		// Example: a page of 10 polls moves nextPageNum from 0 to 1 and allows one more request. A
		// following page of 7 moves it to 2 and ends paging.
		if(mPollingList.getError_code()==1){
			nextPageNum ++;
			pollingData.addAll(mPollingList.getmPollingBeans());
			pollingAdapter.addMoreData(mPollingList.getmPollingBeans());
			pollingAdapter.notifyDataSetChanged();
			if(mPollingList.getmPollingBeans()!=null && mPollingList.getmPollingBeans().size()==10){
				shouldLoadMore=true;
			}else{
				shouldLoadMore=false;
			}
		}else{
			// Only this response text, compared ignoring case, stops paging and is shown in a
			// toast; any other error leaves the paging flags as they were.
			if(mPollingList.getResponse_string().equalsIgnoreCase("Data not found")){
				shouldLoadMore=false;
				ToastUtils.showToast(getActivity(), ""+mPollingList.getResponse_string(), 2000);
			}
		}
	}
	
	@Override
	public void fetchMoreDetails() {
		// More pages are requested only after a full page has arrived, and not while the last
		// request is still on its way.
		if (NetworkUtils.isInternetOn(getActivity()) && shouldLoadMore && networkCall.getStatus() == AsyncTask.Status.FINISHED){
			dummyFooterView.setVisibility(View.VISIBLE);
			if (NetworkUtils.isInternetOn(getActivity())) {
				pollingListWS();
			}else{
				ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
			}
		}
	}
	
	/**
	 * Always shows the loader and passes JSONException to the caller. It replaces networkCall, so
	 * fetchMoreDetails also waits for this answer request to finish.
	 */
	public void addPollingWS(String pollingid, String answer, String userId) throws JSONException {
			RequestBean requestBean = new RequestBean();
			requestBean.setActivity(getActivity());
			requestBean.setCallingClassObject(PollingFragment.this);
			requestBean.setMethodName("pollanswer");
			requestBean.setLoadingMessage(getResources().getString(
					R.string.loading));
			requestBean.setLoader(true);
			
			JSONObject data = new JSONObject();
			data.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			data.put("polling_id", pollingid);
			data.put("user_id", userId);
			data.put("answer", answer);
			// log the request without the access key
			JSONObject logged = new JSONObject(data.toString());
			logged.remove("service_access_key");
			Logger.error("####################"+logged.toString());
			requestBean.setJsonObject(data);
			networkCall = new NetworkCall(requestBean);
			networkCall.execute("");
	}
	
	public void HandlePollingAddedResponse(PollingBean mPollingBean) {
		// On success, paging restarts at page 0 with empty data; the response text is shown in a
		// toast whatever the error code.
		if (mPollingBean.getError_code() == 1) {
			nextPageNum = 0;
			shouldLoadMore=false;
			pollingData.clear();
			pollingAdapter.clear();
			pollingListWS();
		}
		ToastUtils.showToast(getActivity(), "" + mPollingBean.getResponse_string(), 2000);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
	    Intent intent = new Intent(getActivity(), PollDetailActivity.class);
	    // The position comes from the ListView; the only extra row is the footer after the items,
	    // so the position indexes the adapter directly.
	    intent.putExtra("pollingBean", pollingAdapter.getItem(position));
	    startActivityForResult(intent, 100);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode==Activity.RESULT_OK && requestCode==100){
				// Offline, the list keeps its rows and paging state, and only a toast appears.
				if (NetworkUtils.isInternetOn(getActivity())) {
					nextPageNum = 0;
					shouldLoadMore=false;
					if(pollingAdapter!=null){
						pollingData.clear();
						pollingAdapter.clear();
					}
					pollingListWS();
				}else{
					ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
				}
		}
		
	}
	
}
