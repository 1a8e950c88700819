/*
 * Lists Facebook posts that FacebookFeedsAsynctask fetches and keeps in static state: the kept
 * list, next cursor and last page, plus a running flag in preferences. The fragment registers as
 * the task's listener while its view exists and redraws the list whenever a fetch ends.
 */
package in.rendatro.new_delhi.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.FacebookFeedsAdapter;
import in.rendatro.new_delhi.asyncTasks.FacebookFeedsAsynctask;
import in.rendatro.new_delhi.bean.FacebookBeanClass;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;

/**
 * The Facebook page's posts. It shows the posts FacebookFeedsAsynctask keeps (the first page is
 * fetched at start), fetches the first page again when none is kept or it is older than
 * FEED_REFRESH_TIME, and the next page when the last row shows.
 */
public class FaceBookFeedsFragment extends ListFragment implements FacebookFeedsAdapter.FetchMoreFeedsListener,
		FacebookFeedsAsynctask.OnFeedsFetchedListener {
	/**
	 * 15 * 60 * 1000 = 900000 ms, which is 15 minutes.
	 */
	private static final long FEED_REFRESH_TIME = 15 * 60 * 1000;
	private FacebookFeedsAdapter adapter;
	private UserPrefrence mUserPrefrence;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mUserPrefrence = new UserPrefrence(getActivity());
		adapter = new FacebookFeedsAdapter(getActivity(), FacebookFeedsAsynctask.getFeeds());
		adapter.setMoreFeedsListener(this);
		setListAdapter(adapter);
		FacebookFeedsAsynctask.setOnFeedsFetchedListener(this);
		// A fetch already running (the one from start) reports to onFeedsFetched.
		if (!mUserPrefrence.isFeedServiceRunning()
				&& (adapter.getCount() == 0 || System.currentTimeMillis() - mUserPrefrence.getFeedTime() > FEED_REFRESH_TIME)) {
			// For example, posts saved 20 minutes ago give 1200000 ms, above 900000, so page 0 is
			// fetched again; posts saved 10 minutes ago are kept.
			if (NetworkUtils.isInternetOn(getActivity())) {
				new FacebookFeedsAsynctask(getActivity(), 0, "").execute();
			} else {
				ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Cleared before the view goes, so a fetch that ends later does not call a fragment whose
		// list is gone.
		FacebookFeedsAsynctask.setOnFeedsFetchedListener(null);
		super.onDestroyView();
	}

	@Override
	public void fetchMoreFeeds() {
		// The adapter calls this on every bind of the last row, so only one fetch runs at a time.
		if (NetworkUtils.isInternetOn(getActivity()) && !mUserPrefrence.isFeedServiceRunning()
				&& !TextUtils.isEmpty(FacebookFeedsAsynctask.getNextCursor())) {
			// The next page is one after the last page fetched and starts at the kept cursor; an
			// empty cursor means no more pages.
			new FacebookFeedsAsynctask(getActivity(), FacebookFeedsAsynctask.getLastPage() + 1,
					FacebookFeedsAsynctask.getNextCursor()).execute();
		}
	}

	@Override
	public void onFeedsFetched(ArrayList<FacebookBeanClass> fetched) {
		// null means the fetch failed; the list is redrawn anyway with whatever is kept.
		if (fetched == null) {
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		}
		adapter.notifyDataSetChanged();
	}
}
