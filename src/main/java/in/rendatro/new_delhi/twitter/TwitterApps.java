/*
 * Callers create it with the consumer keys, call setListener, then authorize. Success ends in
 * onComplete with the screen name; any failure goes to failed, which logs it, shows a toast and
 * calls onTwitterError. Two AsyncTasks do the network steps behind the same progress dialog, with
 * the WebView dialog between them. mRequestToken carries the first step into the second. mUser is
 * set only after a successful sign-in, so the getters need one first.
 */
package in.rendatro.new_delhi.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.utils.Logger;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Signs a user in on Twitter by OAuth: a request token, the authorization page in a WebView dialog
 * until it redirects to CALLBACK_URL, then the access token, which is kept in the preferences file
 * "twitter_session", and the verified user.
 */
public class TwitterApps {

	public static final String CALLBACK_URL = "twitterapp://connect";

	/**
	 * An Activity, because the progress dialog and the login dialog need a window context.
	 */
	private Activity context;
	private Twitter mTwitter;
	private SharedPreferences session;
	private ProgressDialog mProgressDlg;
	private TwDialogListener mListener;
	/**
	 * Set by authorize and read by processToken; the verifier from the redirect belongs to this
	 * token.
	 */
	private RequestToken mRequestToken;
	/**
	 * null until processToken succeeds; the getters below read it directly.
	 */
	private User mUser;

	public interface TwDialogListener {
		void onComplete(String value);

		void onTwitterError(String value);
	}

	public TwitterApps(Activity context, String consumerKey, String secretKey) {
		this.context = context;
		session = context.getSharedPreferences("twitter_session", Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory(new ConfigurationBuilder()
				.setOAuthConsumerKey(consumerKey)
				.setOAuthConsumerSecret(secretKey)
				.setRestBaseURL(Constants.TWITTER_API_URL + "1.1/")
				.setOAuthRequestTokenURL(Constants.TWITTER_API_URL + "oauth/request_token")
				.setOAuthAccessTokenURL(Constants.TWITTER_API_URL + "oauth/access_token")
				.build()).getInstance();
		mProgressDlg = new ProgressDialog(context);
		mProgressDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDlg.setMessage(context.getString(R.string.twitter_connecting));
	}

	/**
	 * Must be called before authorize, because both outcomes call mListener.
	 */
	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		// Only the presence of the stored token is tested; it is not checked with Twitter.
		return session.getString("access_token", null) != null;
	}

	public void resetAccessToken() {
		// commit writes synchronously, so hasAccessToken is false as soon as this returns.
		session.edit().remove("access_token").remove("access_token_secret").commit();
	}

	public String getScreenName() {
		return mUser.getScreenName();
	}

	public String getLocation() {
		return mUser.getLocation();
	}

	public String getProfileUrl() {
		return mUser.getProfileImageURL();
	}

	public long getUserID() {
		return mUser.getId();
	}

	public void authorize() {
		mProgressDlg.show();
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					// Passing CALLBACK_URL makes the approval page redirect there, which the
					// WebView client in showLoginDialog watches for.
					mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					// not getAuthorizationURL(): RequestToken builds it from twitter4j's global settings
					return Constants.TWITTER_API_URL + "oauth/authorize?oauth_token=" + mRequestToken.getToken();
				} catch (Exception e) {
					// The exception is returned as the result so onPostExecute can report it on
					// the main thread.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				mProgressDlg.dismiss();
				if (result instanceof Exception) {
					failed((Exception) result);
				} else {
					showLoginDialog((String) result);
				}
			}
		}.execute();
	}

	/** The authorization page; its redirect to CALLBACK_URL carries the verifier. */
	private void showLoginDialog(String url) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL)) {
					// Any other URL, such as the sign-in form's own pages, loads normally inside
					// the WebView.
					return false;
				}
				dialog.dismiss();
				// The dialog closes first, then the verifier is read from the redirect's query
				// string.
				processToken(Uri.parse(url).getQueryParameter("oauth_verifier"));
				// Returning true stops the WebView from trying to load the custom callback scheme
				// itself.
				return true;
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(url);
	}

	private void processToken(final String verifier) {
		mProgressDlg.show();
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected Object doInBackground(Void... params) {
				try {
					AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					// The token is saved before verifyCredentials, so if that call fails,
					// hasAccessToken still returns true.
					session.edit().putString("access_token", accessToken.getToken())
							.putString("access_token_secret", accessToken.getTokenSecret()).commit();
					mUser = mTwitter.verifyCredentials();
					return mUser.getScreenName();
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				mProgressDlg.dismiss();
				if (result instanceof Exception) {
					failed((Exception) result);
				} else {
					mListener.onComplete((String) result);
				}
			}
		}.execute();
	}

	private void failed(Exception e) {
		Logger.error("Twitter sign-in failed " + e.getMessage());
		Toast.makeText(context, R.string.twitter_error, Toast.LENGTH_SHORT).show();
		// getMessage may be null, and it is passed on as it is.
		mListener.onTwitterError(e.getMessage());
	}
}
