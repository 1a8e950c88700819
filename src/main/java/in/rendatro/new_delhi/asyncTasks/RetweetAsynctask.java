/*
 * Reads the Twitter access token pair saved under "twitter_session" and builds a twitter4j client
 * from it, pointed at Constants.TWITTER_API_URL plus "1.1/". It retweets the status id passed to
 * execute and returns a message string that onPostExecute toasts. A missing token pair returns a
 * sign-in prompt without any network call. Twitter errors are logged and turned into the failure
 * message.
 */
package in.rendatro.new_delhi.asyncTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;

import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Retweets the tweet whose id is passed to execute, as the user signed in with Twitter (the access
 * token TwitterApps keeps in the "twitter_session" preferences), and tells the outcome in a toast.
 */
public class RetweetAsynctask extends AsyncTask<String, Void, String> {
	private Context context;

	public RetweetAsynctask(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		// Read on the background thread; both values must be present for the call to go ahead.
		SharedPreferences session = context.getSharedPreferences("twitter_session", Context.MODE_PRIVATE);
		String accessToken = session.getString("access_token", null);
		String accessTokenSecret = session.getString("access_token_secret", null);
		if (accessToken == null || accessTokenSecret == null) {
			return context.getString(R.string.twitter_sign_in_first);
		}
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
				.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
				.setOAuthAccessToken(accessToken)
				.setOAuthAccessTokenSecret(accessTokenSecret)
				.setRestBaseURL(Constants.TWITTER_API_URL + "1.1/");
		try {
			// params[0] must be a numeric status id, since Long.parseLong reads it.
			new TwitterFactory(cb.build()).getInstance().retweetStatus(Long.parseLong(params[0]));
			return context.getString(R.string.retweet_done);
		} catch (TwitterException e) {
			Logger.error("retweet: " + e.getMessage());
			return context.getString(R.string.retweet_failed);
		}
	}

	@Override
	protected void onPostExecute(String message) {
		// Runs on the main thread with the message chosen in doInBackground, shown for 2000.
		ToastUtils.showToast(context, message, 2000);
	}
}
