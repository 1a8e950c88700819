/*
 * Two networkHit overloads build an HttpPost, one with a JSON body and one with a form body, and
 * both hand it to execute. execute sends it on a new DefaultHttpClient and reads the whole reply
 * as UTF-8 text. The calls block on the network, so they must run off the main thread.
 */
package in.rendatro.new_delhi.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Posts a request and returns the reply body. A failure is returned as the name of its exception
 * ("UnsupportedEncodingException", "ClientProtocolException", "ParseException" or "IOException"),
 * which is what NetworkCall checks for, so the result is never null.
 */
public class NetworkConnection {

	/**
	 * Sends the JSON object as an application/json body.
	 */
	public static String networkHit(JSONObject json, String url) {
		HttpPost post = new HttpPost(url);
		post.setEntity(new StringEntity(json.toString(), ContentType.APPLICATION_JSON));
		return execute(post);
	}

	/**
	 * Sends the pairs as a url-encoded form.
	 */
	public static String networkHit(List<NameValuePair> params, String url) {
		HttpPost post = new HttpPost(url);
		try {
			// Values are percent-encoded from their UTF-8 bytes, so non-ASCII form fields survive.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "UnsupportedEncodingException";
		}
		return execute(post);
	}

	private static String execute(HttpPost post) {
		String response;
		// ClientProtocolException extends IOException, so its catch must stay before the
		// IOException one, or its name would never be returned.
		try {
			// A fresh client for every call, so no connection or cookie is shared between
			// requests.
			HttpResponse httpResponse = new DefaultHttpClient().execute(post);
			// The body is returned for any HTTP status, so a 404 or 500 reply yields its page
			// text, not an exception name.
			response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (ClientProtocolException e) {
			response = "ClientProtocolException";
			e.printStackTrace();
		} catch (ParseException e) {
			response = "ParseException";
			e.printStackTrace();
		} catch (IOException e) {
			response = "IOException";
			e.printStackTrace();
		}
		return response;
	}
}
