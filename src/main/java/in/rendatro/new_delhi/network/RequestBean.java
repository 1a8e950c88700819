/*
 * Plain holder filled through setters before it is passed to NetworkCall; nothing is checked or
 * copied on the way in. Callers set only the fields their method uses, and the rest stay null or
 * false.
 */
package in.rendatro.new_delhi.network;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Everything NetworkCall needs for one web service call: the method name, its input (a map, a
 * JSON object or form parameters, as the method expects), the activity and calling object that
 * receive the result, and whether a loading dialog is shown.
 */
public class RequestBean {

	/**
	 * VolunteerFragment passes its getActivity() here.
	 */
	private Context activity;
	/**
	 * VolunteerFragment passes itself, so the reply comes back to that instance.
	 */
	private Object callingClassObject;
	private String methodName;
	private String loadingMessage;
	private boolean loader;
	/**
	 * The three input fields are alternatives; VolunteerFragment fills only map and leaves
	 * jsonObject and params null.
	 */
	private Map<String, String> map;
	private JSONObject jsonObject;
	private List<NameValuePair> params;
	private Object extra;

	public Context getActivity() {
		return activity;
	}

	public void setActivity(Context activity) {
		this.activity = activity;
	}

	public Object getCallingClassObject() {
		return callingClassObject;
	}

	public void setCallingClassObject(Object callingClassObject) {
		this.callingClassObject = callingClassObject;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getLoadingMessage() {
		return loadingMessage;
	}

	public void setLoadingMessage(String loadingMessage) {
		this.loadingMessage = loadingMessage;
	}

	public boolean isLoader() {
		return loader;
	}

	public void setLoader(boolean loader) {
		this.loader = loader;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}

	public JSONObject getJsonObject() {
		return jsonObject;
	}

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}
}
