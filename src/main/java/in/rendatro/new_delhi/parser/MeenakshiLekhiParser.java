/*
 * Turns JSON text returned by the app's web services into result beans, and for some responses
 * also refreshes local storage. Each public parse method builds its result object, copies the
 * integer status and the response_string, and reads the data payload only when status is 1,
 * mapping each record through a private helper. Any exception inside that try block is caught and
 * recorded as the exception text JsonParseException on the same object, whether it comes from a
 * missing key, a wrong type or a bad date string. That object is returned holding whatever was set
 * before the failure. The date helpers pass their results through instance fields, so each caller
 * reads those fields straight after its own format call. Category, polling, event and complaint
 * tables are cleared and refilled through DatabaseHelper, and the unread message count is written
 * through UserPrefrence.
 */
package in.rendatro.new_delhi.parser;

import android.content.Context;

import in.rendatro.new_delhi.bean.CategoryBean;
import in.rendatro.new_delhi.bean.CategoryList;
import in.rendatro.new_delhi.bean.CommentBean;
import in.rendatro.new_delhi.bean.CommentList;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.ComplaintBean;
import in.rendatro.new_delhi.bean.ComplaintList;
import in.rendatro.new_delhi.bean.EventAttendedBean;
import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.bean.Events;
import in.rendatro.new_delhi.bean.HomeScreenBean;
import in.rendatro.new_delhi.bean.IssueBean;
import in.rendatro.new_delhi.bean.IssueList;
import in.rendatro.new_delhi.bean.LocalList;
import in.rendatro.new_delhi.bean.LocalListBean;
import in.rendatro.new_delhi.bean.MessageList;
import in.rendatro.new_delhi.bean.MessageListBean;
import in.rendatro.new_delhi.bean.PollingBean;
import in.rendatro.new_delhi.bean.PollingList;
import in.rendatro.new_delhi.bean.SignInBean;
import in.rendatro.new_delhi.bean.SignUpBean;
import in.rendatro.new_delhi.bean.YouTube;
import in.rendatro.new_delhi.bean.YouTubeBean;
import in.rendatro.new_delhi.db.DatabaseHelper;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a Context for building DatabaseHelper and UserPrefrence objects, plus scratch
 * fields that the two date helpers fill and the record mappers read back.
 */
public class MeenakshiLekhiParser {

	/**
	 * Passed to every DatabaseHelper and UserPrefrence this parser creates.
	 */
	Context mContext;
	/**
	 * Day part of the last event date split by formatDateOfEvents; the event mappers read it on
	 * the line right after that call.
	 */
	private String date;
	/**
	 * Month name from formatDateOfEvents, or the raw month code when it matches none of 01 to 12.
	 */
	private String month;
	private String monthof;
	/**
	 * Result of formatArticleDate in day-Month-year form, such as 12-August-2015; it is
	 * overwritten on every call, so each record must read it before the next record is formatted.
	 */
	private String formateddate;
	/**
	 * Used for the unread message count written by parseUnreadMsgWS and parseMsgListWS.
	 */
	private UserPrefrence mPrefrence;

	public MeenakshiLekhiParser(Context mContext) {
		this.mContext = mContext;
		mPrefrence = new UserPrefrence(mContext);
	}

	/**
	 * On status 1 the data object goes to parseUserDetail, which copies the user fields into a
	 * UserPrefrence. The returned bean carries only the status, the message and, on failure, the
	 * exception text.
	 */
	public SignInBean parseSignIn(String response, String forwhat) {
		SignInBean mSignInBean = new SignInBean();
		try {

			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mSignInBean.setError_code(error_code);
			mSignInBean.setResponse_string(jObj.getString("response_string"));
			// Any status other than 1 skips the data object entirely, so a failed sign-in response
			// needs no data key.
			if (error_code == 1) {
				jObj = jObj.getJSONObject("data");
				parseUserDetail(jObj);
			}
		} catch (Exception e) {
			// Also reached when status or response_string is missing or of the wrong type; fields
			// set before the failure stay on the bean.
			mSignInBean.setException("JsonParseException");
		}
		return mSignInBean;
	}

