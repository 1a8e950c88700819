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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialApi {

	private static final Set<String> bearerTokens = Collections.synchronizedSet(new HashSet<String>());

	static void register(final StubServer s) {
		s.http().createContext("/graph/", new JsonHandler() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				JSONObject feed = s.data().getJSONObject("facebook_feed");
				String page = feed.getString("page_id");
				String path = ex.getRequestURI().getPath();
				Map<String, String> query = params(ex.getRequestURI().getRawQuery());
				if (path.equals("/graph/" + page + "/picture")) {
					picture(ex, 0x3B5998);
				} else if (!path.equals("/graph/" + page + "/posts") && !path.equals("/graph/" + page + "/feed")) {
					send(ex, 404, "{\"error\":{\"message\":\"Unknown path components: " + path
							+ "\",\"type\":\"OAuthException\",\"code\":2500}}");
				} else if (!query.containsKey("access_token")) {
					send(ex, 400, "{\"error\":{\"message\":\"An access token is required to request this resource.\","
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
					send(ex, 200, new JSONObject().put("data", data).put("paging", paging).toString());
				}
			}
		});
		s.http().createContext("/twitter/oauth2/token", new JsonHandler() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				if (auth == null || !auth.startsWith("Basic ") || !body.contains("grant_type=client_credentials")) {
					send(ex, 403, "{\"errors\":[{\"code\":99,\"message\":\"Unable to verify your credentials\"}]}");
					return;
				}
				String token = "AAAA" + UUID.randomUUID();
				bearerTokens.add(token);
				send(ex, 200, new JSONObject().put("token_type", "bearer").put("access_token", token).toString());
			}
		});
		s.http().createContext("/twitter/1.1/statuses/user_timeline.json", new JsonHandler() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				if (auth == null || !auth.startsWith("Bearer ") || !bearerTokens.contains(auth.substring(7))) {
					send(ex, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
					return;
				}
				JSONObject feed = s.data().getJSONObject("twitter_feed");
				Map<String, String> query = params(ex.getRequestURI().getRawQuery());
				if (!feed.getString("screen_name").equalsIgnoreCase(query.get("screen_name"))) {
					send(ex, 404, "{\"errors\":[{\"code\":34,\"message\":\"Sorry, that page does not exist.\"}]}");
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
				send(ex, 200, timeline.toString());
			}
		});
		s.http().createContext("/twitter/1.1/statuses/retweet/", new JsonHandler() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String auth = ex.getRequestHeaders().getFirst("Authorization");
				if (!"POST".equals(ex.getRequestMethod()) || auth == null || !auth.contains("oauth_token=")) {
					send(ex, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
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
						send(ex, 200, status(ex, feed, tweet).put("retweeted", true).toString());
						return;
					}
				}
				send(ex, 404, "{\"errors\":[{\"code\":144,\"message\":\"No status found with that ID.\"}]}");
			}
		});
	}

	/** Answers with a 500 when the data lacks something the answer needs. */
	private abstract static class JsonHandler implements HttpHandler {
		abstract void answer(HttpExchange ex) throws IOException, JSONException;

		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				answer(ex);
			} catch (JSONException e) {
				send(ex, 500, JSONObject.quote(String.valueOf(e)));
			}
		}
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
		return new JSONObject().put("id", tweet.getLong("id")).put("id_str", "" + tweet.getLong("id"))
				.put("created_at", tweet.getString("created_at")).put("text", tweet.getString("text"))
				.put("retweet_count", tweet.optInt("retweet_count")).put("favorite_count", 0)
				.put("retweeted", false).put("favorited", false).put("user", user);
	}

	private static Map<String, String> params(String raw) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		if (raw != null && raw.length() > 0) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		return params;
	}

	private static String base(HttpExchange ex) {
		return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
	}

	/** A small square PNG of one colour. */
	private static void picture(HttpExchange ex, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		ex.getResponseHeaders().set("Content-Type", "image/png");
		send(ex, 200, png.toByteArray());
	}

	private static void send(HttpExchange ex, int code, String json) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(ex, code, json.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
