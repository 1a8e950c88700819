/*
 * Shared extra keys and base addresses; each address is read once from a system property when the
 * class loads, and the given default is used if the property is not set.
 */
package in.rendatro.new_delhi.constants;

public class Constants {

	/**
	 * Boolean extra: SignUpActivity was opened with the details of a Facebook or Twitter account.
	 */
	public static final String IS_SOCIAL_SIGNIN = "is_social_signin";

	/**
	 * Setting the property after the class has loaded has no effect, because the value is fixed in
	 * a static final field.
	 */
	public static final String TWITTER_API_URL = System.getProperty("twitter.api.url", "https://api.twitter.com/");
	public static final String FACEBOOK_GRAPH_URL = System.getProperty("facebook.graph.url", "https://graph.facebook.com/");
	/** Where the issue, event and user picture names of the service's replies are found. */
	public static final String IMAGES_URL = System.getProperty("images.url", "http://images.example/");
	/** Where the local impact article pictures are found. */
	public static final String APP_PORTAL_URL = System.getProperty("app.portal.url", "http://app-portal.example/");
}
