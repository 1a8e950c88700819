// Stand-in server part for the feeds the app reads through Constants.FACEBOOK_GRAPH_URL and
// Constants.TWITTER_API_URL, in the forms the app's feed task and twitter4j read:
//  GET  /graph/PAGE/posts?limit=N[&after=C]&access_token=T  a page of the Facebook page's posts, with
//                                             paging.cursors.after and paging.next while more remain
//  GET  /graph/PAGE/picture                   the page's picture (a plain one-colour PNG)
//  POST /twitter/oauth2/token                 an application-only bearer token (grant_type=client_credentials)
//  GET  /twitter/1.1/statuses/user_timeline.json?screen_name=S[&count=N][&max_id=M]
//                                             the account's tweets, newest first, with a bearer token
//  POST /twitter/1.1/statuses/retweet/ID.json with a user's OAuth token: counts the retweet
// Content comes from the data file's "facebook_feed" and "twitter_feed"; retweets change it until reset.
package stubserver;

import static stubserver.StubServer.JSON;
import static stubserver.StubServer.base;
import static stubserver.StubServer.params;
import static stubserver.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers on the shared StubServer's HTTP server. A Twitter client must fetch a bearer token from
 * the token path before the timeline answers, and the issued tokens live only in bearerTokens in
 * memory, so a token from before a restart gets the 401 EXPIRED reply. Facebook posts are copies
 * that carry generated ids, while retweets change the data's own tweet objects under a lock on the
 * server.
 */
public class SocialApi {

	private static final String EXPIRED = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
	private static final Set<String> bearerTokens = Collections.synchronizedSet(new HashSet<String>());

