/*
 * Shows a tweet timeline as a list that grows page by page. onActivityCreated attaches a
 * TwitterAdapter over the tweets list and starts the first fetch. When the adapter binds its last
 * row it calls fetchMoreTwitts, which starts another TimelineTask only if the flags allow.
 * TimelineTask creates the Twitter client on first use, asks for PAGE_SIZE tweets older than
 * maxId, then on the main thread appends them, moves maxId and clears isLoading.
 */
package in.rendatro.new_delhi.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ListFragment;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.adater.TwitterAdapter;
import in.rendatro.new_delhi.bean.TwitterBeanClass;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The account's Twitter timeline, PAGE_SIZE tweets at a time, read with an application-only
 * (bearer) token; the next page is asked for when the last row shows.
 */
public class TwitterFeedsFragment extends ListFragment implements TwitterAdapter.FetchMoreTweets {
	private static final String SCREEN_NAME = "ConstituencyMP";
	private static final int PAGE_SIZE = 10;
	/**
	 * Shared with the adapter; pages are appended in place so notifyDataSetChanged shows them.
	 */
	private ArrayList<TwitterBeanClass> tweets = new ArrayList<TwitterBeanClass>();
	private TwitterAdapter adapter;
	private Twitter twitter;
	// The next page holds the tweets older than the last one shown (0: the newest page).
	private long maxId = 0;
	private boolean isLoading = false;
	/**
	 * Cleared once a page comes back empty; after that, reaching the end fetches nothing more.
	 */
	private boolean shouldLoadMore = true;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new TwitterAdapter(getActivity(), tweets);
		adapter.setFetchMoreTweets(this);
		setListAdapter(adapter);
		if (NetworkUtils.isInternetOn(getActivity())) {
			fetchTweets();
		} else {
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		}
	}

	@Override
	public void fetchMoreTwitts() {
		// The adapter calls this on every bind of the last row, so only one fetch runs at a time.
		if (NetworkUtils.isInternetOn(getActivity()) && shouldLoadMore && !isLoading) {
			fetchTweets();
		}
	}

	private void fetchTweets() {
		// Set before the task starts, so another bind of the last row during the load is refused.
		isLoading = true;
		new TimelineTask().execute();
	}

	private class TimelineTask extends AsyncTask<Void, Void, List<twitter4j.Status>> {

		@Override
		protected List<twitter4j.Status> doInBackground(Void... params) {
			try {
				if (twitter == null) {
					ConfigurationBuilder cb = new ConfigurationBuilder();
					cb.setApplicationOnlyAuthEnabled(true)
							.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
							.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
							.setRestBaseURL(Constants.TWITTER_API_URL + "1.1/")
							.setOAuth2TokenURL(Constants.TWITTER_API_URL + "oauth2/token");
					Twitter appTwitter = new TwitterFactory(cb.build()).getInstance();
					appTwitter.getOAuth2Token();
					// Assigned only after the token is obtained: if getOAuth2Token throws, twitter
					// stays null and the next fetch builds the client again.
					twitter = appTwitter;
				}
				Paging paging = new Paging();
				paging.setCount(PAGE_SIZE);
				// With maxId still 0, the first request has no upper bound and returns the newest
				// tweets.
				if (maxId > 0) {
					paging.setMaxId(maxId);
				}
				return twitter.getUserTimeline(SCREEN_NAME, paging);
			} catch (TwitterException e) {
				Logger.error("twitter timeline: " + e.getMessage());
				// null marks a failed fetch; maxId and shouldLoadMore stay as they were, so a
				// later bind of the last row retries the same page.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<twitter4j.Status> statuses) {
			// Cleared before the early returns, so a failed or abandoned fetch does not block
			// later ones.
			isLoading = false;
			// The tab may have been left while the page loaded.
			if (!isAdded()) {
				return;
			}
			if (statuses == null) {
				ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
				return;
			}
			for (twitter4j.Status status : statuses) {
				TwitterBeanClass bean = new TwitterBeanClass();
				bean.setId(status.getId());
				bean.setTweetText(status.getText());
				bean.setDateCreated(status.getCreatedAt());
				bean.setScreenName(status.getUser().getScreenName());
				bean.setProfilePic(status.getUser().getProfileImageURL());
				tweets.add(bean);
				// The timeline comes newest first, so after the loop maxId is one below the oldest
				// id received; a page ending at id 5000 makes the next request ask for ids up to
				// 4999, never repeating that tweet.
				maxId = status.getId() - 1;
			}
			// Twitter may return fewer tweets than asked for; only an empty page ends the timeline.
			shouldLoadMore = !statuses.isEmpty();
			adapter.notifyDataSetChanged();
		}
	}
}
