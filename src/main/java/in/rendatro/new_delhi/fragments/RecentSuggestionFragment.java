/*
 * Shows suggestions newest first as a list that grows ten rows at a time from the "issuelist"
 * request. onCreateView sets up the list and footer and requests page 0. suggestionListResponse
 * appends each successful page and allows another only after a full one, and fetchMoreDetails
 * sends the next request when the adapter calls it. A like request remembers its row in position
 * for HandleLikesResponse. List and like requests share networkCall, so either one running blocks
 * paging.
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

import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RecentSuggestionFragment extends ListFragment implements ComplaintAdapter.FetchMoreData {

    /**
     * Zero-based page sent as page_id; only a successful response advances it.
     */
    public int nextPageNum = 0;
    private ListView lstComplaintItem;
    /**
     * True only when the last page held exactly ten items.
     */
    private boolean shouldLoadMore = false;
    /**
     * Loading footer, shown while a later page is fetched and hidden when it returns.
     */
    private View dummyFooterView;
    private ComplaintAdapter complaintAdapter;

    private UserPrefrence mPreferences;
    private NetworkCall networkCall;

    /**
     * Row of the last like request, read back by HandleLikesResponse.
     */
    private int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Clears any adapter left from an earlier view; on the first call only the counters reset.
        resetPage();

        mPreferences = new UserPrefrence(getActivity());

        View view = inflater.inflate(R.layout.frag_events_list, container, false);

        complaintAdapter = new ComplaintAdapter(getActivity(), this);
        complaintAdapter.setMoreDataListener(this);
        lstComplaintItem = (ListView) view.findViewById(android.R.id.list);
        dummyFooterView = inflater.inflate(R.layout.footer_view, null, false);
        // Must come before setAdapter for older ListView versions; false keeps the footer from
        // being selected.
        lstComplaintItem.addFooterView(dummyFooterView, null, false);
        dummyFooterView.setVisibility(View.GONE);

        // Rows animate in from the bottom after 300 ms; the wrapper tracks them through the list
        // view.
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new
                SwingBottomInAnimationAdapter(complaintAdapter);
        swingBottomInAnimationAdapter.setInitialDelayMillis(300);
        swingBottomInAnimationAdapter.setAbsListView(lstComplaintItem);

        lstComplaintItem.setAdapter(swingBottomInAnimationAdapter);

        // Offline, only a toast appears and the list stays empty.
        if (NetworkUtils.isInternetOn(getActivity())) {
            LocalIssueListWS();

        } else {
            ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
        }

        return view;
    }

    /**
     * Needed before reloading page 0, because pages are appended and would otherwise appear twice.
     */
    public void resetPage() {
        nextPageNum = 0;
        shouldLoadMore = false;
        if (complaintAdapter != null)
            complaintAdapter.clearList();
    }

    public void LocalIssueListWS() {
        try {
            RequestBean request = new RequestBean();
            request.setActivity(getActivity());
            request.setCallingClassObject(this);
            request.setMethodName("issuelist");
            request.setLoadingMessage(getResources().getString(R.string.loading));
            // The loading dialog appears for the first page only; later pages use the footer.
            if (nextPageNum == 0){
                request.setLoader(true);
            }else {
                request.setLoader(false);
            }

            Map<String, String> map = new HashMap<String, String>();

            map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
            map.put("page_id", nextPageNum + "");
            map.put("issue_type", "2");
            // Left empty here, so no category value is sent.
            map.put("category_id", "");
            map.put("user_id", mPreferences.getUserId());
            map.put("sort_by", "recent");

            request.setMap(map);

            // Logged from a copy, so dropping the access key leaves the request unchanged.
            Map<String, String> logMap = new HashMap<String, String>(map);
            logMap.remove("service_access_key");
            Logger.error("" + logMap.toString());

            // A new task per request, as an AsyncTask runs once; fetchMoreDetails checks this
            // field.
            networkCall = new NetworkCall(request);
            networkCall.execute("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer is hidden only for later pages; the first load never shows it.
     */
    public void suggestionListResponse(ComplaintList complaintList) {
        if (nextPageNum != 0){
            dummyFooterView.setVisibility(View.GONE);
        }

        // Example: ten items set nextPageNum to 1 and allow more; five items next stop paging. Any
        // other error code leaves the list and flags alone.
        if (complaintList.getError_code() == 1) {
            nextPageNum++;

            complaintAdapter.addMoreData(complaintList.getmComplaintBeans());
            complaintAdapter.notifyDataSetChanged();

            // a full page of 10 means more pages may follow
            if (complaintList.getmComplaintBeans() != null && complaintList.getmComplaintBeans().size() == 10)
                shouldLoadMore = true;
            else
                shouldLoadMore = false;

        } else if (complaintList.getResponse_string().equalsIgnoreCase("Data not found")) {

            shouldLoadMore = false;

            ToastUtils.showToast(getActivity(), "" + complaintList.getResponse_string(), 2000);
        }
    }

    /**
     * Sends the next page only when online, no task is running and the last page was full.
     */
    @Override
    public void fetchMoreDetails() {
        // When offline, nothing is requested and no message is shown; nor while the last request
        // is still on its way.
        if (NetworkUtils.isInternetOn(getActivity()) && networkCall.getStatus() == AsyncTask.Status.FINISHED) {
            if (shouldLoadMore) {
                dummyFooterView.setVisibility(View.VISIBLE);
                LocalIssueListWS();
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {

        ComplaintBean item = complaintAdapter.getItem(position);

        Intent intent = new Intent(getActivity(), IssueDetailsActivity.class);
        intent.putExtra("DATA", item);
        // Started from the activity with request code 100, so the result reaches the activity
        // rather than this fragment.
        getActivity().startActivityForResult(intent, 100);

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Always shows the loading dialog and sends its fields as a name-value list rather than a map.
     */
    public void LikeWS(int position_like,String issueId,String likes) throws JSONException{
        position = position_like;
        RequestBean request=new RequestBean();
        request.setActivity(getActivity());
        request.setCallingClassObject(this);
        request.setMethodName("likes");
        request.setLoadingMessage(getResources().getString(R.string.loading));
        request.setLoader(true);

        java.util.List<NameValuePair> params = new java.util.ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("service_access_key", "YOUR_SERVICE_ACCESS_KEY"));
        params.add(new BasicNameValuePair("issue_id", issueId));
        params.add(new BasicNameValuePair("like", likes));
        params.add(new BasicNameValuePair("user_id", mPreferences.getUserId()));

        request.setParams(params);

        networkCall = new NetworkCall(request);
        networkCall.execute("");
    }
    /**
     * On success toggles the stored row: "1" with total "3" becomes "0" and "2", while "0" with
     * "3" becomes "1" and "4". A non-numeric total makes Integer.parseInt throw
     * NumberFormatException.
     */
    public void HandleLikesResponse(CommonBean mCommonBean){
        if(mCommonBean.getError_code() == 1){
            if(complaintAdapter.getItem(position).getLikedStatus().equalsIgnoreCase("1")){
                complaintAdapter.getItem(position).setLikedStatus("0");
                complaintAdapter.getItem(position).setTotalLikes(""+(Integer.parseInt(complaintAdapter.getItem(position).getTotalLikes()) - 1));
            }else{
                complaintAdapter.getItem(position).setLikedStatus("1");
                complaintAdapter.getItem(position).setTotalLikes(""+(Integer.parseInt(complaintAdapter.getItem(position).getTotalLikes()) + 1));
            }
            complaintAdapter.notifyDataSetChanged();
        }
    }
}
