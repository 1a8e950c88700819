/*
 * Lists popular issues of one category ten at a time from the "issuelist" service and lets the
 * user like or unlike an issue through "likes". The category comes from the fragment arguments and
 * is sent with every page request, along with the user id. issueListResponse appends each page and
 * decides whether fetchMoreDetails may request the next one. fetchMoreDetails sends that request
 * only once the previous task has finished. LikeWS stores the row position, so HandleLikesResponse
 * can flip that row's liked status and count locally once the server reports success.
 */
package in.rendatro.new_delhi.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import in.rendatro.new_delhi.IssueDetailsActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.ComplaintAdapter;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.ComplaintBean;
import in.rendatro.new_delhi.bean.ComplaintList;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class PopularIssuesFragment extends ListFragment implements ComplaintAdapter.FetchMoreData  {
	private ListView lstComplaintItem;
	public int nextPageNum = 0;
	private boolean shouldLoadMore = false;
	private ComplaintAdapter complaintAdapter;
	private View dummyFooterView;
	private UserPrefrence mPreferences;
	private NetworkCall networkCall;
	/**
	 * Row of the most recent LikeWS call; HandleLikesResponse reads it to find the issue to
	 * update.
	 */
	private int position = 0;
	private int currentCategoryId = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Needs an arguments Bundle; if the "category" key is missing, getInt gives 0.
		currentCategoryId = getArguments().getInt("category");
		// Runs before the adapter is created, so here it only zeroes the paging fields.
		resetPage();
		mPreferences = new UserPrefrence(getActivity());
		View view = inflater.inflate(R.layout.frag_events_list, container, false);
		complaintAdapter = new ComplaintAdapter(getActivity(),PopularIssuesFragment.this);
		complaintAdapter.setMoreDataListener(this);
		 lstComplaintItem 	= (ListView)view.findViewById(android.R.id.list);
		 dummyFooterView = inflater.inflate(R.layout.footer_view,null, false);
		 // Added before setAdapter, as older ListView versions require, and not selectable, so
		 // taps on it do not reach onListItemClick.
		 lstComplaintItem.addFooterView(dummyFooterView, null, false);
	 	 dummyFooterView.setVisibility(View.GONE);
		 SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(complaintAdapter);
		 swingBottomInAnimationAdapter.setInitialDelayMillis(300);
		 swingBottomInAnimationAdapter.setAbsListView(lstComplaintItem);
		 lstComplaintItem.setAdapter(swingBottomInAnimationAdapter);
		if (NetworkUtils.isInternetOn(getActivity())) {
			LocalIssueListWS();
		}else{
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		}
		return view;
	}
	
	public void resetPage() {
		nextPageNum=0;
		shouldLoadMore=false;
		if (complaintAdapter!=null){
			complaintAdapter.clearList();
		}
	}
	
	public void LocalIssueListWS() {
		try {
				RequestBean request = new RequestBean();
				request.setActivity(getActivity());
				request.setCallingClassObject(PopularIssuesFragment.this);
				request.setMethodName("issuelist");
				request.setLoadingMessage(getResources().getString(
						R.string.loading));
				// Only the first page asks for the loader; later pages show the footer set visible
				// in fetchMoreDetails.
				if (nextPageNum == 0) {
					request.setLoader(true);
				} else {
					request.setLoader(false);
				}
				// This request is sent as a map of fields, unlike the name-value list in LikeWS.
				// The values issue_type "1" and sort_by "popular" are fixed for this list.
				Map<String, String> map = new HashMap<String, String>();
				map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
				map.put("page_id", ""+nextPageNum);
				map.put("issue_type", "1");
				map.put("user_id", mPreferences.getUserId());
				map.put("sort_by","popular");
				map.put("category_id",""+currentCategoryId);
				// log the request without the access key
				Map<String, String> logged = new HashMap<String, String>(map);
				logged.remove("service_access_key");
				Logger.error(""+logged.toString());
				request.setMap(map);
				networkCall = new NetworkCall(request);
				networkCall.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void issueListResponse(ComplaintList complaintList) {
		if(nextPageNum!=0){
			dummyFooterView.setVisibility(View.GONE);
		}
		
		// Example: a page of 10 issues moves nextPageNum from 0 to 1 and allows another request. A
		// following page of 3 moves it to 2 and stops further loading.
		if(complaintList.getError_code()==1){
			nextPageNum++;
			complaintAdapter.addMoreData(complaintList.getmComplaintBeans());
			complaintAdapter.notifyDataSetChanged();
				if(complaintList.getmComplaintBeans()!=null && complaintList.getmComplaintBeans().size()==10){
					shouldLoadMore=true;
				}else{
					shouldLoadMore=false;
				}
		}else{
			// Only "Data not found", compared ignoring case, ends paging and is shown; other
			// errors leave shouldLoadMore unchanged.
			if(complaintList.getResponse_string().equalsIgnoreCase("Data not found")){
				shouldLoadMore=false;
				ToastUtils.showToast(getActivity(), ""+complaintList.getResponse_string(), 2000);
			}
		}
		
	}
	
	@Override
	public void fetchMoreDetails() {
		// Nothing is asked while the last request is still on its way.
		if (NetworkUtils.isInternetOn(getActivity()) && shouldLoadMore && networkCall.getStatus() == AsyncTask.Status.FINISHED){
			dummyFooterView.setVisibility(View.VISIBLE);
			LocalIssueListWS();
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ComplaintBean bean=complaintAdapter.getItem(position);
		Intent intent = new Intent(getActivity(),IssueDetailsActivity.class);
		intent.putExtra("DATA", bean);
		// Started through the activity, so the result for request code 100 goes to the activity's
		// onActivityResult rather than to this fragment.
		getActivity().startActivityForResult(intent, 100);
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Sends the like as name-value pairs with the loader shown, and replaces networkCall, so page
	 * loading waits until this request finishes.
	 */
	public void LikeWS(int position,String issueId ,String likes) throws JSONException{
		this.position =position;
		RequestBean request = new RequestBean();
		request.setActivity(getActivity());
		request.setCallingClassObject(PopularIssuesFragment.this);
		request.setMethodName("likes");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("service_access_key", "YOUR_SERVICE_ACCESS_KEY"));
		list.add(new BasicNameValuePair("issue_id", issueId));
		list.add(new BasicNameValuePair("like",likes));
		list.add(new BasicNameValuePair("user_id", mPreferences.getUserId()));
		request.setParams(list);
		networkCall = new NetworkCall(request);
		networkCall.execute("");
	}
	
	
	public void HandleLikesResponse(CommonBean mCommonBean) {
		// Nothing changes locally unless the server reports success with error code 1.
		if(mCommonBean.getError_code()==1){
			// Example: liked status "0" with a total of "7" becomes "1" and "8", and liked "1"
			// with "8" goes back to "0" and "7". The total is parsed as an integer, so it must be
			// numeric text.
			if(complaintAdapter.getItem(position).getLikedStatus().equalsIgnoreCase("1")){
				complaintAdapter.getItem(position).setLikedStatus("0");
				complaintAdapter.getItem(position).setTotalLikes(""+(Integer.parseInt(complaintAdapter.getItem(position).getTotalLikes())-1));
			}else{
				complaintAdapter.getItem(position).setLikedStatus("1");
				complaintAdapter.getItem(position).setTotalLikes(""+(Integer.parseInt(complaintAdapter.getItem(position).getTotalLikes())+1));
				}
			complaintAdapter.notifyDataSetChanged();
		}
	}
	
}
