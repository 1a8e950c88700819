/*
 * Stand-in for the app's web service data and logic (the constituency portal's /service/ API): an in-memory
 * store, filled from the "service" section of stubs/server/data.json, that answers each call NetworkCall makes
 * with the reply MeenakshiLekhiParser reads.
 */
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps users, categories, issues, polls, events, articles and messages as lists of the service
 * data's own JSON objects. Edits to existing rows therefore change the loaded data, while rows
 * added here live only in these lists. handle sends each call by name to one method, which reads
 * the request's fields through Req.get and builds a reply of status, response_string and optional
 * data. List calls sort rows by parsed dates, cut them into pages of 10, and answer status 0 when
 * a page is empty. New ids are one above the highest existing one. Uploaded files go into uploads
 * under generated paths, which the image fields then hold.
 */
class Store {

	/** The fields of one request; "null" (what String.valueOf(null) sends) reads as empty. */
	static class Req {
		final Map<String, String> fields = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		String base;

		String get(String key) {
			String value = fields.get(key);
			return value == null || value.equals("null") ? "" : value;
		}
	}

	private static final int PAGE = 10;
	private static final String[] PROFILE = { "user_firstname", "user_lastname", "user_email", "user_location",
			"user_fbid", "user_tweetid", "user_voterid", "user_devicetoken" };
	private static final String[] VOLUNTEER = { "volunteer_firstname", "volunteer_lastname", "volunteer_email",
			"volunteer_phone", "volunteer_profession" };

	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private final SimpleDateFormat stamp = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
	private final SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
	private final Random random = new Random();
	private final List<JSONObject> users, categories, issues, polls, events, articles, messages;

	Store(JSONObject service) throws JSONException {
		users = rows(service, "users");
		categories = rows(service, "categories");
		issues = rows(service, "issues");
		polls = rows(service, "polls");
		events = rows(service, "events");
		articles = rows(service, "local_impact");
		messages = rows(service, "messages");
	}

	/** Answers the call (the path after /service/, in lower case), or null for an unknown call. */
	JSONObject handle(String call, Req r) throws JSONException {
		switch (call) {
		case "usersignup/register":
			return r.get("user_id").isEmpty() ? register(r) : updateProfile(r);
		case "user/authenticate":
			return authenticate(r);
		case "user/generatepassword":
			return forgotPassword(r);
		case "user/changepassword":
			return changePassword(r);
		case "user/logout":
			return logout(r);
		case "issue/issuecategorylist":
			return list(categoryCounts());
		case "issue/issuelist":
			return issueList(r);
		case "issue/addissue":
			return addIssue(r);
		case "issue/issuelike":
			return like(r);
		case "issue/addissuecomment":
			return addComment(r);
		case "issue/issuecommentslist":
			return comments(r);
		case "polling/pollinglist":
			return pollList(r);
		case "polling/addpollanswer":
			return answerPoll(r);
		case "event/eventlist":
			return eventList(r);
		case "event/eventdetail":
			return eventDetail(r);
		case "event/eventattendstatus":
			return attend(r);
		case "localimpact/localimpactlist":
			return articleList(r);
		case "messages/messageslist":
			return messageList(r);
		case "messages/readunread":
			return readUnread(r);
		case "volunteer/savevolunteer":
			return volunteer(r);
		case "home/homelist":
			return home(r);
		default:
			return null;
		}
	}

	// accounts

	JSONObject user(String userId) {
		return find(users, "user_id", userId);
	}

	private JSONObject register(Req r) throws JSONException {
		if (find(users, "user_email", r.get("user_email")) != null) {
			return reply(0, "This email address is already registered", null);
		}
		JSONObject u = new JSONObject().put("user_id", nextId(users, "user_id"))
				.put("user_password", r.get("user_password")).put("volunteer", false);
		fillProfile(u, r);
		users.add(u);
		return reply(1, "You have registered successfully", profile(u, r.base));
	}

	private JSONObject updateProfile(Req r) throws JSONException {
		JSONObject u = find(users, "user_id", r.get("user_id"));
		if (u == null) {
			return reply(0, "User not found", null);
		}
		JSONObject other = find(users, "user_email", r.get("user_email"));
		if (other != null && other != u) {
			return reply(0, "This email address is already registered", null);
		}
		fillProfile(u, r);
		return reply(1, "Your profile has been updated", profile(u, r.base));
	}

