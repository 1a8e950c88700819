/*
 * Shows the user's notifications in a list that loads ten-row pages from the "message_list"
 * service. onCreateView builds the list and requests page 0. HandleMsgListResponse takes each
 * parsed page, appends it and judges from its size whether another page may follow.
 * fetchMoreDetails then requests that page while the footer row shows. nextPageNum, shouldLoadMore
 * and networkCall are the shared paging state. resetPage clears them and the adapter before any
 * reload from page 0, such as after the detail screen returns RESULT_OK or when refresh is called.
 */
package in.rendatro.new_delhi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import in.rendatro.new_delhi.NotificationDetail;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.NotificationAdapter;
import in.rendatro.new_delhi.bean.MessageList;
import in.rendatro.new_delhi.bean.MessageListBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

import org.json.JSONObject;

public class NotificationFragment extends ListFragment implements NotificationAdapter.FetchMoreData {
	private NotificationAdapter adapter;
	private ListView listView;
	/**
	 * Sent as page_id in the next request. It rises by one only after a successful response, so it
	 * also counts the pages already loaded.
	 */
	public int nextPageNum =0;
	/**
	 * True only after a successful page of exactly ten rows; fetchMoreDetails requests nothing
	 * while it is false.
	 */
	private boolean shouldLoadMore=false;
	private View dummyFooterView;
	private UserPrefrence mUserPrefrence;
	private TextView mDefaultMsg;
	private NetworkCall networkCall;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_notification, container, false);
		mUserPrefrence = new UserPrefrence(getActivity());
		listView = (ListView)view.findViewById(android.R.id.list);
		mDefaultMsg = (TextView) view.findViewById(R.id.tv_defaultmsg);	
		adapter= new NotificationAdapter(getActivity(),NotificationFragment.this);
		resetPage();
		adapter.setMoreDataListener(this);
		 	dummyFooterView = inflater.inflate(R.layout.footer_view,null, false);
		 	// The footer is added before setAdapter, which older ListView versions require.
		 	// Passing false makes it unselectable, so it never reaches onListItemClick.
		 	listView.addFooterView(dummyFooterView, null, false);
		 	dummyFooterView.setVisibility(View.GONE);
		 	SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(adapter);
		 	swingBottomInAnimationAdapter.setInitialDelayMillis(300);
		 	 swingBottomInAnimationAdapter.setAbsListView(listView);
			listView.setAdapter(swingBottomInAnimationAdapter);
				if (NetworkUtils.isInternetOn(getActivity())) {
					hitMessageListWS();
				}else{
				ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
			}
			return view;
	}
	
	public void hitMessageListWS(){
		try {
			RequestBean request = new RequestBean();
			request.setActivity(getActivity());
			request.setMethodName("message_list");
			request.setCallingClassObject(NotificationFragment.this);
			request.setLoadingMessage(getResources().getString(
					R.string.loading));
			// Only the first page asks for the loader with the loading message; later pages rely
			// on the footer that fetchMoreDetails shows.
			if (nextPageNum == 0) {
				request.setLoader(true);
			} else {
				request.setLoader(false);
			}
			JSONObject obj = new JSONObject();
			obj.put("user_id", mUserPrefrence.getUserId());
			obj.put("status", "");
			obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
			obj.put("page_id", ""+nextPageNum);
			request.setJsonObject(obj);
			
			// A new task is made for each request because an AsyncTask runs only once. Keeping it
			// lets fetchMoreDetails see whether it has finished.
			networkCall = new NetworkCall(request);
			networkCall.execute("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fetchMoreDetails() {
		// shouldLoadMore is set only by a response that returned a full page, so nothing is
		// requested before the first page arrives or after a short page, nor while the last page
		// asked for is still on its way.
		if (NetworkUtils.isInternetOn(getActivity()) && shouldLoadMore && networkCall.getStatus() == AsyncTask.Status.FINISHED){
			dummyFooterView.setVisibility(View.VISIBLE);
			hitMessageListWS();
		}
	}

	public void HandleMsgListResponse(MessageList msgList) {
		// Every response, whatever it holds, first sends the "unread_msg_count" broadcast with
		// EXTRA_REFRESH_NOTIFICATION set to 2.
		Intent unreadMsg = new Intent("unread_msg_count");
		unreadMsg.putExtra("EXTRA_REFRESH_NOTIFICATION", 2);
		getActivity().sendBroadcast(unreadMsg);
		String message = "";
		if (mUserPrefrence.getIsLogin()) {
			// The adapter count is read before this page is appended further down, so the empty
			// message appears only when nothing at all has been loaded.
			if (msgList.getmCommentBeans() != null) {
				// an empty later page leaves the rows already shown
				if ((msgList.getmCommentBeans().size() != 0 && msgList.getmCommentBeans() != null) || adapter.getCount() != 0) {
					adapter.notifyDataSetChanged();
				} else {
					message = "No notificatiopn";
					mDefaultMsg.setText(message);
					Toast.makeText(getActivity(),"No notification found", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			message = "Please login";
			mDefaultMsg.setTextColor(getResources().getColor(R.color.black));
			mDefaultMsg.setText(message);
		}
		if(nextPageNum!=0){
			dummyFooterView.setVisibility(View.GONE);
		}
		
		// Example: a first page of 10 rows moves nextPageNum from 0 to 1 and sets shouldLoadMore.
		// A following page of 4 rows moves it to 2 and clears the flag, which ends paging.
		if(msgList.getError_code()==1){
			nextPageNum++;
			adapter.addMoreData(msgList.getmCommentBeans());
			adapter.notifyDataSetChanged();
			if(msgList.getmCommentBeans()!=null && msgList.getmCommentBeans().size()==10){
				shouldLoadMore=true;
			}else{
				shouldLoadMore=false;
			}
		}else{
			if(msgList.getResponse_string().equalsIgnoreCase("Data not found")){
				mDefaultMsg.setText(message);
				shouldLoadMore=false;
			}
		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(),NotificationDetail.class);
		MessageListBean bean=(MessageListBean)adapter.getItem(position);
		intent.putExtra("DATA", bean);
		startActivityForResult(intent, 100);
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK return from the detail screen opened with code 100 clears the shown rows and
		// reloads from page 0.
		if(resultCode==Activity.RESULT_OK && requestCode==100){
			if (resultCode == Activity.RESULT_OK) {
				resetPage();
				adapter.notifyDataSetChanged();
				if (NetworkUtils.isInternetOn(getActivity())) {
					hitMessageListWS();
				}else{
					ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
				}
			}
		}
	}
	
	public void resetPage() {
		nextPageNum=0;
		shouldLoadMore=false;
		if (adapter!=null){
			adapter.clearList();
		}
	}

	/**
	 * Reloads from page 0 without first checking connectivity.
	 */
	public void refresh() {
		resetPage();
		hitMessageListWS();
	}

}
