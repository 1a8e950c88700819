// Stand-in server part for the sign-in services (Facebook Graph and Twitter) that the app reaches through
// Constants.FACEBOOK_GRAPH_URL and Constants.TWITTER_API_URL:
//  GET  /graph/me[?id=ID]                     the Facebook user the Simple Facebook stand-in logs in
//                                             (the "facebook_login" user with that id, else the first one)
//  GET  /graph/me/picture?id=ID               that user's picture (a plain one-colour PNG)
//  POST /twitter/oauth/request_token          OAuth 1.0a request token for the oauth_callback given
//  GET  /twitter/oauth/authorize?oauth_token=T[&screen_name=S]
//                                             the authorization page: the "twitter_login" user S (else the
//                                             first one) allows at once, so it redirects to the callback
//                                             with oauth_token and oauth_verifier
//  POST /twitter/oauth/access_token           access token for the verified request token
//  GET  /twitter/1.1/account/verify_credentials.json   the user of the access token, as twitter4j reads it
//  GET  /twitter/profile_images/ID.png        a user's picture
// Signatures are not checked. Accounts come from the data file's "facebook_login" and "twitter_login".
package stubserver;

import static stubserver.StubServer.base;
import static stubserver.StubServer.params;
import static stubserver.StubServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignInApi {

	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	/** request token -> its callback, verifier and (once authorized) user; access token -> user */
	private static final Map<String, String> callbacks = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> verifiers = new ConcurrentHashMap<String, String>();
	private static final Map<String, JSONObject> authorized = new ConcurrentHashMap<String, JSONObject>();
	private static final Map<String, JSONObject> accessTokens = new ConcurrentHashMap<String, JSONObject>();

	static void register(final StubServer s) {
		s.http().createContext("/graph/me", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				Map<String, String> query = params(ex.getRequestURI().getRawQuery());
				// No access token is read, unlike the Graph API's /me: the id parameter alone
				// picks the user, and app_id is ignored.
				JSONObject user = find(s.data().getJSONObject("facebook_login"), "id", query.get("id"));
				if (user == null) {
					send(ex, 404, "application/json",
							"{\"error\":{\"message\":\"Unknown user\",\"type\":\"OAuthException\",\"code\":803}}");
				} else if (ex.getRequestURI().getPath().equals("/graph/me/picture")) {
					// Answers with the PNG itself, where Graph's picture edge by default redirects
					// to the image.
					picture(ex, user.getString("id"));
				} else {
					JSONObject me = new JSONObject(user.toString());
					me.put("picture", new JSONObject().put("data", new JSONObject().put("url",
							base(ex) + "graph/me/picture?id=" + URLEncoder.encode(user.getString("id"), "UTF-8"))));
					send(ex, 200, "application/json", me.toString());
				}
			}
		});
		s.http().createContext("/twitter/oauth/", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String path = ex.getRequestURI().getPath();
				Map<String, String> oauth = oauthParams(ex);
				if (path.endsWith("/request_token")) {
					// Issued without looking at oauth_consumer_key, so any consumer gets a token,
					// where Twitter refuses an unknown consumer key.
					String token = "rt" + UUID.randomUUID();
					callbacks.put(token, oauth.get("oauth_callback"));
					send(ex, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
							+ "&oauth_callback_confirmed=true");
				} else if (path.endsWith("/authorize")) {
					Map<String, String> query = params(ex.getRequestURI().getRawQuery());
					String token = query.get("oauth_token");
					JSONObject user = find(s.data().getJSONObject("twitter_login"), "screen_name",
							query.get("screen_name"));
					if (token == null || !callbacks.containsKey(token) || user == null) {
						send(ex, 400, "text/html", "<html><body>Unknown request token or user</body></html>");
						return;
					}
					String verifier = "v" + UUID.randomUUID();
					verifiers.put(token, verifier);
					authorized.put(token, user);
					String location = callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
					ex.getResponseHeaders().set("Location", location);
					send(ex, 302, "text/html", "<html><body><a href=\"" + location + "\">Continue</a></body></html>");
				} else if (path.endsWith("/access_token")) {
					String token = oauth.get("oauth_token");
					if (token == null || !verifiers.containsKey(token)
							|| !verifiers.get(token).equals(oauth.get("oauth_verifier"))) {
						send(ex, 401, "text/plain", "Invalid request token or verifier");
						return;
					}
					verifiers.remove(token);
					callbacks.remove(token);
					JSONObject user = authorized.remove(token);
					String access = user.getLong("id") + "-" + UUID.randomUUID();
					accessTokens.put(access, user);
					send(ex, 200, "text/plain", "oauth_token=" + access + "&oauth_token_secret=" + UUID.randomUUID()
							+ "&user_id=" + user.getLong("id") + "&screen_name=" + user.getString("screen_name"));
				} else {
					send(ex, 404, "text/plain", "Not found");
				}
			}
		});
		s.http().createContext("/twitter/1.1/account/verify_credentials.json", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				String token = oauthParams(ex).get("oauth_token");
				if (token == null || !accessTokens.containsKey(token)) {
					send(ex, 401, "application/json", "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
					return;
				}
				JSONObject user = new JSONObject(accessTokens.get(token).toString());
				user.put("id_str", "" + user.getLong("id"));
				user.put("profile_image_url", base(ex) + "twitter/profile_images/" + user.getLong("id") + ".png");
				send(ex, 200, "application/json", user.toString());
			}
		});
		s.http().createContext("/twitter/profile_images/", new StubServer.Answer() {
			@Override
			void answer(HttpExchange ex) throws IOException, JSONException {
				picture(ex, ex.getRequestURI().getPath());
			}
		});
	}

	/** The section's user whose key has the value, or its first user when the value is null. */
	private static JSONObject find(JSONObject section, String key, String value) throws JSONException {
		JSONArray users = section.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (value == null || value.equals(users.getJSONObject(i).optString(key))) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** The OAuth parameters of the Authorization header and of a form body (twitter4j sends some there). */
	private static Map<String, String> oauthParams(HttpExchange ex) throws IOException {
		Map<String, String> oauth = params(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if (header != null) {
			Matcher m = OAUTH_PARAM.matcher(header);
			while (m.find()) {
				oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
			}
		}
		return oauth;
	}

	/** A square PNG of one colour picked from the name, standing in for a profile picture. */
	private static void picture(HttpExchange ex, String name) throws IOException {
		StubServer.picture(ex, 100, Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
	}
}