	/** Sets the fields the request carries; a new account gets "" for the others. */
	private void fillProfile(JSONObject u, Req r) throws JSONException {
		for (String key : PROFILE) {
			if (!r.get(key).isEmpty() || !u.has(key)) {
				u.put(key, r.get(key));
			}
		}
		String image = image(r, "user_image", "user" + u.getString("user_id"));
		if (!image.isEmpty() || !u.has("user_image")) {
			u.put("user_image", image);
		}
	}

	/** Social sign-in finds the account by its Facebook or Twitter id, the default one by email and password. */
	private JSONObject authenticate(Req r) throws JSONException {
		String fb = r.get("user_fbid"), tweet = r.get("user_tweetid"), password = r.get("user_password");
		JSONObject u;
		if (!fb.isEmpty()) {
			u = find(users, "user_fbid", fb);
		} else if (!tweet.isEmpty()) {
			u = find(users, "user_tweetid", tweet);
		} else {
			u = find(users, "user_email", r.get("user_email"));
			if (u != null && (password.isEmpty() || !password.equals(u.getString("user_password")))) {
				u = null;
			}
		}
		if (u == null) {
			return reply(0, fb.isEmpty() && tweet.isEmpty() ? "Invalid email or password" : "You are not registered yet", null);
		}
		if (!r.get("user_devicetoken").isEmpty()) {
			u.put("user_devicetoken", r.get("user_devicetoken"));
		}
		return reply(1, "You have signed in successfully", profile(u, r.base));
	}

