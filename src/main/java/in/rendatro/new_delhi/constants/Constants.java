package in.rendatro.new_delhi.constants;

public class Constants {

	/**
	 * Boolean extra: SignUpActivity was opened with the details of a Facebook or Twitter account.
	 */
	public static final String IS_SOCIAL_SIGNIN = "is_social_signin";

	public static final String TWITTER_API_URL = System.getProperty("twitter.api.url", "https://api.twitter.com/");
	public static final String FACEBOOK_GRAPH_URL = System.getProperty("facebook.graph.url", "https://graph.facebook.com/");
}