	public YouTube parseYouTube(String response, String forWhat) {
		YouTube mYouTube = new YouTube();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mYouTube.setError_code(error_code);
			mYouTube.setResponse_string(jObj.getString("response_string"));
			// Each element of the data array becomes one YouTubeBean in array order. One bad
			// element aborts the loop before setmYouTubeBean runs, so the bean comes back with no
			// list but with the exception text.
			if (error_code == 1) {
				ArrayList<YouTubeBean> mYouTubeList = new ArrayList<YouTubeBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					mYouTubeList.add(parseYouTubeDetails(jsonArray
							.getJSONObject(i)));
				}
				mYouTube.setmYouTubeBean(mYouTubeList);
				// This early return gives back the same object as the final return.
				return mYouTube;
			}
		} catch (Exception e) {
			mYouTube.setException("JsonParseException");
		}
		return mYouTube;
	}

	public ComplaintList parseComplaint(String response_Reg) {
		ComplaintList mComplaintList = new ComplaintList();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mComplaintList.setError_code(error_code);
			mComplaintList.setResponse_string(jObj
					.getString("response_string"));
			// Complaints are mapped by parseComplaintDetails in array order. The list is attached
			// only after every element has parsed.
			if (error_code == 1) {
				ArrayList<ComplaintBean> mComplaintBeans = new ArrayList<ComplaintBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					mComplaintBeans.add(parseComplaintDetails(jsonArray
							.getJSONObject(i)));
				}
				mComplaintList.setmComplaintBeans(mComplaintBeans);
				return mComplaintList;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mComplaintList.setException("JsonParseException");
		}
		return mComplaintList;
	}

	public CategoryList parseCategoryList(String response_Reg) {
		CategoryList categoryBean = new CategoryList();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			categoryBean.setError_code(error_code);
			categoryBean.setResponse_string(jObj.getString("response_string"));
			if (error_code == 1) {
				// The category table is cleared before the first record is parsed. A failure part
				// way through leaves the table holding only the records before the bad one, while
				// the returned bean gets no list.
				DatabaseHelper mDbHelper = new DatabaseHelper(mContext);
				ArrayList<CategoryBean> mCategoryList = new ArrayList<CategoryBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				mDbHelper.clearCategoryDatabase();
				for (int i = 0; i < jsonArray.length(); i++) {

					CategoryBean bean = parseCategoryList(jsonArray
							.getJSONObject(i));
					// Each bean is stored in the table and kept in memory in the same pass, so the
					// table and the list share the same order.
					mDbHelper.addCategoryData(bean);
					mCategoryList.add(bean);
				}
				categoryBean.setmCategoryBeans(mCategoryList);
			}
		} catch (Exception e) {
			categoryBean.setException("JsonParseException");
		}
		return categoryBean;
	}

	public Events parseEventList(String response, String string) {
		Events mEvents = new Events();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mEvents.setError_code(error_code);
			mEvents.setResponse_string(jObj.getString("response_string"));
			// Each element goes through parseEventListDetails, which also fills the day and month
			// fields for that event.
			if (error_code == 1) {
				List<EventBean> mEventBean = new ArrayList<EventBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {

					mEventBean.add(parseEventListDetails(jsonArray
							.getJSONObject(i)));
				}
				mEvents.setmEventBean(mEventBean);
			}
		} catch (Exception e) {
			mEvents.setException("JsonParseException");
		}
		return mEvents;
	}

	public CommonBean parseEventAttendResponse(String response) {
		CommonBean commonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			commonBean.setError_code(error_code);
			commonBean.setResponse_string(jObj.getString("response_string"));
			// data must be something getInt can read as a number. It is stored as text in extra,
			// so a data value of 5 becomes "5". A value getInt cannot read throws and sets the
			// marker after status and message are already on the bean.
			if (error_code == 1) {
				commonBean.setExtra(""
						+ (jObj.getInt("data")));
			}
		} catch (Exception e) {
			commonBean.setException("JsonParseException");
		}
		return commonBean;

	}

	/**
	 * Reads one event: data.event_data holds the event fields and data.event_attend_data holds the
	 * list of attendees.
	 */
	public EventBean parseEventLists(String response, String string) {
		EventBean eventBean = new EventBean();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			eventBean.setError_code(error_code);
			eventBean.setResponse_string(jObj.getString("response_string"));
			if (error_code == 1) {
				List<EventAttendedBean> mEventAttendedBeans = new ArrayList<EventAttendedBean>();
				JSONObject dataJsonObject = jObj
						.getJSONObject("data");

				JSONObject eventDetailsJsonObject = dataJsonObject
						.getJSONObject("event_data");
				// This must run before setDate and setMonth read the shared fields. event_date is
				// split on hyphens as day-month-..., so 05-03-2015 gives date 05 and month MAR.
				formatDateOfEvents(eventDetailsJsonObject.getString("event_date"));
				eventBean.setDate(date);
				eventBean.setMonth(month);

				eventBean.setEventId(eventDetailsJsonObject
						.getString("event_id"));
				eventBean.setEventtitle(eventDetailsJsonObject
						.getString("event_title"));
				eventBean.setShort_desc(eventDetailsJsonObject
						.getString("event_short_desc"));
				eventBean.setEvent_Image(eventDetailsJsonObject
						.getString("event_image"));
				eventBean.setEventDesc(eventDetailsJsonObject
						.getString("event_desc"));
				eventBean.setEventLocation(eventDetailsJsonObject
						.getString("event_location"));
				eventBean.setEventDate(eventDetailsJsonObject
						.getString("event_date"));
				eventBean.setEventLat(eventDetailsJsonObject
						.getString("event_lat"));
				eventBean.setEventLon(eventDetailsJsonObject
						.getString("event_lon"));
				eventBean.setEventStatus(eventDetailsJsonObject
						.getString("status"));
				eventBean.setEventTime(eventDetailsJsonObject
						.getString("event_time"));
				eventBean.setEventCreatedOn(eventDetailsJsonObject
						.getString("created_on"));
				// status was set on the line above and is replaced here by event_attend_status, so
				// the bean ends up holding the attend status.
				eventBean.setEventStatus(eventDetailsJsonObject
						.getString("event_attend_status"));

				JSONArray eventAttendeeJsonArray = dataJsonObject
						.getJSONArray("event_attend_data");
				// The length is taken once. An empty array gives an empty attendee list rather
				// than no list.
				int eventAttendeeJsonArraySize = eventAttendeeJsonArray.length();
				for (int i = 0; i < eventAttendeeJsonArraySize; i++) {

					mEventAttendedBeans.add(parseEventAttendeDetails(eventAttendeeJsonArray
							.getJSONObject(i)));
				}
				eventBean.setmEventBean(mEventAttendedBeans);
			}
		} catch (Exception e) {
			e.printStackTrace();
			eventBean.setException("JsonParseException");
		}
		return eventBean;
	}

	/**
	 * All four keys are required: getString throws JSONException when one is missing, and
	 * parseEventLists catches it.
	 */
	private EventAttendedBean parseEventAttendeDetails(JSONObject jsonObject)
			throws JSONException {
		EventAttendedBean bean = new EventAttendedBean();
		bean.setUserId(jsonObject.getString("user_id"));
		bean.setUserEmail(jsonObject.getString("user_email"));
		bean.setUserImage(jsonObject.getString("user_image"));
		bean.setUserName(jsonObject.getString("user_name"));
		return bean;
	}

	/**
	 * Reads only status and response_string; any data key in the response is ignored.
	 */
	public CommonBean parseCommonWs(String response) {
		CommonBean mCommonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mCommonBean.setError_code(error_code);
			mCommonBean.setResponse_string(jObj.getString("response_string"));
		} catch (Exception e) {
			mCommonBean.setException("JsonParseException");
		}
		return mCommonBean;
	}

	/**
	 * Builds a fresh UserPrefrence and copies nine user fields from the data object into it. Each
	 * key must match the server's JSON exactly, and a missing one throws before the later fields
	 * are copied.
	 */
	private UserPrefrence parseUserDetail(JSONObject LoginjObj)
			throws JSONException {
		UserPrefrence result = new UserPrefrence(mContext);
		result.setUserFname((LoginjObj
				.getString("user_firstname")));
		result.setUserLname(LoginjObj
				.getString("user_lastname"));
		result.setLocation(LoginjObj
				.getString("user_location"));
		result.setUserId(LoginjObj.getString("user_id"));
		result.setfbID(LoginjObj.getString("user_fbid"));
		result.SettwitterID(LoginjObj
				.getString("user_tweetid"));
		result.setEmail(LoginjObj.getString("user_email"));
		result.Setimage(LoginjObj.getString("user_image"));
		result.setVoderId(LoginjObj
				.getString("user_voterid"));

		return result;

	}

	/**
	 * created_on is formatted first and the readable form stored as the date, while the raw
	 * created_on string is kept as the list time.
	 */
	private LocalListBean parseArticleDetails(JSONObject jObj)
			throws JSONException {
		LocalListBean articleBean = new LocalListBean();
		formatArticleDate(jObj.getString("created_on"));
		articleBean.setDate(formateddate);
		articleBean.setlocalListId(jObj
				.getString("local_impact_id"));
		articleBean.setlocalListDescription(jObj
				.getString("local_impact_desc"));
		articleBean.setlocalListTime(jObj
				.getString("created_on"));
		articleBean.setlocalListSource(jObj
				.getString("local_impact_source"));
		articleBean.setlocalListStatus(jObj
				.getString("status"));
		articleBean.setlocalListTitle(jObj
				.getString("local_impact_title"));
		articleBean.setlocalListType(jObj
				.getString("local_impact_type"));
		articleBean.setlocalListImage(jObj
				.getString("local_impact_image"));
		return articleBean;
	}

	/**
	 * The comment time is the formatted created_on, so 01-02-2016 09:00:00 becomes
	 * 01-February-2016 and the time of day is dropped.
	 */
	private CommentBean parseCommentListDetails(JSONObject jObj)
			throws JSONException {
		CommentBean commentBean = new CommentBean();
		formatArticleDate(jObj.getString("created_on"));
		commentBean.setCommentTime(formateddate);
		commentBean.setUserImage(jObj
				.getString("user_image"));
		commentBean.setUserName(jObj.getString("user_name"));
		commentBean.setComment(jObj
				.getString("issue_comment"));
		return commentBean;

	}

	/**
	 * yes and no are read as integers, and values getInt cannot read throw. The polling date is
	 * the formatted created_on.
	 */
	private PollingBean parsePollingListDetails(JSONObject jObj)
			throws JSONException {
		PollingBean pollingBean = new PollingBean();
		formatArticleDate(jObj.getString("created_on"));
		pollingBean.setPollingDate(formateddate);
		pollingBean.setPollingId(jObj
				.getString("polling_id"));
		pollingBean.setPollingNo(jObj.getInt("no"));
		pollingBean.setPollingYes(jObj.getInt("yes"));
		pollingBean.setPollingStatus(jObj
				.getString("status"));
		pollingBean.setPollingQues(jObj
				.getString("polling_question"));
		return pollingBean;
	}

	public PollingList parsePollingListWS(String response_Reg) {
		PollingList mPollingBean = new PollingList();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mPollingBean.setError_code(error_code);
			mPollingBean.setResponse_string(jObj
					.getString("response_string"));
			// Unlike the polling section of parseHomeScreen, this list is not written to the
			// polling table.
			if (error_code == 1) {
				ArrayList<PollingBean> mPollingBeans = new ArrayList<PollingBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					mPollingBeans.add(parsePollingListDetails(jsonArray
							.getJSONObject(i)));
				}
				mPollingBean.setmPollingBeans(mPollingBeans);
				return mPollingBean;
			}

		} catch (Exception e) {
			mPollingBean.setException("JsonParseException");
		}

		return mPollingBean;
	}

	private YouTubeBean parseYouTubeDetails(JSONObject jObj)
			throws JSONException {
		YouTubeBean youtubeBean = new YouTubeBean();

		youtubeBean.setYoutube_author_Name(jObj
				.getString("youtube_author_name"));
		youtubeBean.setYoutube_Desc(jObj
				.getString("youtube_desc"));
		youtubeBean.setYoutube_Duration(jObj
				.getString("youtube_duration"));
		youtubeBean.setYoutube_Link(jObj
				.getString("youtube_link"));
		youtubeBean.setYoutube_Rating(jObj
				.getString("youtube_rating"));
		youtubeBean.setYoutube_thumb_Image(jObj
				.getString("youtube_thumb_image"));
		youtubeBean.setYoutube_Title(jObj
				.getString("youtube_title"));
		// youtube_published is parsed with the Date(String) constructor, which throws
		// IllegalArgumentException on text it cannot read. That is a runtime exception, so it
		// still reaches the caller's catch (Exception). The parsed date goes to DateUtils.dateDiff
		// and its result is stored.
		youtubeBean.setYoutube_Published(DateUtils.dateDiff((new Date(jObj
				.getString("youtube_published")))));

		return youtubeBean;
	}

	/**
	 * Overload of the public parseCategoryList that takes a String; this one maps a single record,
	 * with count read as an integer.
	 */
	private CategoryBean parseCategoryList(JSONObject jObj)
			throws JSONException {
		CategoryBean categoryBean = new CategoryBean();

		categoryBean.setCategoryId(jObj
				.getString("category_id"));
		categoryBean.setCategoryName(jObj
				.getString("category_name"));
		categoryBean.setCategoryStatus(jObj
				.getString("status"));
		categoryBean.setCategoryStatus(jObj
				.getString("status"));
		categoryBean.setCategoryCount(jObj
				.getInt("count"));
		return categoryBean;
	}

	/**
	 * Event status comes from event_attend_status. formatDateOfEvents runs last, and its shared
	 * date and month are read on the next two lines, so nothing else may be formatted between
	 * those steps.
	 */
	private EventBean parseEventListDetails(JSONObject jsonObject)
			throws JSONException {
		EventBean eventBean = new EventBean();
		eventBean.setEventId(jsonObject
				.getString("event_id"));
		eventBean.setEventtitle(jsonObject
				.getString("event_title"));
		eventBean.setShort_desc(jsonObject
				.getString("event_short_desc"));
		eventBean.setEvent_Image(jsonObject
				.getString("event_image"));
		eventBean.setEventDesc(jsonObject
				.getString("event_desc"));
		eventBean.setEventDate(jsonObject
				.getString("event_date"));
		eventBean.setEventTime(jsonObject
				.getString("event_time"));
		eventBean.setEventLocation(jsonObject
				.getString("event_location"));
		eventBean.setEventLat(jsonObject
				.getString("event_lat"));
		eventBean.setEventLon(jsonObject
				.getString("event_lon"));
		eventBean.setEventStatus(jsonObject
				.getString("event_attend_status"));
		eventBean.setEventCreatedOn(jsonObject
				.getString("created_on"));
		formatDateOfEvents(jsonObject.getString("event_date"));
		eventBean.setDate(date);
		eventBean.setMonth(month);
		return eventBean;

	}

	/**
	 * Same flow as parseSignIn: on status 1 the user fields in the data object go to
	 * parseUserDetail.
	 */
	public SignUpBean parseSignUP(String response_Reg) {
		SignUpBean mSignUpBean = new SignUpBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mSignUpBean.setError_code(error_code);
			mSignUpBean.setResponse_string(jObj.getString("response_string"));
			if (error_code == 1) {
				jObj = jObj.getJSONObject("data");
				parseUserDetail(jObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mSignUpBean.setException("JsonParseException");
		}
		return mSignUpBean;
	}

	public IssueList parseIssueUP(String response_Reg) {
		IssueList mIssueList = new IssueList();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mIssueList.setError_code(error_code);
			mIssueList.setResponse_string(jObj.getString("response_string"));
			// Here data is a single object, not an array, so on success the list holds exactly one
			// IssueBean.
			if (error_code == 1) {
				ArrayList<IssueBean> mIssueBeans = new ArrayList<IssueBean>();
				JSONObject jsonObject = jObj
						.getJSONObject("data");
				mIssueBeans.add(parseIssueDetail(jsonObject));

				mIssueList.setmIssueBeans(mIssueBeans);
			}
		} catch (Exception e) {
			mIssueList.setException("JsonParseException");
		}
		return mIssueList;
	}

	/**
	 * Only issue_type is read from the object.
	 */
	private IssueBean parseIssueDetail(JSONObject jObj) throws JSONException {
		IssueBean bean = new IssueBean();
		bean.setIssueType(jObj.getString("issue_type"));
		return bean;
	}

	public LocalList parseLocalImpact(String response, String forWhat) {
		LocalList mArticles = new LocalList();
		try {
			JSONObject jObj = new JSONObject(response);
			int error_code = jObj.getInt("status");
			mArticles.setError_code(error_code);
			mArticles.setResponse_string(jObj.getString("response_string"));
			// Each data element becomes a LocalListBean through parseArticleDetails, in array
			// order.
			if (error_code == 1) {
				List<LocalListBean> mArticleBean = new ArrayList<LocalListBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {

					mArticleBean.add(parseArticleDetails(jsonArray
							.getJSONObject(i)));
				}
				mArticles.setmLocalListBean(mArticleBean);

				return mArticles;
			}
		} catch (Exception e) {
			mArticles.setException("JsonParseException");
		}
		return mArticles;

	}

	/**
	 * Sixteen string keys plus created_on and status are required. created_on is stored raw as the
	 * issue date and, after formatArticleDate, in day-Month-year form as the post time.
	 */
	private ComplaintBean parseComplaintDetails(JSONObject jsonObject)
			throws JSONException {
		ComplaintBean complaintBean = new ComplaintBean();
		complaintBean.setIssueId(jsonObject
				.getString("issue_id"));
		complaintBean.setUserId(jsonObject
				.getString("user_id"));
		complaintBean.setCategoryId(jsonObject
				.getString("category_id"));
		complaintBean.setIssueTitle(jsonObject
				.getString("issue_title"));
		complaintBean.setIssueDesc(jsonObject
				.getString("issue_desc"));
		complaintBean.setIssueType(jsonObject
				.getString("issue_type"));
		complaintBean.setIssueImage1(jsonObject
				.getString("issue_image1"));
		complaintBean.setIssueImage2(jsonObject
				.getString("issue_image2"));
		complaintBean.setIssueImage3(jsonObject
				.getString("issue_image3"));
		complaintBean.setIssueImage4(jsonObject
				.getString("issue_image4"));
		complaintBean.setTotalLikes(jsonObject
				.getString("total_likes"));
		complaintBean.setTotalComments(jsonObject
				.getString("total_comments"));
		complaintBean.setIssueImage5(jsonObject
				.getString("issue_image5"));
		complaintBean.setLikedStatus(jsonObject
				.getString("liked_status"));
		complaintBean.setUserImage(jsonObject
				.getString("user_image"));
		complaintBean.setUserName(jsonObject
				.getString("user_name"));
		// The format call runs before setPostTime reads formateddate; swapping them would store
		// the previous record's date.
		formatArticleDate(jsonObject.getString("created_on"));
		complaintBean.setIssueDate(jsonObject.getString("created_on"));
		complaintBean.setPostTime(formateddate);
		complaintBean.setIsssueStatus(jsonObject
				.getString("status"));

		return complaintBean;

	}

	/**
	 * Splits on hyphens, taking the first part as the day and the second as the month code. Input
	 * with no hyphen throws ArrayIndexOutOfBoundsException, which the public caller's catch turns
	 * into the marker.
	 */
	private void formatDateOfEvents(String time) {
		String[] dtOf = time.split("-");
		month = dtOf[1];
		date = dtOf[0];

		// Codes map to three-letter names, except 07, which becomes JULY. A code outside 01 to 12,
		// or one written without its leading zero such as 3, is left unchanged.
		if (month.equals("01")) {
			month = "JAN";

		} else if (month.equals("02")) {
			month = "FEB";

		} else if (month.equals("03")) {
			month = "MAR";

		} else if (month.equals("04")) {
			month = "APR";

		} else if (month.equals("05")) {
			month = "MAY";

		} else if (month.equals("06")) {
			month = "JUN";

		} else if (month.equals("07")) {
			month = "JULY";

		} else if (month.equals("08")) {
			month = "AUG";

		} else if (month.equals("09")) {
			month = "SEP";

		} else if (month.equals("10")) {
			month = "OCT";

		} else if (month.equals("11")) {
			month = "NOV";

		} else if (month.equals("12")) {
			month = "DEC";

		}
	}

	/**
	 * Takes the part before the first space and splits it as day-month-year, so 12-08-2015
	 * 10:30:00 becomes 12-August-2015. A date part with fewer than three hyphen-separated pieces
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private void formatArticleDate(String time) {
		String[] timeof = time.split(" ");
		String[] dtOf = timeof[0].split("-");
		monthof = dtOf[1];
		String dateof = dtOf[0];
		String year = dtOf[2];

		if (monthof.equals("01")) {
			monthof = "January";

		} else if (monthof.equals("02")) {
			monthof = "February";

		} else if (monthof.equals("03")) {
			monthof = "March";

		} else if (monthof.equals("04")) {
			monthof = "April";

		} else if (monthof.equals("05")) {
			monthof = "May";

		} else if (monthof.equals("06")) {
			monthof = "June";

		} else if (monthof.equals("07")) {
			monthof = "July";

		} else if (monthof.equals("08")) {
			monthof = "August";

		} else if (monthof.equals("09")) {
			monthof = "September";

		} else if (monthof.equals("10")) {
			monthof = "October";

		} else if (monthof.equals("11")) {
			monthof = "November";

		} else if (monthof.equals("12")) {
			monthof = "December";

		}
		// An unknown month code passes through unchanged, so 12-13-2015 gives 12-13-2015.
		formateddate = dateof + "-" + monthof + "-" + year;

	}

	public CommentBean parseCommentWS(String response_Reg) {
		CommentBean mCommonBean = new CommentBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mCommonBean.setError_code(error_code);
			mCommonBean.setResponse_string(jObj.getString("response_string"));
			// Reads the comment just posted from the data object. created_on is stored raw here,
			// while parseCommentListDetails formats it.
			if (error_code == 1) {
				JSONObject jsonObject = jObj.getJSONObject("data");
				mCommonBean.setComment(jsonObject
						.getString("issue_comment"));
				mCommonBean.setCommentId(jsonObject
						.getString("comment_id"));
				mCommonBean.setUserID(jsonObject
						.getString("user_id"));
				mCommonBean.setIssueId(jsonObject
						.getString("issue_id"));
				mCommonBean.setCommentTime(jsonObject
						.getString("created_on"));

			}
		} catch (Exception e) {
			mCommonBean.setException("JsonParseException");
		}
		return mCommonBean;
	}

	/**
	 * Reads only status and response_string.
	 */
	public CommonBean parseLikesWS(String response_Reg) {
		CommonBean mCommonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mCommonBean.setError_code(error_code);
			mCommonBean.setResponse_string(jObj.getString("response_string"));

		} catch (Exception e) {
			mCommonBean.setException("JsonParseException");
		}
		return mCommonBean;
	}

	public PollingBean parsePollAddWS(String response_Reg) {
		PollingBean pollingBean = new PollingBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			// The response must carry an integer error_code as well as status. getInt throws when
			// it is missing, so the bean gets the exception marker before its status is even set.
			// The value itself is not stored, and status decides the branch.
			jObj.getInt("error_code");
			pollingBean.setError_code(error_code);
			pollingBean.setResponse_string(jObj.getString("response_string"));
			if (error_code == 1) {
				JSONObject jsonObject = jObj.getJSONObject("data");
				pollingBean.setPollingNo(jsonObject
						.getInt("no"));
				pollingBean.setPollingYes(jsonObject
						.getInt("yes"));
			}
		} catch (Exception e) {
			pollingBean.setException("JsonParseException");
		}
		return pollingBean;

	}

	public CommentList parseCommentListWS(String response_Reg) {
		CommentList commentBean = new CommentList();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			commentBean.setError_code(error_code);
			commentBean.setResponse_string(jObj
					.getString("response_string"));
			// Comments are mapped in array order by parseCommentListDetails.
			if (error_code == 1) {
				ArrayList<CommentBean> mCommentBeans = new ArrayList<CommentBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");

				for (int i = 0; i < jsonArray.length(); i++) {
					mCommentBeans.add(parseCommentListDetails(jsonArray
							.getJSONObject(i)));
				}
				commentBean.setmCommentBeans(mCommentBeans);
				return commentBean;
			}

		} catch (Exception e) {
			commentBean.setException("JsonParseException");
		}

		return commentBean;
	}

	public HomeScreenBean parseHomeScreen(String response_Reg) {
		HomeScreenBean mHomeScreen = new HomeScreenBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mHomeScreen.setError_code(error_code);
			mHomeScreen.setResponse_string(jObj
					.getString("response_string"));
			if (error_code == 1) {

				// The helper is created only on status 1, so an error response leaves every table
				// as it was.
				DatabaseHelper dbHelper = new DatabaseHelper(mContext);
				JSONObject dataObj = jObj
						.getJSONObject("data");
				// Each section defaults to an empty array. A missing key, a JSON null (which
				// org.json returns as JSONObject.NULL, not Java null) or a non-array value all
				// leave the section empty.
				JSONArray jsonArrayIssue = new JSONArray();
				if (dataObj.has("issue")) {
					if (dataObj.get("issue") != null) {
						if (dataObj.get("issue") instanceof JSONArray) {

							jsonArrayIssue = dataObj
									.getJSONArray("issue");
						}

					}
				}
				JSONArray jsonArrayPoll = new JSONArray();
				if (dataObj.has("poll")) {
					if (dataObj.get("poll") != null) {
						if (dataObj.get("poll") instanceof JSONArray) {

							jsonArrayPoll = dataObj
									.getJSONArray("poll");
						}

					}
				}
				JSONArray jsonArrayEvent = new JSONArray();
				if (dataObj.has("event")) {
					if (dataObj.get("event") != null) {
						if (dataObj.get("event") instanceof JSONArray) {

							jsonArrayEvent = dataObj
									.getJSONArray("event");
						}
					}
				}
				JSONArray jsonArrayCategory = new JSONArray();
				if (dataObj.has("category")) {
					if (dataObj.get("category") != null) {
						if (dataObj.get("category") instanceof JSONArray) {

							jsonArrayCategory = dataObj
									.getJSONArray("category");
						}
					}
				}
				ArrayList<CategoryBean> mCategoryBeans = new ArrayList<CategoryBean>();
				ArrayList<PollingBean> mPollingBeans = new ArrayList<PollingBean>();
				ArrayList<EventBean> mEventBean = new ArrayList<EventBean>();
				ArrayList<ComplaintBean> mComplaintBeans = new ArrayList<ComplaintBean>();
				// Each table is cleared right before its own loop, in the order polling, events,
				// complaints, categories, and an empty section still clears its table. A failure
				// leaves earlier tables rewritten, the failing one partly filled and later ones
				// untouched.
				dbHelper.clearPollingDatabase();
				int i = 0;

				for (i = 0; i < jsonArrayPoll.length(); i++) {

					PollingBean pollingBean = parsePollingListDetails(jsonArrayPoll
							.getJSONObject(i));
					dbHelper.addPollingData(pollingBean);
					mPollingBeans.add(pollingBean);
				}

				dbHelper.clearEventDatabase();
				for (i = 0; i < jsonArrayEvent.length(); i++) {

					EventBean eventBean = parseEventListDetails(jsonArrayEvent
							.getJSONObject(i));
					dbHelper.addEventData(eventBean);
					mEventBean.add(eventBean);
				}

				dbHelper.clearComplaintDatabase();
				for (i = 0; i < jsonArrayIssue.length(); i++) {

					// Issues go through parseComplaintDetailHomeScreen rather than
					// parseComplaintDetails.
					ComplaintBean complaintBean = parseComplaintDetailHomeScreen(jsonArrayIssue
							.getJSONObject(i));
					dbHelper.addComplainData(complaintBean);
					mComplaintBeans.add(complaintBean);
				}
				dbHelper.clearCategoryDatabase();
				for (i = 0; i < jsonArrayCategory.length(); i++) {

					CategoryBean categoryBean = parseCategoryList(jsonArrayCategory
							.getJSONObject(i));
					dbHelper.addCategoryData(categoryBean);
					mCategoryBeans.add(categoryBean);
				}

				// The lists are attached only after all four sections have parsed.
				mHomeScreen.setmEventBean(mEventBean);

				mHomeScreen.setmPollingBeans(mPollingBeans);
				mHomeScreen.setmComplaintBeans(mComplaintBeans);
				mHomeScreen.setmCategoryBeans(mCategoryBeans);

				return mHomeScreen;
			}

		} catch (Exception e) {
			e.printStackTrace();
			mHomeScreen.setException("JsonParseException");
		}

		return mHomeScreen;
	}

	/**
	 * Reads the same keys as parseComplaintDetails.
	 */
	private ComplaintBean parseComplaintDetailHomeScreen(JSONObject jsonObject)
			throws JSONException {
		ComplaintBean complaintBean = new ComplaintBean();
		complaintBean.setIssueId(jsonObject
				.getString("issue_id"));
		complaintBean.setUserId(jsonObject
				.getString("user_id"));
		complaintBean.setCategoryId(jsonObject
				.getString("category_id"));
		complaintBean.setIssueTitle(jsonObject
				.getString("issue_title"));
		complaintBean.setIssueDesc(jsonObject
				.getString("issue_desc"));
		complaintBean.setIssueType(jsonObject
				.getString("issue_type"));
		complaintBean.setIssueImage1(jsonObject
				.getString("issue_image1"));
		complaintBean.setIssueImage2(jsonObject
				.getString("issue_image2"));
		complaintBean.setIssueImage3(jsonObject
				.getString("issue_image3"));
		complaintBean.setIssueImage4(jsonObject
				.getString("issue_image4"));
		complaintBean.setTotalLikes(jsonObject
				.getString("total_likes"));
		complaintBean.setTotalComments(jsonObject
				.getString("total_comments"));
		complaintBean.setIssueImage5(jsonObject
				.getString("issue_image5"));
		complaintBean.setLikedStatus(jsonObject
				.getString("liked_status"));
		complaintBean.setUserImage(jsonObject
				.getString("user_image"));
		complaintBean.setUserName(jsonObject
				.getString("user_name"));
		// Same ordering rule as parseComplaintDetails: format first, then read formateddate.
		formatArticleDate(jsonObject.getString("created_on"));
		complaintBean.setIssueDate(jsonObject.getString("created_on"));
		complaintBean.setPostTime(formateddate);
		complaintBean.setIsssueStatus(jsonObject
				.getString("status"));

		return complaintBean;

	}

	/**
	 * Reads only status and response_string.
	 */
	public CommonBean parsereadMsgWS(String response_Reg) {
		CommonBean mCommonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mCommonBean.setError_code(error_code);
			mCommonBean.setResponse_string(jObj.getString("response_string"));

		} catch (Exception e) {
			mCommonBean.setException("JsonParseException");
		}
		return mCommonBean;
	}

	public CommonBean parseUnreadMsgWS(String response_Reg) {
		CommonBean mCommonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mCommonBean.setError_code(error_code);
			mCommonBean.setResponse_string(jObj.getString("response_string"));
			// data is read as a string and parsed as a decimal int. org.json gives a numeric value
			// its text form, so 3 and "3" both give 3, while non-numeric text throws
			// NumberFormatException and sets the marker. The count is written only on status 1.
			if (error_code == 1) {
				mPrefrence.setUnreadMessageCount(Integer.parseInt(jObj
						.getString("data")));
			}

		} catch (Exception e) {
			mCommonBean.setException("JsonParseException");
		}
		return mCommonBean;
	}

	public MessageList parseMsgListWS(String response_Reg) {
		MessageList messageList = new MessageList();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			messageList.setError_code(error_code);
			messageList.setResponse_string(jObj
					.getString("response_string"));
			if (error_code == 1) {
				ArrayList<MessageListBean> mCommentBeans = new ArrayList<MessageListBean>();
				JSONArray jsonArray = jObj.getJSONArray("data");

				// Each message reads id, message and status directly, and its created_on through
				// formatArticleDate.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json_obj = jsonArray.getJSONObject(i);
					MessageListBean msgListBean = new MessageListBean();
					msgListBean.setMessage(json_obj
							.getString("message"));
					msgListBean.setMsgId(json_obj
							.getString("id"));
					// Each message reads formateddate on the next line, right after its own format
					// call.
					formatArticleDate(json_obj
							.getString("created_on"));
					msgListBean.setCreated_on(formateddate);
					msgListBean.setStatus(json_obj
							.getString("status"));

					mCommentBeans.add(msgListBean);
				}
				messageList.setmCommentBeans(mCommentBeans);
				// additionalData is parsed after the list is attached, so a bad count leaves the
				// list on the returned bean along with the exception marker.
				mPrefrence.setUnreadMessageCount(Integer.parseInt(jObj
						.getString("additionalData")));
				return messageList;
			}

		} catch (Exception e) {
			messageList.setException("JsonParseException");
		}

		return messageList;
	}

	/**
	 * Reads only status and response_string.
	 */
	public CommonBean parseVolunteer(String response_Reg) {
		CommonBean mCommonBean = new CommonBean();
		try {
			JSONObject jObj = new JSONObject(response_Reg);
			int error_code = jObj.getInt("status");
			mCommonBean.setError_code(error_code);
			mCommonBean.setResponse_string(jObj.getString("response_string"));

		} catch (Exception e) {
			mCommonBean.setException("JsonParseException");
		}
		return mCommonBean;
	}

}
