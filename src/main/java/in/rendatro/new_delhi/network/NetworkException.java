/*
 * One callback per exception type: HTTP client protocol, I/O, unsupported encoding, JSON and HTTP
 * parse errors. Each receives the caught exception itself, so an implementer handles each kind in
 * a separate method.
 */
package in.rendatro.new_delhi.network;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public interface NetworkException {
	public void onClientProtocolException(ClientProtocolException e);

	public void onIOException(IOException e);

	public void onUnsupportedEncodingException(UnsupportedEncodingException e);

	public void onJSONException(JSONException e);

	public void onParseException(ParseException e);

}