	/** Replaces the password with a generated one, named in the message. */
	private JSONObject forgotPassword(Req r) throws JSONException {
		JSONObject u = find(users, "user_email", r.get("user_email"));
		if (u == null) {
			return reply(0, "This email address is not registered", null);
		}
		String letters = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			password.append(letters.charAt(random.nextInt(letters.length())));
		}
		u.put("user_password", password.toString());
		return reply(1, "Your new password is " + password, profile(u, r.base));
	}

	private JSONObject changePassword(Req r) throws JSONException {
		JSONObject u = find(users, "user_id", r.get("user_id"));
		if (u == null) {
			return reply(0, "User not found", null);
		}
		if (!u.getString("user_password").equals(r.get("user_old_password"))) {
			return reply(0, "Your old password is not correct", null);
		}
		u.put("user_password", r.get("user_new_password"));
		return reply(1, "Your password has been changed", null);
	}

	private JSONObject logout(Req r) throws JSONException {
		JSONObject u = find(users, "user_id", r.get("user_id"));
		if (u == null) {
			return reply(0, "User not found", null);
		}
		u.put("user_devicetoken", "");
		return reply(1, "You have logged out", null);
	}

	private JSONObject volunteer(Req r) throws JSONException {
		JSONObject u = find(users, "user_id", r.get("user_id"));
		if (u == null) {
			return reply(0, "Please sign in to volunteer", null);
		}
		if (u.optBoolean("volunteer")) {
			return reply(0, "You are already registered as a volunteer", null);
		}
		JSONObject details = new JSONObject();
		for (String key : VOLUNTEER) {
			details.put(key, r.get(key));
		}
		details.put("volunteer_image", image(r, "volunteer_image", "volunteer" + u.getString("user_id")));
		u.put("volunteer", true).put("volunteer_details", details);
		return reply(1, "Thank you for registering as a volunteer", null);
	}

	/** The user fields the parser stores; the picture as a full address. */
	private static JSONObject profile(JSONObject u, String base) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : new String[] { "user_id", "user_firstname", "user_lastname", "user_email", "user_location",
				"user_fbid", "user_tweetid", "user_voterid" }) {
			o.put(key, u.getString(key));
		}
		String image = u.getString("user_image");
		return o.put("user_image", image.isEmpty() || image.startsWith("http") ? image : base + image);
	}

	// issues and suggestions

	/** Each category's share of the issues, as the whole percentage the stats screen shows. */
	private JSONArray categoryCounts() throws JSONException {
		JSONArray a = new JSONArray();
		int total = 0;
		for (JSONObject i : issues) {
			if (i.getString("issue_type").equals("1")) {
				total++;
			}
		}
		for (JSONObject c : categories) {
			int count = 0;
			for (JSONObject i : issues) {
				if (i.getString("issue_type").equals("1") && i.getString("category_id").equals(c.getString("category_id"))) {
					count++;
				}
			}
			a.put(new JSONObject().put("category_id", c.getString("category_id"))
					.put("category_name", c.getString("category_name")).put("status", "1").put("count", total == 0 ? 0 : Math.round(count * 100f / total)));
		}
		return a;
	}

	/** Issues (type 1) or suggestions (type 2), newest first or by likes ("popular"), 10 a page. */
	private JSONObject issueList(Req r) throws JSONException {
		String type = r.get("issue_type"), category = r.get("category_id");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject i : newest(issues, "created_on")) {
			if (i.getString("issue_type").equals(type)
					&& (category.isEmpty() || category.equals("0") || i.getString("category_id").equals(category))) {
				rows.add(i);
			}
		}
		if (r.get("sort_by").equalsIgnoreCase("popular")) {
			Collections.sort(rows, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.optJSONArray("likes").length() - a.optJSONArray("likes").length();
				}
			});
		}
		JSONArray a = new JSONArray();
		for (JSONObject i : page(rows, r.get("page_id"))) {
			a.put(issue(i, r.get("user_id")));
		}
		return list(a);
	}

	private JSONObject issue(JSONObject i, String userId) throws JSONException {
		JSONObject o = new JSONObject();
		for (String key : new String[] { "issue_id", "user_id", "category_id", "issue_title", "issue_desc", "issue_type",
				"created_on", "status" }) {
			o.put(key, i.getString(key));
		}
		JSONArray images = i.getJSONArray("images"), likes = i.getJSONArray("likes");
		for (int n = 0; n < 5; n++) {
			o.put("issue_image" + (n + 1), images.optString(n));
		}
		JSONObject owner = find(users, "user_id", i.getString("user_id"));
		return o.put("total_likes", "" + likes.length()).put("total_comments", "" + i.getJSONArray("comments").length())
				.put("liked_status", indexOf(likes, userId) >= 0 ? "1" : "0").put("user_name", name(owner))
				.put("user_image", owner == null ? "" : owner.getString("user_image"));
	}

	private JSONObject addIssue(Req r) throws JSONException {
		String type = r.get("issue_type"), category = r.get("category_id");
		String id = nextId(issues, "issue_id");
		JSONArray images = new JSONArray();
		for (int n = 1; n <= 5; n++) {
			String image = image(r, "issue_image" + n, "issue" + id);
			if (!image.isEmpty()) {
				images.put(image);
			}
		}
		issues.add(new JSONObject().put("issue_id", id).put("issue_type", type)
				.put("category_id", category.isEmpty() ? "0" : category).put("user_id", r.get("user_id"))
				.put("issue_title", r.get("issue_title")).put("issue_desc", r.get("issue_desc")).put("images", images)
				.put("created_on", stamp.format(new Date())).put("status", "1").put("likes", new JSONArray())
				.put("comments", new JSONArray()));
		return reply(1, type.equals("2") ? "Your suggestion has been posted" : "Your issue has been posted",
				new JSONObject().put("issue_id", id).put("issue_type", type));
	}

	/** like "1" marks the issue for the user, "0" takes the mark back. */
	private JSONObject like(Req r) throws JSONException {
		String userId = r.get("user_id");
		JSONObject i = find(issues, "issue_id", r.get("issue_id"));
		if (i == null) {
			return reply(0, "Issue not found", null);
		}
		JSONArray likes = i.getJSONArray("likes");
		int at = indexOf(likes, userId);
		if (r.get("like").equals("1")) {
			if (at >= 0) {
				return reply(0, "You are already marked as affected", null);
			}
			likes.put(userId);
			return reply(1, "You are marked as affected", null);
		}
		if (at < 0) {
			return reply(0, "You are not marked as affected", null);
		}
		likes.remove(at);
		return reply(1, "You are no longer marked as affected", null);
	}

	private JSONObject addComment(Req r) throws JSONException {
		JSONObject i = find(issues, "issue_id", r.get("issue_id"));
		if (i == null) {
			return reply(0, "Issue not found", null);
		}
		int id = 0;
		for (JSONObject each : issues) {
			for (JSONObject c : rows(each, "comments")) {
				id = Math.max(id, Integer.parseInt(c.getString("comment_id")));
			}
		}
		JSONObject c = new JSONObject().put("comment_id", "" + (id + 1)).put("user_id", r.get("user_id")).put("issue_comment", r.get("issue_comment"))
				.put("created_on", stamp.format(new Date()));
		i.getJSONArray("comments").put(c);
		return reply(1, "Your comment has been added", new JSONObject(c.toString()).put("issue_id", i.getString("issue_id")));
	}

	/** The comments of an issue, oldest first. */
	private JSONObject comments(Req r) throws JSONException {
		JSONObject i = find(issues, "issue_id", r.get("issue_id"));
		if (i == null) {
			return reply(0, "Issue not found", null);
		}
		JSONArray a = new JSONArray();
		for (JSONObject c : rows(i, "comments")) {
			JSONObject writer = find(users, "user_id", c.getString("user_id"));
			a.put(new JSONObject(c.toString()).put("issue_id", i.getString("issue_id")).put("user_name", name(writer))
					.put("user_image", writer == null ? "" : writer.getString("user_image")));
		}
		return list(a);
	}

	// polls

	private JSONObject pollList(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject p : page(newest(polls, "created_on"), r.get("page_id"))) {
			a.put(poll(p));
		}
		return list(a);
	}

	/** A poll with "yes" and "no" as whole percentages of the votes (0 and 0 before any vote). */
	private static JSONObject poll(JSONObject p) throws JSONException {
		JSONObject votes = p.getJSONObject("votes");
		int yes = 0;
		for (Iterator<String> keys = votes.keys(); keys.hasNext();) {
			if (votes.getString(keys.next()).equals("1")) {
				yes++;
			}
		}
		int total = votes.length(), yesPercent = total == 0 ? 0 : Math.round(100f * yes / total);
		return new JSONObject().put("polling_id", p.getString("polling_id"))
				.put("polling_question", p.getString("polling_question")).put("created_on", p.getString("created_on"))
				.put("status", p.getString("status")).put("yes", yesPercent).put("no", total == 0 ? 0 : 100 - yesPercent);
	}

	/** answer "1" is yes, "2" no; a user's later answer replaces the earlier one. */
	private JSONObject answerPoll(Req r) throws JSONException {
		JSONObject p = find(polls, "polling_id", r.get("polling_id")), o;
		if (p == null) {
			o = reply(0, "Poll not found", null);
		} else {
			p.getJSONObject("votes").put(r.get("user_id"), r.get("answer"));
			JSONObject counts = poll(p);
			o = reply(1, "Thank you for your vote", new JSONObject().put("yes", counts.getInt("yes")).put("no", counts.getInt("no")));
		}
		return o.put("error_code", o.getInt("status"));
	}

	// events

	private JSONObject eventList(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject e : page(soonest(), r.get("page_id"))) {
			a.put(event(e, r.get("user_id")));
		}
		return list(a);
	}

	/** An event with the user's answer in event_attend_status: 1 yes, 2 no, 3 maybe, 0 none. */
	private static JSONObject event(JSONObject e, String userId) throws JSONException {
		JSONObject o = new JSONObject(e.toString());
		o.remove("attend");
		return o.put("event_attend_status", e.getJSONObject("attend").optString(userId, "0"));
	}

	/** The event under event_data and the users who said yes under event_attend_data. */
	private JSONObject eventDetail(Req r) throws JSONException {
		JSONObject e = find(events, "event_id", r.get("event_id"));
		if (e == null) {
			return reply(0, "Data not found", null);
		}
		JSONArray attendees = new JSONArray();
		for (JSONObject u : users) {
			if (e.getJSONObject("attend").optString(u.getString("user_id")).equals("1")) {
				attendees.put(new JSONObject().put("user_id", u.getString("user_id")).put("user_email", u.getString("user_email"))
						.put("user_image", u.getString("user_image")).put("user_name", name(u)));
			}
		}
		return reply(1, "Data found", new JSONObject().put("event_data", event(e, r.get("user_id")))
				.put("event_attend_data", attendees));
	}

	/** Stores the user's answer (1, 2 or 3) and sends it back as "data". */
	private JSONObject attend(Req r) throws JSONException {
		String status = r.get("event_attend_status");
		JSONObject e = find(events, "event_id", r.get("event_id"));
		if (e == null) {
			return reply(0, "Event not found", null);
		}
		e.getJSONObject("attend").put(r.get("user_id"), status);
		return reply(1, "Your answer has been saved", Integer.parseInt(status));
	}

	private List<JSONObject> soonest() {
		List<JSONObject> rows = newest(events, "event_date");
		Collections.reverse(rows);
		return rows;
	}

	// local impact, messages, home

	private JSONObject articleList(Req r) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject article : newest(articles, "created_on")) {
			a.put(article);
		}
		return list(a);
	}

	/** The messages for the user and for everyone (user_id "0"), newest first. */
	private List<JSONObject> inbox(String userId) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : newest(messages, "created_on")) {
			if (m.getString("user_id").equals(userId) || m.getString("user_id").equals("0")) {
				rows.add(m);
			}
		}
		return rows;
	}

	/** "1" once the user has read the message, "0" before. */
	private static String state(JSONObject m, String userId) throws JSONException {
		return indexOf(m.getJSONArray("read_by"), userId) >= 0 ? "1" : "0";
	}

	private int unread(String userId) throws JSONException {
		int count = 0;
		for (JSONObject m : inbox(userId)) {
			if (state(m, userId).equals("0")) {
				count++;
			}
		}
		return count;
	}

	/** The user's messages, with the unread count beside them. */
	private JSONObject messageList(Req r) throws JSONException {
		String userId = r.get("user_id");
		if (find(users, "user_id", userId) == null) {
			return reply(0, "Please sign in to see your messages", null);
		}
		JSONArray a = new JSONArray();
		for (JSONObject m : page(inbox(userId), r.get("page_id"))) {
			a.put(new JSONObject().put("id", m.getString("id")).put("message", m.getString("message"))
					.put("created_on", m.getString("created_on")).put("status", state(m, userId)));
		}
		return list(a).put("additionalData", "" + unread(userId));
	}

	/** With a message_id marks it read; without, "data" is the unread count. */
	private JSONObject readUnread(Req r) throws JSONException {
		String userId = r.get("user_id"), id = r.get("message_id");
		if (id.isEmpty()) {
			return reply(1, "Unread messages", unread(userId));
		}
		JSONObject m = find(inbox(userId), "id", id);
		if (m == null) {
			return reply(0, "Message not found", null);
		}
		if (state(m, userId).equals("0")) {
			m.getJSONArray("read_by").put(userId);
		}
		return reply(1, "Message marked as read", null);
	}

	/** The newest issues and polls, the coming events and the categories, 10 of each at most. */
	private JSONObject home(Req r) throws JSONException {
		String userId = r.get("user_id");
		JSONArray issueArray = new JSONArray(), pollArray = new JSONArray(), eventArray = new JSONArray();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject i : newest(issues, "created_on")) {
			if (i.getString("issue_type").equals("1")) {
				rows.add(i);
			}
		}
		for (JSONObject i : page(rows, "0")) {
			issueArray.put(issue(i, userId));
		}
		for (JSONObject p : page(newest(polls, "created_on"), "0")) {
			pollArray.put(poll(p));
		}
		for (JSONObject e : page(soonest(), "0")) {
			eventArray.put(event(e, userId));
		}
		return reply(1, "Data found", new JSONObject().put("issue", issueArray).put("poll", pollArray)
				.put("event", eventArray).put("category", categoryCounts()));
	}

	// helpers

	private static JSONObject reply(int status, String message, Object data) throws JSONException {
		JSONObject o = new JSONObject().put("status", status).put("response_string", message);
		return data == null ? o : o.put("data", data);
	}

	/** A list reply; an empty list is status 0 "Data not found", which the list screens look for. */
	private static JSONObject list(JSONArray items) throws JSONException {
		return items.length() == 0 ? reply(0, "Data not found", null) : reply(1, "Data found", items);
	}

	/** Page page_id (from 0) of 10 rows. */
	private static List<JSONObject> page(List<JSONObject> rows, String pageId) {
		int from = Integer.parseInt(pageId) * PAGE;
		return rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size()));
	}

	/** A copy of the rows, latest date (dd-MM-yyyy, maybe with a time) first. */
	private List<JSONObject> newest(List<JSONObject> rows, final String key) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(time(b.optString(key)), time(a.optString(key)));
			}
		});
		return sorted;
	}

	private long time(String date) {
		try {
			return (date.indexOf(' ') > 0 ? stamp : day).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	private String image(Req r, String field, String name) {
		byte[] bytes = r.files.get(field);
		if (bytes == null) {
			return r.get(field);
		}
		String path = "uploads/" + name + "_" + (uploads.size() + 1) + ".jpg";
		uploads.put(path, bytes);
		return path;
	}

	private static String name(JSONObject u) {
		return u == null ? "" : (u.optString("user_firstname") + " " + u.optString("user_lastname")).trim();
	}

	private static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject o : rows) {
			if (!value.isEmpty() && o.optString(key).equalsIgnoreCase(value)) {
				return o;
			}
		}
		return null;
	}

	private static String nextId(List<JSONObject> rows, String key) {
		int max = 0;
		for (JSONObject o : rows) {
			max = Math.max(max, Integer.parseInt(o.optString(key)));
		}
		return "" + (max + 1);
	}

	private static int indexOf(JSONArray a, String value) {
		for (int i = 0; i < a.length(); i++) {
			if (a.optString(i).equals(value)) {
				return i;
			}
		}
		return -1;
	}

	private static List<JSONObject> rows(JSONObject o, String key) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = o.getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			rows.add(a.getJSONObject(i));
		}
		return rows;
	}
}