	static void register(final StubServer s) {
		s.http().createContext("/graph/", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				JSONObject feed = s.data().getJSONObject("facebook_feed");
				String page = feed.getString("page_id");
				String path = ex.getRequestURI().getPath();
				Map<String, String> query = params(ex.getRequestURI().getRawQuery());
				if (path.equals("/graph/" + page + "/picture")) {
					// The picture comes back directly with status 200, whereas the Graph API by
					// default answers this path with a redirect to the image.
					StubServer.picture(ex, 48, 0x3B5998);
				} else if (!path.equals("/graph/" + page + "/posts")) {
					send(ex, 404, JSON, "{\"error\":{\"message\":\"Unknown path components: " + path
							+ "\",\"type\":\"OAuthException\",\"code\":2500}}");
				} else if (!query.containsKey("access_token")) {
					send(ex, 400, JSON, "{\"error\":{\"message\":\"An access token is required to request this resource.\","
							+ "\"type\":\"OAuthException\",\"code\":104}}");
				} else {
					JSONArray posts = feed.getJSONArray("posts");
					int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 25;
					// The cursors are plain offsets into the posts.
					int start = query.containsKey("after") ? Integer.parseInt(query.get("after")) : 0;
					int end = Math.min(start + limit, posts.length());
					JSONArray data = new JSONArray();
					for (int i = start; i < end; i++) {
						JSONObject post = new JSONObject(posts.getJSONObject(i).toString());
						post.put("id", page + "_" + (i + 1));
						post.put("from", new JSONObject().put("name", feed.getString("page_name")).put("id", page));
						data.put(post);
					}
					JSONObject paging = new JSONObject().put("cursors",
							new JSONObject().put("before", "" + start).put("after", "" + end));
					if (end < posts.length()) {
						paging.put("next", base(ex) + "graph/" + page + "/posts?limit=" + limit + "&after=" + end
								+ "&access_token=" + URLEncoder.encode(query.get("access_token"), "UTF-8"));
					}
					send(ex, 200, JSON, new JSONObject().put("data", data).put("paging", paging).toString());
				}
			}
		});
		s.http().createContext("/twitter/oauth2/token", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				if (auth == null || !auth.startsWith("Basic ") || !body.contains("grant_type=client_credentials")) {
					send(ex, 403, JSON, "{\"errors\":[{\"code\":99,\"message\":\"Unable to verify your credentials\"}]}");
					return;
				}
				// Any Basic credentials are accepted and each call makes a new token, unlike
				// Twitter, which checks the application's key and secret and keeps returning the
				// same bearer token until it is invalidated.
				String token = "AAAA" + UUID.randomUUID();
				bearerTokens.add(token);
				send(ex, 200, JSON, new JSONObject().put("token_type", "bearer").put("access_token", token).toString());
			}
		});
		s.http().createContext("/twitter/1.1/statuses/user_timeline.json", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				if (auth == null || !auth.startsWith("Bearer ") || !bearerTokens.contains(auth.substring(7))) {
					send(ex, 401, JSON, EXPIRED);
					return;
				}
				JSONObject feed = s.data().getJSONObject("twitter_feed");
				Map<String, String> query = params(ex.getRequestURI().getRawQuery());
				if (!feed.getString("screen_name").equalsIgnoreCase(query.get("screen_name"))) {
					send(ex, 404, JSON, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
					return;
				}
				int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20;
				long maxId = query.containsKey("max_id") ? Long.parseLong(query.get("max_id")) : Long.MAX_VALUE;
				JSONArray timeline = new JSONArray();
				for (JSONObject tweet : newestFirst(feed)) {
					if (tweet.getLong("id") <= maxId && timeline.length() < count) {
						timeline.put(status(ex, feed, tweet));
					}
				}
				send(ex, 200, JSON, timeline.toString());
			}
		});
		s.http().createContext("/twitter/1.1/statuses/retweet/", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				// Only the presence of oauth_token= is checked, with no signature check.
				// Retweeting the same tweet again counts again, where Twitter refuses a second
				// retweet by the same user.
				if (!"POST".equals(ex.getRequestMethod()) || auth == null || !auth.contains("oauth_token=")) {
					send(ex, 401, JSON, EXPIRED);
					return;
				}
				String name = ex.getRequestURI().getPath().substring("/twitter/1.1/statuses/retweet/".length());
				long id = Long.parseLong(name.replace(".json", ""));
				JSONObject feed = s.data().getJSONObject("twitter_feed");
				for (JSONObject tweet : newestFirst(feed)) {
					if (tweet.getLong("id") == id) {
						synchronized (s) {
							tweet.put("retweet_count", tweet.optInt("retweet_count") + 1);
						}
						// Twitter answers with the new retweet; its user would be the one signed in, so the
						// retweeted tweet is answered instead, marked retweeted.
						send(ex, 200, JSON, status(ex, feed, tweet).put("retweeted", true).toString());
						return;
					}
				}
				send(ex, 404, JSON, "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}");
			}
		});
	}

	/** The tweets of the feed, newest (highest id) first; the objects are the data's own. */
	private static List<JSONObject> newestFirst(JSONObject feed) throws JSONException {
		JSONArray tweets = feed.getJSONArray("tweets");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < tweets.length(); i++) {
			list.add(tweets.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.optLong("id"), a.optLong("id"));
			}
		});
		return list;
	}

	/** A tweet as the REST API gives it, with the account as its user. */
	private static JSONObject status(HttpExchange ex, JSONObject feed, JSONObject tweet) throws JSONException {
		JSONObject user = new JSONObject().put("id", feed.getLong("user_id")).put("id_str", "" + feed.getLong("user_id"))
				.put("name", feed.getString("name")).put("screen_name", feed.getString("screen_name"))
				.put("profile_image_url", base(ex) + "twitter/profile_images/" + feed.getString("screen_name") + ".png");
		// favorite_count is always 0 in this stub, where Twitter gives the tweet's real count.
		return new JSONObject().put("id", tweet.getLong("id")).put("id_str", "" + tweet.getLong("id"))
				.put("created_at", tweet.getString("created_at")).put("text", tweet.getString("text"))
				.put("retweet_count", tweet.optInt("retweet_count")).put("favorite_count", 0)
				.put("retweeted", false).put("favorited", false).put("user", user);
	}
}
