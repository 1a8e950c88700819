/*
 * Runs one web-service request per task off the main thread and hands the parsed result back to
 * whichever screen asked for it. The constructor copies everything from a RequestBean, whose
 * method name picks the branch twice: once in doInBackground and again in onPostExecute.
 * doInBackground turns the request's map, JSON object or name-value list into an HTTP POST and
 * parses the reply into a bean. onPreExecute shows a blocking progress dialog when the request
 * asks for a loader, and onPostExecute hides it and calls the handler on the calling activity or
 * fragment. Failures never travel as exceptions; each helper stores the failing exception's simple
 * class name on the bean, and onPostExecute turns that into a short toast.
 */
package in.rendatro.new_delhi.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import in.rendatro.new_delhi.ChangePasswordActivity;
import in.rendatro.new_delhi.CreateIssueActivity;
import in.rendatro.new_delhi.CreateSuggestionActivity;
import in.rendatro.new_delhi.EventDetailActivity;
import in.rendatro.new_delhi.HomeActivity;
import in.rendatro.new_delhi.IssueDetailsActivity;
import in.rendatro.new_delhi.MeenakshiLekhiApplication;
import in.rendatro.new_delhi.NotificationDetail;
import in.rendatro.new_delhi.PollDetailActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.SignInActivity;
import in.rendatro.new_delhi.SignUpActivity;
import in.rendatro.new_delhi.UpdateProfile;
import in.rendatro.new_delhi.bean.CategoryList;
import in.rendatro.new_delhi.bean.CommentBean;
import in.rendatro.new_delhi.bean.CommentList;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.ComplaintList;
import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.bean.Events;
import in.rendatro.new_delhi.bean.HomeScreenBean;
import in.rendatro.new_delhi.bean.IssueList;
import in.rendatro.new_delhi.bean.LocalList;
import in.rendatro.new_delhi.bean.MessageList;
import in.rendatro.new_delhi.bean.PollingBean;
import in.rendatro.new_delhi.bean.PollingList;
import in.rendatro.new_delhi.bean.SignInBean;
import in.rendatro.new_delhi.bean.YouTube;
import in.rendatro.new_delhi.fragments.EventListFragment;
import in.rendatro.new_delhi.fragments.EventMapFragment;
import in.rendatro.new_delhi.fragments.EventsFragment;
import in.rendatro.new_delhi.fragments.HomeEventFragment;
import in.rendatro.new_delhi.fragments.HomeFragment;
import in.rendatro.new_delhi.fragments.LocalImpactFragment;
import in.rendatro.new_delhi.fragments.NotificationFragment;
import in.rendatro.new_delhi.fragments.PollingFragment;
import in.rendatro.new_delhi.fragments.PopularIssuesFragment;
import in.rendatro.new_delhi.fragments.PopularSuggestionFragment;
import in.rendatro.new_delhi.fragments.RecentIssuesFragment;
import in.rendatro.new_delhi.fragments.RecentSuggestionFragment;
import in.rendatro.new_delhi.fragments.StatsFragment;
import in.rendatro.new_delhi.fragments.VolunteerFragment;
import in.rendatro.new_delhi.parser.MeenakshiLekhiParser;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs the web service call named by the request in the background,
 * parses the response and hands the result back to the calling screen.
 */

public class NetworkCall extends AsyncTask<String, android.R.integer, Object> implements
		NetworkException {

	/**
	 * Host taken from the portal.url system property when the process sets one, otherwise the
	 * built-in default. Being a static final, it is read once when the class loads, so changing
	 * the property afterwards does not move any endpoint.
	 */
	public static final String MEENAKSHI_LEKHI_INDEX_URL=System.getProperty("portal.url", "http://constituency-portal.example/");
	
	/**
	 * Built by plain concatenation, so the host value has to end with a slash for service/ to
	 * become its own path segment; every endpoint below appends its path to this prefix.
	 */
	public static final String MEENAKSHI_LEKHI_BASE_URL=MEENAKSHI_LEKHI_INDEX_URL+"service/";
		
	/**
	 * One endpoint per request kind; the branch in doInBackground decides which one a task posts
	 * to. The registration endpoint also receives profile updates, because the registration and
	 * UpdateProfile branches both call callSignUPWS.
	 */
	private final String Registration_URL=MEENAKSHI_LEKHI_BASE_URL+ "usersignup/register";
	private final String Login_URL =	MEENAKSHI_LEKHI_BASE_URL+ "user/authenticate";
	private final String ForgotPassword_URL =	MEENAKSHI_LEKHI_BASE_URL+ "user/generatepassword";
	private final String ChangePassword_URL =	MEENAKSHI_LEKHI_BASE_URL+ "user/changepassword";
	private final String LogOut_URL =	MEENAKSHI_LEKHI_BASE_URL+ "user/logout";
	private final String LocalImpactList_URL = MEENAKSHI_LEKHI_BASE_URL + "localimpact/localimpactlist";
	private final String YouTube_URL =	MEENAKSHI_LEKHI_BASE_URL+ "youtubechannel/youtubelist";
	private final String EventList_URL =	MEENAKSHI_LEKHI_BASE_URL+ "event/eventlist";
	private final String EventListDetails_URL =	MEENAKSHI_LEKHI_BASE_URL+ "event/eventdetail";
	private final String EventAttend_URL =	MEENAKSHI_LEKHI_BASE_URL+ "event/eventattendstatus";
	private final String LocalIssuesList_URL =	MEENAKSHI_LEKHI_BASE_URL+ "issue/issuelist";
	private final String LocalIssuesAdd_URL =	MEENAKSHI_LEKHI_BASE_URL+ "issue/addissue";
	private final String CategoryList_URL =	MEENAKSHI_LEKHI_BASE_URL+ "Issue/issuecategorylist";
	private final String ADD_COMMENT_URL = MEENAKSHI_LEKHI_BASE_URL+"Issue/addissuecomment";
	private final String ISSUELIKE_URL = MEENAKSHI_LEKHI_BASE_URL+"Issue/issuelike";
	private final String COMMENT_LIST_URL = MEENAKSHI_LEKHI_BASE_URL+"Issue/issuecommentslist";
	private final String POLLING_LIST_URL = MEENAKSHI_LEKHI_BASE_URL+"Polling/pollinglist";
	private final String POLLANSWER_URL = MEENAKSHI_LEKHI_BASE_URL+"Polling/addpollanswer";
	private final String HOME_URL = MEENAKSHI_LEKHI_BASE_URL+"home/homelist";
	/**
	 * Both the unread_msg and the read_msg requests post here; the two differ only in which parser
	 * method reads the reply and which receiver gets the result.
	 */
	private final String UNREAD_MSG_URL = MEENAKSHI_LEKHI_BASE_URL+"messages/readunread";
	private final String MSGLIST_URL = MEENAKSHI_LEKHI_BASE_URL+"messages/messageslist";
	private final String VOLUNTEER_URL = MEENAKSHI_LEKHI_BASE_URL+"volunteer/savevolunteer";
	
	/**
	 * Drives the whole task: its method name selects the branch in doInBackground and again in
	 * onPostExecute, so a new request kind needs a branch in both for its result to reach a
	 * screen.
	 */
	private RequestBean request;
	/**
	 * Context from the request, used for the dialog, the parser, preferences and toasts. Several
	 * onPostExecute branches cast it directly to a screen class or to the application class, so
	 * the kind of context passed in must match the request kind or a ClassCastException follows.
	 */
	private Context activity;
	/**
	 * Receiver of the result, typed as Object because it can be an activity or a support fragment;
	 * most branches test it with instanceof, so a receiver of an unlisted type is simply given
	 * nothing.
	 */
	private Object fragment;
	/**
	 * Built for every task but shown only when request.isLoader() is true; it cannot be cancelled
	 * by the user, so it stays on screen until onPostExecute cancels it.
	 */
	private ProgressDialog mProgressDialogBox;
	/**
	 * Turns reply text into beans; one instance, bound to the request's context, serves whichever
	 * branch the task runs.
	 */
	private MeenakshiLekhiParser mMeenakshiLekhiParser;
	private UserPrefrence userPrefrence;
	/**
	 * Empty text until a request is given; then it holds the stored user id as read at
	 * construction time.
	 */
	private String userid="";

	/**
	 * Every field is taken from the request here. With a null request only an error is logged and
	 * all fields stay null, so a later execute fails on request.isLoader() in onPreExecute.
	 */
	public NetworkCall(RequestBean request) {
		if (request != null) {
			this.request = request;
			activity = request.getActivity();
			fragment = request.getCallingClassObject();
			// The dialog shows the request's loading message and spins without a percentage, since
			// the task never reports progress.
			mProgressDialogBox = new ProgressDialog(activity);
			mProgressDialogBox.setMessage(request.getLoadingMessage());
			mProgressDialogBox.setCancelable(false);
			mProgressDialogBox.setIndeterminate(true);
			mMeenakshiLekhiParser=new MeenakshiLekhiParser(activity);
			userPrefrence = new UserPrefrence(activity);
			// Read once when the task is built, so a sign-in finished after construction is not
			// seen by this task.
			userid = userPrefrence.getUserId();
		} else {
			Logger.error("no request parameter found");
		}
	}

	/**
	 * Leaves request, context, dialog and parser all null; of the methods here only
	 * saveImageToSdcard reads no field and works on such an instance.
	 */
	public NetworkCall() {
	}

	/**
	 * Runs on the background thread. The branch is chosen by comparing request.getMethodName()
	 * ignoring case, so registration and REGISTRATION behave the same. Each branch gathers its
	 * input from the request, calls one helper and returns that helper's bean; a name that matches
	 * no branch leaves the result null, and onPostExecute then matches no branch either, so
	 * nothing is shown.
	 */
	@Override
	protected Object doInBackground(String... params) {
		Object result = null;
		// Map-based branches read each field with String.valueOf, so a key missing from the map
		// arrives as the four-letter text null rather than a null reference, and the multipart
		// helpers always receive non-null strings.
		if (request.getMethodName().equalsIgnoreCase("registration")) {
			Map map = request.getMap(); 
		 	String userFName=String.valueOf(map.get("user_firstname"));
			String userLName=String.valueOf(map.get("user_lastname"));
			String voterId =String.valueOf(map.get("user_voterid"));
			String userId=String.valueOf(map.get("user_id"));
			String fbId=String.valueOf(map.get("user_fbid"));
			String twitterId=String.valueOf(map.get("user_tweetid"));
			String userEmail=String.valueOf(map.get("user_email"));
			String userPassword = String.valueOf(map.get("user_password"));
			String userImage=String.valueOf(map.get("user_image"));
			String deviceToken=String.valueOf(map.get("user_devicetoken"));
			String location=String.valueOf(map.get("user_location"));
			String accesskey=String.valueOf(map.get("service_access_key"));	
			
			// The helper's parameter order differs from the order the keys are read: first name,
			// email, password, image, device token, location, user id, fbId, twitterId, access
			// key, last name, then voter id.
			CommonBean sgnUpBN=callSignUPWS(userFName,userEmail,userPassword,userImage,deviceToken,location, userId,fbId,twitterId,accesskey,userLName, voterId);
		
			result= sgnUpBN;
		} 
		else if(request.getMethodName().equalsIgnoreCase("volunteer")){
			// Volunteer fields use their own volunteer_ keys, except user_id and
			// service_access_key, which are shared with the other multipart forms.
			Map map = request.getMap();
			String userFName = String.valueOf(map.get("volunteer_firstname"));
			String userContact = String.valueOf(map.get("volunteer_phone"));
			String userLName = String.valueOf(map.get("volunteer_lastname"));
			String userId = String.valueOf(map.get("user_id"));
			String userEmail = String.valueOf(map.get("volunteer_email"));
			String userImage = String.valueOf(map.get("volunteer_image"));
			String profession = String.valueOf(map.get("volunteer_profession"));
			String accesskey = String.valueOf(map.get("service_access_key"));
			
			CommonBean commonBean=callVolunteerWS(userFName,userLName,userId,userEmail,userImage,profession,accesskey,userContact);
			
			result=commonBean;
		}
		else if (request.getMethodName().equalsIgnoreCase("UpdateProfile")) {
			// Reads exactly the keys of the registration branch and posts through the same helper
			// to the same endpoint; only onPostExecute differs, sending the result to
			// UpdateProfile.afterUpdate instead of SignUpActivity.
			Map map = request.getMap(); 
		 	String userFName=String.valueOf(map.get("user_firstname"));
			String userLName=String.valueOf(map.get("user_lastname"));
			String voterId =String.valueOf(map.get("user_voterid"));
			String userId=String.valueOf(map.get("user_id"));
			String fbId=String.valueOf(map.get("user_fbid"));
			String twitterId=String.valueOf(map.get("user_tweetid"));
			String userEmail=String.valueOf(map.get("user_email"));
			String userPassword = String.valueOf(map.get("user_password"));
			String userImage=String.valueOf(map.get("user_image"));
			String deviceToken=String.valueOf(map.get("user_devicetoken"));
			String location=String.valueOf(map.get("user_location"));
			String accesskey=String.valueOf(map.get("service_access_key"));	
			
			CommonBean sgnUpBN=callSignUPWS(userFName,userEmail,userPassword,userImage,deviceToken,location, userId,fbId,twitterId,accesskey,userLName, voterId);
		
			result= sgnUpBN;
		} 
		else if (request.getMethodName().equalsIgnoreCase("signin_custom")) {
			// Extra object in JSON form for Sign in through default way.
			JSONObject signInJson = request.getJsonObject();
			 // The JSON object is passed to the helper unchanged; this class adds no field to the
			 // sign-in body.
			 SignInBean mSignInBean = callSignINWS(signInJson);
			result = mSignInBean;
		} 
		else if (request.getMethodName().equalsIgnoreCase("forgot_password")) {
			// Extra object in JSON form for Forgot Password
			JSONObject forgotPasswordJSON = request.getJsonObject();
			SignInBean mSignInBean = callForgotPasswordWS(forgotPasswordJSON);
			result = mSignInBean;
		} 
		else if (request.getMethodName().equalsIgnoreCase("ChangePassword")) {
			// The change-password reply is read by the generic parseCommonWs, the same parser
			// logout uses.
			JSONObject chnagePasswordJSON = request.getJsonObject();
			
			result = ChangePasswordWebservice(chnagePasswordJSON);
		} 
		else if (request.getMethodName().equalsIgnoreCase("comment")) {
			// Comment, like and comment-list requests carry a name-value list instead of JSON, and
			// go through the list form of NetworkConnection.networkHit.
			List<NameValuePair> list = request.getParams();
			
			result = CommentWebservice(list);
		} 
		else if (request.getMethodName().equalsIgnoreCase("pollanswer")) {
			// The answer comes back as a PollingBean, which onPostExecute gives either to the
			// polling list or to the poll detail screen.
			JSONObject pollanswerJSON = request.getJsonObject();
			
			result = PollAnswerWebservice(pollanswerJSON);
		} 
		else if (request.getMethodName().equalsIgnoreCase("likes")) {
			
			List<NameValuePair> list = request.getParams();
			
			result = LikesWebservice(list);
		} 
		else if (request.getMethodName().equalsIgnoreCase("unread_msg")) {
			
			// The result of this request is delivered to the application class through the
			// context, so the context given for it must be the application object rather than an
			// activity.
			JSONObject unreadmsgJSON = request.getJsonObject();
			
			result = UnreadMessageWS(unreadmsgJSON);
		} 
		else if (request.getMethodName().equalsIgnoreCase("message_list")) {
			
			// Delivered only to NotificationFragment, whose cast has no instanceof test, so the
			// receiver for this request must be that fragment.
			JSONObject unreadmsgJSON = request.getJsonObject();
			
			result = MessageListWS(unreadmsgJSON);
		} 
		else if (request.getMethodName().equalsIgnoreCase("read_msg")) {
			
			// Delivered to NotificationDetail through the context, which therefore must be that
			// activity.
			JSONObject unreadmsgJSON = request.getJsonObject();
			
			result = ReadMessageWS(unreadmsgJSON);
		} 
		else if (request.getMethodName().equalsIgnoreCase("pollinglist")) {
			// The polling list result is cast straight to PollingFragment in onPostExecute.
			JSONObject pollingJSON = request.getJsonObject();
			
			result = PollingListWebservice(pollingJSON);
		} 
		else if (request.getMethodName().equalsIgnoreCase("commentlist")) {
			
			// Delivered to IssueDetailsActivity through the context, as the single-comment reply
			// is.
			List<NameValuePair> list = request.getParams();
			
			result = CommentListWebservice(list);
		} 
		else if (request.getMethodName().equalsIgnoreCase("logout")) {
			// The logout reply goes to HomeActivity through the context.
			JSONObject logoutJson = request.getJsonObject();			
			result = LogoutWebservice(logoutJson);
		} 
		else if (request.getMethodName().equalsIgnoreCase("localimpact")) {
			// The parser receives the tag localimpact along with the reply text.
			JSONObject articleJson = request.getJsonObject();			
			LocalList mlocalListBean = CalllocalimpactList(articleJson);
			result = mlocalListBean;
		} 
		else if (request.getMethodName().equalsIgnoreCase("youtube")) {
			// The YouTube list is fetched and parsed like the other JSON lists, with the tag
			// youtube passed to the parser.
			JSONObject youtubeJson = request.getJsonObject();			
			YouTube mYouTube = CallYouTubeService(youtubeJson);
			result = mYouTube;
		} else if (request.getMethodName().equalsIgnoreCase("eventlist")) {
			// The event list reply goes to EventsFragment, cast without an instanceof test.
			JSONObject eventlistJson = request.getJsonObject();			
			Events mEventBean = EventListService(eventlistJson);		
			result = mEventBean;
		} else if (request.getMethodName().equalsIgnoreCase("eventdetail")) {
			JSONObject eventlistJson = request.getJsonObject();		
			// The extra must be an Integer: another type fails the cast, and a null extra throws
			// NullPointerException when it is unboxed into the int parameter. The index is copied
			// onto the result, so an extra of 3 comes back as an extra int of 3 on the bean,
			// whether the call worked or failed.
			Integer index = (Integer)request.getExtra();
			EventBean mEventBean = EventListDetailService(index,eventlistJson);			
			result = mEventBean;
		} else if (request.getMethodName().equalsIgnoreCase("eventattende")) {
			JSONObject eventlistJson = request.getJsonObject();			
			// Same index rule as eventdetail; the returned CommonBean carries the index so the
			// list, map, detail or home event screen can tell which event the reply concerns.
			Integer index = (Integer)request.getExtra();
			CommonBean mCommonBean = EventAttendeService(index,eventlistJson);
			result = mCommonBean;
		} else if (request.getMethodName().equalsIgnoreCase("addissue")) {
			// Up to five image values are passed on; each one may be a local file path or an http
			// or https address, and the choice is made per image in getImageContentBody.
			Map map = request.getMap(); 
			String accesskey = String.valueOf(map.get("service_access_key"));
			String userId = String.valueOf(map.get("user_id"));
		 	String issueId = String.valueOf(map.get("issue_id"));
			String title = String.valueOf(map.get("issue_title"));
			String description = String.valueOf(map.get("issue_desc"));
			String userImage1 = String.valueOf(map.get("issue_image1"));
			String userImage2  = String.valueOf(map.get("issue_image2"));
			String userImage3 =String.valueOf(map.get("issue_image3"));
			String userImage4 = String.valueOf(map.get("issue_image4"));
			String userImage5  = String.valueOf(map.get("issue_image5"));
			String categoryId  = String.valueOf(map.get("category_id"));
			String issueType  = String.valueOf(map.get("issue_type"));
			
			// issueType comes before accesskey and categoryId comes last, following callAddIssue's
			// parameter list rather than the order the keys are read above.
			IssueList addIssueList = callAddIssue(userId,issueId,title,description,userImage1,userImage2,userImage3,userImage4,userImage5,issueType,accesskey,categoryId); 
			result = addIssueList;
		} 
		else if (request.getMethodName().equalsIgnoreCase("categorylist")) {
			Map map = request.getMap(); 
			// Only the access key is sent; nothing user-specific goes with the category request.
			String accesskey = String.valueOf(map.get("service_access_key"));
			
			CategoryList categoryBean = CategoryListWebService(accesskey);
			result = categoryBean;
		} else if (request.getMethodName().equalsIgnoreCase("issuelist")) {
			// page_id, issue_type, sort_by and category_id are passed through untouched; this
			// class does no paging, sorting or filtering of its own.
			Map map = request.getMap(); 
		 	String accesskey=String.valueOf(map.get("service_access_key"));	
		 	String pageId=String.valueOf(map.get("page_id"));	
		 	String issueType=String.valueOf(map.get("issue_type"));	
		 	String userId=String.valueOf(map.get("user_id"));
		 	String sortBy=String.valueOf(map.get("sort_by"));
		 	String categoryId=String.valueOf(map.get("category_id"));
			
			// callIssueList takes categoryId before sortBy, the reverse of the order the two are
			// read here.
			ComplaintList addIssueList = callIssueList(accesskey,pageId,issueType,userId,categoryId,sortBy);
			result = addIssueList;
		} 
		else if (request.getMethodName().equalsIgnoreCase("homescreen")) {
			// The home screen request needs only the user id and the access key, posted as a
			// two-part multipart form.
			Map map = request.getMap(); 
		 	String userId=String.valueOf(map.get("user_id"));
			String accesskey=String.valueOf(map.get("service_access_key"));	
			
			
			HomeScreenBean homeScreen=callHomeScreenWS(userId,accesskey);
		
			result= homeScreen;
		}
		// Handed by AsyncTask to onPostExecute on the main thread; null when no branch matched.
		return result;
	}
	
	/**
	 * Builds a multipart form for the volunteer endpoint, executes it on a new DefaultHttpClient
	 * and parses the body with parseVolunteer. Transport failures are not thrown: the caught
	 * exception's simple name replaces the body and is stored on the fresh CommonBean, which
	 * onPostExecute turns into the internet-error toast.
	 */
	private CommonBean callVolunteerWS(String userFName, String userLName, String userId, String userEmail, String userImage, String profession, String accesskey, String userContact) {
		CommonBean signUp = new CommonBean();
		HttpClient client = new DefaultHttpClient();
		String url = VOLUNTEER_URL;
		HttpPost post = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		String response_Reg;
		try {
			ContentBody USERFNAME = new StringBody(userFName);
			ContentBody USERLNAME = new StringBody(userLName);
			ContentBody USER_ID = new StringBody(userId);
			ContentBody USER_EMAIL = new StringBody(userEmail);
			ContentBody PROFESSION = new StringBody(profession);
			ContentBody CONTACT = new StringBody(userContact);
			ContentBody ACCESS_KEY = new StringBody(accesskey);
			
			ContentBody user_pic = null;
			
			// The image part is sent only for non-blank text, and no image-type part accompanies
			// it, unlike callSignUPWS.
			if(userImage != null && userImage.trim().length() > 0)
			{
				Logger.error("Profile Pic-->"+ userImage);

				// remote images are sent as their URL, local ones as a file
				if (URLUtil.isHttpUrl(userImage)
						|| URLUtil.isHttpsUrl(userImage) || userImage.startsWith("http")) {
					// For example a value beginning with http is sent as a text part holding that
					// address, while a path such as /sdcard/p.jpg is sent as a file part labelled
					// image/jpg.
					user_pic = new StringBody(userImage);
					reqEntity.addPart("volunteer_image", user_pic);
				} else {
					user_pic = new FileBody(new File(userImage),
							"image/jpg");
					reqEntity.addPart("volunteer_image", user_pic);
				}
			}
				reqEntity.addPart("volunteer_firstname", USERFNAME);
				reqEntity.addPart("volunteer_lastname", USERLNAME);
				reqEntity.addPart("user_id", USER_ID);
				reqEntity.addPart("volunteer_email", USER_EMAIL);
				reqEntity.addPart("volunteer_phone", CONTACT);
				reqEntity.addPart("volunteer_profession", PROFESSION);
				reqEntity.addPart("service_access_key", ACCESS_KEY);
			
			Logger.error("" + reqEntity.toString());
			post.setEntity(reqEntity);

			// A blocking call, allowed here because doInBackground runs on a background thread.
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			// EntityUtils.toString reads the whole reply body as text; that text is what the
			// failure checks below examine.
			response_Reg = EntityUtils.toString(resEntity);
			Logger.error(response_Reg);

		} catch (UnsupportedEncodingException e) {
			response_Reg = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response_Reg = "ClientProtocolException";
			e.printStackTrace();
		} catch (org.apache.http.ParseException e) {
			response_Reg = "ParseException";
			e.printStackTrace();
		} catch (IOException e) {
			response_Reg = "IOException";
			e.printStackTrace();
		}

		// A body equal, ignoring case, to one of the four exception names counts as a failure; any
		// other text, an empty body included, is handed to the parser.
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			signUp = mMeenakshiLekhiParser.parseVolunteer(response_Reg);
		} else {
			// The failure path returns the bean made at the top with only its exception name set;
			// onPostExecute shows a toast for it and never passes it to the screen.
			signUp.setException(response_Reg);
		}
		return signUp;
	}

	/**
	 * Posts the JSON through NetworkConnection.networkHit, whose return is tested against the same
	 * four exception names, so that helper reports transport failures as those names instead of
	 * throwing; parseUnreadMsgWS reads a successful reply.
	 */
	private CommonBean UnreadMessageWS(JSONObject unreadmsgJSON) {

		CommonBean nCommonBean = new CommonBean();
		String response_Reg = NetworkConnection.networkHit(unreadmsgJSON,UNREAD_MSG_URL);
		Logger.error(response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			nCommonBean = mMeenakshiLekhiParser.parseUnreadMsgWS(response_Reg);
		} else {
			nCommonBean.setException(response_Reg);
		}
		return nCommonBean;
	
	}
	
	/**
	 * Posts to the same endpoint as UnreadMessageWS; the reply is read by parsereadMsgWS instead,
	 * and onPostExecute gives the result to NotificationDetail rather than to the application
	 * class.
	 */
	private CommonBean ReadMessageWS(JSONObject unreadmsgJSON) {

		CommonBean nCommonBean = new CommonBean();
		String response_Reg = NetworkConnection.networkHit(unreadmsgJSON,UNREAD_MSG_URL);
		Logger.error(response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			nCommonBean = mMeenakshiLekhiParser.parsereadMsgWS(response_Reg);
		} else {
			nCommonBean.setException(response_Reg);
		}
		return nCommonBean;
	
	}

	/**
	 * Returns a MessageList; on failure the new, unparsed list bean only carries the exception
	 * name, so NotificationFragment is never called with it.
	 */
	private MessageList MessageListWS(JSONObject unreadmsgJSON) {

		MessageList nCommonBean = new MessageList();
		String response_Reg = NetworkConnection.networkHit(unreadmsgJSON,MSGLIST_URL);
		Logger.error("msg_list"+response_Reg);
		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			nCommonBean = mMeenakshiLekhiParser.parseMsgListWS(response_Reg);
		} else {
			nCommonBean.setException(response_Reg);
		}
		return nCommonBean;
	
	}
	
	/**
	 * Posts an issue as one multipart form with up to five images. All image bodies are built
	 * before any text part is added, so a failed download or decode stops the request before
	 * anything is sent. Unlike the other multipart helpers it also catches any Exception,
	 * recording it under the IOException name so the screen still shows the internet-error toast.
	 */
	private IssueList callAddIssue(String UserId,String issueId, String title, String description, String userImage1, String userImage2,String userImage3, String userImage4, String userImage5, String issueType,String accesskey,String categoryID) {
		String response_Reg = "";
		IssueList mIssueList = new IssueList();
		HttpClient client = new DefaultHttpClient();
		String url = LocalIssuesAdd_URL;
		HttpPost post = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
			ContentBody ISSUE_ID = new StringBody(issueId);
			ContentBody TITLE = new StringBody(title);
			ContentBody USER_ID = new StringBody(UserId);
			ContentBody DESCRIPTION = new StringBody(description);
			ContentBody ACCESS_KEY = new StringBody(accesskey);
			ContentBody ISSUE_TYPE = new StringBody(issueType);
			ContentBody CATEGORY_ID = new StringBody(categoryID);

			ContentBody user_pic1 = getImageContentBody(userImage1);
			ContentBody user_pic2 = getImageContentBody(userImage2);
			ContentBody user_pic3 = getImageContentBody(userImage3);
			ContentBody user_pic4 = getImageContentBody(userImage4);
			ContentBody user_pic5 = getImageContentBody(userImage5);
			// Each image slot is optional and a null body leaves its part out, so slots need not
			// be filled in order; for example images in slots 1 and 4 send only issue_image1 and
			// issue_image4.
			if(null != user_pic1){
				reqEntity.addPart("issue_image1", user_pic1);
			}
			if(null != user_pic2){
				reqEntity.addPart("issue_image2", user_pic2);
			}
			if(null != user_pic3){
				reqEntity.addPart("issue_image3", user_pic3);
			}
			if(null != user_pic4){
				reqEntity.addPart("issue_image4", user_pic4);
			}
			if(null != user_pic5){
				reqEntity.addPart("issue_image5", user_pic5);
			}
			
			reqEntity.addPart("user_id", USER_ID);
			reqEntity.addPart("issue_type", ISSUE_TYPE);
			reqEntity.addPart("issue_title", TITLE);
			reqEntity.addPart("issue_desc", DESCRIPTION);
			reqEntity.addPart("issue_id", ISSUE_ID);
			reqEntity.addPart("category_id", CATEGORY_ID);
			reqEntity.addPart("service_access_key", ACCESS_KEY);
			Logger.error("" + reqEntity.toString());
			post.setEntity(reqEntity);

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			response_Reg = EntityUtils.toString(resEntity);
			Logger.error(response_Reg);

		} catch (UnsupportedEncodingException e) {
			response_Reg = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response_Reg = "ClientProtocolException";
			e.printStackTrace();
		} catch (org.apache.http.ParseException e) {
			response_Reg = "ParseException";
			e.printStackTrace();
		} catch (IOException e) {
			response_Reg = "IOException";
			e.printStackTrace();
		}catch(Exception e){
			// e.g. a remote image that could not be decoded: the issue is not sent
			response_Reg = "IOException";
			e.printStackTrace();
		}

		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			mIssueList = mMeenakshiLekhiParser.parseIssueUP(response_Reg);
		} else {
			mIssueList.setException(response_Reg);
		}
		return mIssueList;
	}

	/**
	 * Returns null for null or empty text, which callAddIssue reads as no image for that slot.
	 * Text that looks like an http or https address is first downloaded into a temporary file, so
	 * every non-empty value ends up as a file part labelled image/jpg, whatever the real format.
	 */
	private ContentBody getImageContentBody(String imagePath) throws IOException {
		ContentBody contentImage = null;
		if (!TextUtils.isEmpty(imagePath)) {
			Logger.error("image to add to contentBody-->" +imagePath);
			// remote images are downloaded first so they can be sent as a file; a failed download
			// reaches callAddIssue, which fails the whole issue rather than leaving the image out
			if(URLUtil.isHttpUrl(imagePath) || URLUtil.isHttpsUrl(imagePath) || imagePath.startsWith("http")){
				imagePath = saveImageToSdcard(imagePath);
			}
			// A local path is not checked here; the FileBody only opens the file when the request
			// body is written during execute, and a missing file then fails as an IOException.
			contentImage = new FileBody(new File(imagePath),
										"image/jpg");
		}
		return contentImage;
	}

	/**
	 * Posts the six list filters as a multipart form and parses the reply with parseComplaint;
	 * onPostExecute routes the ComplaintList to whichever of the four issue or suggestion list
	 * fragments made the request.
	 */
	private ComplaintList callIssueList(String accesskey,String pageId,String issueType,String UserId,String categoryID,String sortBy) {
		ComplaintList mComplaintBean = new ComplaintList();
		HttpClient client = new DefaultHttpClient();
		String url = LocalIssuesList_URL;
		HttpPost post = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		String response_Reg;
		try {
			ContentBody ACCESS_KEY = new StringBody(accesskey);
			ContentBody PAGEID = new StringBody(pageId);
			ContentBody ISSUETYPE = new StringBody(issueType);
			ContentBody USERID = new StringBody(UserId);
			ContentBody SORTBY = new StringBody(sortBy);
			ContentBody CATEGORYID = new StringBody(categoryID);

			reqEntity.addPart("service_access_key", ACCESS_KEY);
			reqEntity.addPart("page_id", PAGEID);
			reqEntity.addPart("issue_type", ISSUETYPE);
			reqEntity.addPart("user_id", USERID);
			reqEntity.addPart("category_id", CATEGORYID);
			reqEntity.addPart("sort_by", SORTBY);
			Logger.error("" + reqEntity.toString());
			post.setEntity(reqEntity);

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			response_Reg = EntityUtils.toString(resEntity);
			Logger.error(response_Reg);

		} catch (UnsupportedEncodingException e) {
			response_Reg = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response_Reg = "ClientProtocolException";
			e.printStackTrace();
		} catch (org.apache.http.ParseException e) {
			response_Reg = "ParseException";
			e.printStackTrace();
		} catch (IOException e) {
			response_Reg = "IOException";
			e.printStackTrace();
		}

		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			mComplaintBean = mMeenakshiLekhiParser.parseComplaint(response_Reg);
		} else {
			mComplaintBean.setException(response_Reg);
		}
		return mComplaintBean;
	}
	
	/**
	 * When a task is cancelled AsyncTask calls this instead of onPostExecute, so no handler
	 * receives a result.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	/**
	 * Runs on the main thread. It hides the dialog if one was shown, then drops the result when
	 * the receiver is a support fragment that is no longer added. Each branch casts the result to
	 * the bean its doInBackground branch produced: the four transport names give a toast, the text
	 * JsonParseException gives nothing at all, and anything else is passed to the receiver's
	 * handler.
	 */
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// Mirrors onPreExecute: the dialog is cancelled only when the request asked for it to be
		// shown.
		if (request.isLoader())
			mProgressDialogBox.cancel();
		// a section left before its answer came has no screen to show it on
		if (fragment instanceof Fragment && !((Fragment) fragment).isAdded())
			return;
		// Every branch compares getException() directly, so each bean must return non-null text
		// there even after a successful parse.
		if (request.getMethodName().equalsIgnoreCase("UpdateProfile")) {
			// The context is cast to UpdateProfile without a test, so only that activity may start
			// this request.
			CommonBean signUp = (CommonBean) result;
			if(signUp.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| signUp.getException().equalsIgnoreCase("ClientProtocolException")
					|| signUp.getException().equalsIgnoreCase("IOException")
					|| signUp.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!signUp.getException().equalsIgnoreCase("JsonParseException")){
				((UpdateProfile) activity).afterUpdate(signUp);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("registration")) {
			// Delivered through the context, which must be a SignUpActivity; a reply marked
			// JsonParseException is dropped without any message.
			CommonBean signUp = (CommonBean) result;
			if(signUp.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| signUp.getException().equalsIgnoreCase("ClientProtocolException")
					|| signUp.getException().equalsIgnoreCase("IOException")
					|| signUp.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!signUp.getException().equalsIgnoreCase("JsonParseException")){
				((SignUpActivity) activity).signUPResponse(signUp);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("volunteer")) {
			// Cast straight to VolunteerFragment, so the receiver object for this request must be
			// that fragment.
			CommonBean signUp = (CommonBean) result;
			if(signUp.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| signUp.getException().equalsIgnoreCase("ClientProtocolException")
					|| signUp.getException().equalsIgnoreCase("IOException")
					|| signUp.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!signUp.getException().equalsIgnoreCase("JsonParseException")){
				((VolunteerFragment) fragment).volunteerResponse(signUp);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("issuelist")) {
			// The four list screens are tried in turn; a receiver of any other type receives
			// nothing and no error is raised.
			ComplaintList complaintList = (ComplaintList) result;
			if(complaintList.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| complaintList.getException().equalsIgnoreCase("ClientProtocolException")
					|| complaintList.getException().equalsIgnoreCase("IOException")
					|| complaintList.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!complaintList.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof RecentIssuesFragment)
					((RecentIssuesFragment) fragment).issueListResponse(complaintList);
				else if(fragment instanceof PopularIssuesFragment)
					((PopularIssuesFragment) fragment).issueListResponse(complaintList);
				else if(fragment instanceof RecentSuggestionFragment)
					((RecentSuggestionFragment) fragment).suggestionListResponse(complaintList);
				else if(fragment instanceof PopularSuggestionFragment)
					((PopularSuggestionFragment) fragment).suggestionListResponse(complaintList);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("pollanswer")) {
			// The receiver may be the polling list fragment or the poll detail activity; both
			// expose a handler named HandlePollingAddedResponse.
			PollingBean mPollingBean = (PollingBean) result;
			if(mPollingBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mPollingBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mPollingBean.getException().equalsIgnoreCase("IOException")
					|| mPollingBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mPollingBean.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof PollingFragment)
					((PollingFragment) fragment).HandlePollingAddedResponse(mPollingBean);
				else if(fragment instanceof PollDetailActivity)
					((PollDetailActivity) fragment).HandlePollingAddedResponse(mPollingBean);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("addissue")) {
			// One request kind serves both issues and suggestions; the receiver's type decides
			// which create screen gets the reply.
			IssueList mIssueList = (IssueList) result;
			if(mIssueList.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mIssueList.getException().equalsIgnoreCase("ClientProtocolException")
					|| mIssueList.getException().equalsIgnoreCase("IOException")
					|| mIssueList.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mIssueList.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof CreateIssueActivity)
					((CreateIssueActivity) fragment).addIssueResponse(mIssueList);
				else if(fragment instanceof CreateSuggestionActivity)
					((CreateSuggestionActivity) fragment).addIssueResponse(mIssueList);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("signin_custom")) {
			// Sign-in can be started from the sign-in screen or the sign-up screen, so both are
			// accepted as receivers.
			SignInBean signIN = (SignInBean) result;
			if(signIN.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| signIN.getException().equalsIgnoreCase("ClientProtocolException")
					|| signIN.getException().equalsIgnoreCase("IOException")
					|| signIN.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!signIN.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof SignInActivity)
					((SignInActivity) fragment).signINResponse(signIN);
				else if(fragment instanceof SignUpActivity)
					((SignUpActivity) fragment).signINResponse(signIN);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("forgot_password")) {
			// The forgot-password reply goes through the context, which must be a SignInActivity.
			SignInBean mSignInBean = (SignInBean) result;
			if(mSignInBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mSignInBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mSignInBean.getException().equalsIgnoreCase("IOException")
					|| mSignInBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mSignInBean.getException().equalsIgnoreCase("JsonParseException")){
				((SignInActivity) activity).ForgotPasswordResponse(mSignInBean);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("categorylist")) {
			// The category list feeds three screens: the create-issue screen, HomeActivity and
			// StatsFragment.
			CategoryList categorylist = (CategoryList) result;
			if(categorylist.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| categorylist.getException().equalsIgnoreCase("ClientProtocolException")
					|| categorylist.getException().equalsIgnoreCase("IOException")
					|| categorylist.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!categorylist.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof CreateIssueActivity)
					((CreateIssueActivity) fragment).categoryListResponse(categorylist);
				else if(fragment instanceof HomeActivity)
					((HomeActivity) fragment).categoryListResponse(categorylist);
				else if(fragment instanceof StatsFragment)
					((StatsFragment) fragment).categoryListResponse(categorylist);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("logout")) {
			// The logout reply goes through the context, which must be a HomeActivity.
			CommonBean mCommonBean = (CommonBean) result;
			if(mCommonBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mCommonBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mCommonBean.getException().equalsIgnoreCase("IOException")
					|| mCommonBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mCommonBean.getException().equalsIgnoreCase("JsonParseException")){
				((HomeActivity) activity).HandleLogoutResponse(mCommonBean);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("localimpact")) {
			// Cast straight to LocalImpactFragment; no other receiver type is accepted for this
			// request.
			LocalList mlocalList = (LocalList) result;
			if(mlocalList.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mlocalList.getException().equalsIgnoreCase("ClientProtocolException")
					|| mlocalList.getException().equalsIgnoreCase("IOException")
					|| mlocalList.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mlocalList.getException().equalsIgnoreCase("JsonParseException")){
				((LocalImpactFragment) fragment).HandlelocalListResponse(mlocalList);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("read_msg")) {
			// The read reply goes through the context, which must be a NotificationDetail.
			CommonBean mCommonBean = (CommonBean) result;
			if(mCommonBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mCommonBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mCommonBean.getException().equalsIgnoreCase("IOException")
					|| mCommonBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mCommonBean.getException().equalsIgnoreCase("JsonParseException")){
				((NotificationDetail) activity).ReadMsgResponse(mCommonBean);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("eventlist")) {
			// Cast straight to EventsFragment; any other receiver makes the cast fail.
			Events mEvents = (Events) result;
			if(mEvents.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mEvents.getException().equalsIgnoreCase("ClientProtocolException")
					|| mEvents.getException().equalsIgnoreCase("IOException")
					|| mEvents.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mEvents.getException().equalsIgnoreCase("JsonParseException")){
				((EventsFragment) fragment).HandleEventResponse(mEvents);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("eventdetail")) {
			// Detail replies can come back to the detail activity, the event list or the event
			// map; each reads the index the helper stored on the bean.
			EventBean mEvents = (EventBean) result;
			if(mEvents.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mEvents.getException().equalsIgnoreCase("ClientProtocolException")
					|| mEvents.getException().equalsIgnoreCase("IOException")
					|| mEvents.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mEvents.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof EventDetailActivity)
					((EventDetailActivity) fragment).HandleEventDetailResponse(mEvents);
				else if(fragment instanceof EventListFragment)
					((EventListFragment) fragment).HandleEventDetailResponse(mEvents);
				else if(fragment instanceof EventMapFragment)
					((EventMapFragment) fragment).HandleEventDetailResponse(mEvents);		
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("eventattende")) {
			// Attend-status replies are accepted by four screens, including the home event
			// fragment, each with a handler of the same name.
			CommonBean mCommonBean = (CommonBean) result;
			if(mCommonBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mCommonBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mCommonBean.getException().equalsIgnoreCase("IOException")
					|| mCommonBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mCommonBean.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof EventListFragment)
					((EventListFragment) fragment).HandleEventAttendeStatusResponse(mCommonBean);
				else if(fragment instanceof EventMapFragment)
					((EventMapFragment) fragment).HandleEventAttendeStatusResponse(mCommonBean);
				else if(fragment instanceof EventDetailActivity)
					((EventDetailActivity) fragment).HandleEventAttendeStatusResponse(mCommonBean);
				else if(fragment instanceof HomeEventFragment)
					((HomeEventFragment) fragment).HandleEventAttendeStatusResponse(mCommonBean);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("ChangePassword")) {
			// The change-password reply goes through the context, which must be a
			// ChangePasswordActivity.
			CommonBean mCommonBean = (CommonBean) result;
			if(mCommonBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mCommonBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mCommonBean.getException().equalsIgnoreCase("IOException")
					|| mCommonBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mCommonBean.getException().equalsIgnoreCase("JsonParseException")){
				((ChangePasswordActivity) activity).HandleChangePasswordResponse(mCommonBean);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("comment")) {
			// The comment reply is a CommentBean, not a CommonBean, and goes to
			// IssueDetailsActivity through the context.
			CommentBean mCommonBean = (CommentBean) result;
			if(mCommonBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mCommonBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mCommonBean.getException().equalsIgnoreCase("IOException")
					|| mCommonBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mCommonBean.getException().equalsIgnoreCase("JsonParseException")){
				((IssueDetailsActivity) activity).HandleCommentResponse(mCommonBean);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("likes")) {
			// Likes can be sent from both list kinds, from both suggestion lists and from the
			// issue detail screen, so five receivers are tried in turn.
			CommonBean mCommonBean = (CommonBean) result;
			if(mCommonBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mCommonBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| mCommonBean.getException().equalsIgnoreCase("IOException")
					|| mCommonBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mCommonBean.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof RecentIssuesFragment)
					((RecentIssuesFragment) fragment).HandleLikesResponse(mCommonBean);
				else if(fragment instanceof PopularIssuesFragment)
					((PopularIssuesFragment) fragment).HandleLikesResponse(mCommonBean);
				else if(fragment instanceof IssueDetailsActivity)
					((IssueDetailsActivity) fragment).HandleLikesResponse(mCommonBean);
				else if(fragment instanceof RecentSuggestionFragment)
					((RecentSuggestionFragment) fragment).HandleLikesResponse(mCommonBean);
				else if(fragment instanceof PopularSuggestionFragment)
					((PopularSuggestionFragment) fragment).HandleLikesResponse(mCommonBean);
				
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("commentlist")) {
			// The comment list reply goes through the context, which must be an
			// IssueDetailsActivity.
			CommentList mCommentList = (CommentList) result;
			if(mCommentList.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mCommentList.getException().equalsIgnoreCase("ClientProtocolException")
					|| mCommentList.getException().equalsIgnoreCase("IOException")
					|| mCommentList.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mCommentList.getException().equalsIgnoreCase("JsonParseException")){
				((IssueDetailsActivity) activity).HandleCommentListResponse(mCommentList);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("pollinglist")) {
			// Cast straight to PollingFragment; the poll detail activity does not receive list
			// replies.
			PollingList mPollingList = (PollingList) result;
			if(mPollingList.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| mPollingList.getException().equalsIgnoreCase("ClientProtocolException")
					|| mPollingList.getException().equalsIgnoreCase("IOException")
					|| mPollingList.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!mPollingList.getException().equalsIgnoreCase("JsonParseException")){
				((PollingFragment) fragment).HandlePollingListResponse(mPollingList);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("homescreen")) {
			// The home screen bean can be shown either by HomeFragment or by HomeActivity.
			HomeScreenBean homeScreen = (HomeScreenBean) result;
			if(homeScreen.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| homeScreen.getException().equalsIgnoreCase("ClientProtocolException")
					|| homeScreen.getException().equalsIgnoreCase("IOException")
					|| homeScreen.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!homeScreen.getException().equalsIgnoreCase("JsonParseException")){
				if(fragment instanceof HomeFragment)
					((HomeFragment) fragment).HandleHomeScreenResponse(homeScreen);
				else if(fragment instanceof HomeActivity)
					((HomeActivity) fragment).HandleHomeScreenResponse(homeScreen);
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("message_list")) {
			// Cast straight to NotificationFragment without an instanceof test.
			MessageList msgList = (MessageList) result;
			if(msgList.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| msgList.getException().equalsIgnoreCase("ClientProtocolException")
					|| msgList.getException().equalsIgnoreCase("IOException")
					|| msgList.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!msgList.getException().equalsIgnoreCase("JsonParseException")){
					((NotificationFragment) fragment).HandleMsgListResponse(msgList);
				
			}
		}
		else if (request.getMethodName().equalsIgnoreCase("unread_msg")) {
			// Cast to the application class, so the task's context for this request must be the
			// application object itself.
			CommonBean commonBean = (CommonBean) result;
			if(commonBean.getException().equalsIgnoreCase("UnsupportedEncodingException")
					|| commonBean.getException().equalsIgnoreCase("ClientProtocolException")
					|| commonBean.getException().equalsIgnoreCase("IOException")
					|| commonBean.getException().equalsIgnoreCase("ParseException")){
				Toast.makeText(activity, R.string.internet_error, Toast.LENGTH_SHORT).show();
			}else if (!commonBean.getException().equalsIgnoreCase("JsonParseException")){
					((MeenakshiLekhiApplication) activity).HandleMsgResponse(commonBean);
				
			}
		}
		
	}
	/**
	 * Runs on the main thread before doInBackground, so when a loader is requested the dialog
	 * covers the whole network call.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (request.isLoader())
			mProgressDialogBox.show();
	}
	
	/**
	 * Posts the logout JSON and reads the reply with parseCommonWs; onPostExecute passes the
	 * result to HomeActivity.
	 */
	private CommonBean LogoutWebservice(JSONObject json) {
		CommonBean mCommonBean = new CommonBean();
		String url = LogOut_URL;
		
		String response = NetworkConnection.networkHit(json,url);
		Logger.error("Response--->"+response);
		if(!response.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response.equalsIgnoreCase("ClientProtocolException")
				&& !response.equalsIgnoreCase("IOException")
				&& !response.equalsIgnoreCase("ParseException")){
			mCommonBean = mMeenakshiLekhiParser.parseCommonWs(response);
			
		}else{ 
			mCommonBean.setException(response);
		}
		return mCommonBean;
			
	}

	/**
	 * parseSignIn is told which request produced the text, signin_custom here and forgot_password
	 * in callForgotPasswordWS, since both replies come back as a SignInBean.
	 */
	private SignInBean callSignINWS(JSONObject json){

		SignInBean mSignInBean = new SignInBean();
		String url = Login_URL;
		String response = NetworkConnection.networkHit(json,url);
		Logger.error(response);
		if(!response.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response.equalsIgnoreCase("ClientProtocolException")
				&& !response.equalsIgnoreCase("IOException")
				&& !response.equalsIgnoreCase("ParseException")){
			
			mSignInBean = mMeenakshiLekhiParser.parseSignIn(response,"signin_custom");
			
		}else{
			mSignInBean.setException(response);
		}
		return mSignInBean;
		
	}

	/**
	 * Shares SignInBean and parseSignIn with sign-in; the tag argument forgot_password is what
	 * separates the two replies.
	 */
	private SignInBean callForgotPasswordWS(JSONObject json){

		SignInBean mSignInBean = new SignInBean();
		String url = ForgotPassword_URL;
		String response_Reg = NetworkConnection.networkHit(json,url);
		Logger.error(response_Reg);
		if(!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")){
			
			mSignInBean = mMeenakshiLekhiParser.parseSignIn(response_Reg,"forgot_password");
			
		}else{

			mSignInBean.setException(response_Reg);
		}
		return mSignInBean;
		
	}

	/**
	 * Posts the local-impact JSON and parses the reply into a LocalList for LocalImpactFragment.
	 */
	private LocalList CalllocalimpactList(JSONObject json) {
		
		LocalList mLocalList=new LocalList();
		
		String url = LocalImpactList_URL;
		
		String response = NetworkConnection.networkHit(json,url);
		
		Logger.error("Response--->"+response);
		
		if(!response.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response.equalsIgnoreCase("ClientProtocolException")
				&& !response.equalsIgnoreCase("IOException")
				&& !response.equalsIgnoreCase("ParseException")){
			
			mLocalList = mMeenakshiLekhiParser.parseLocalImpact(response,"localimpact");
			
		}else{ 
			mLocalList.setException(response);
		}
		return mLocalList;
	}
	
	/**
	 * Posts the YouTube JSON and parses the reply into a YouTube bean, passing the tag youtube to
	 * the parser.
	 */
	private YouTube CallYouTubeService(JSONObject youtubeJson) {
		YouTube mYouTube = new YouTube();
		
		String url = YouTube_URL;
		
		String response = NetworkConnection.networkHit(youtubeJson,url);
		
		Logger.error("Response--->"+response);
		
		if(!response.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response.equalsIgnoreCase("ClientProtocolException")
				&& !response.equalsIgnoreCase("IOException")
				&& !response.equalsIgnoreCase("ParseException")){
			
			mYouTube = mMeenakshiLekhiParser.parseYouTube(response,"youtube");
			
		}else{ 
			mYouTube.setException(response);
		}
		
		return mYouTube;
	}	
	/**
	 * Posts the event-list JSON and parses the reply into an Events bean with the tag eventlist.
	 */
	private Events EventListService(JSONObject eventjson) {
		Events mEvents = new Events();
		
		String url = EventList_URL;
		
		String response = NetworkConnection.networkHit(eventjson,url);
		
		Logger.error("Response--->"+response);
		
		if(!response.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response.equalsIgnoreCase("ClientProtocolException")
				&& !response.equalsIgnoreCase("IOException")
				&& !response.equalsIgnoreCase("ParseException")){
			
			mEvents = mMeenakshiLekhiParser.parseEventList(response,"eventlist");
			
		}else{ 
			mEvents.setException(response);
		}
		
		return mEvents;
	}	
	/**
	 * Fetches one event's detail; the reply is parsed by parseEventLists with the tag eventdetail.
	 */
	private EventBean EventListDetailService(int index,JSONObject eventlistJson){
		EventBean mEventDetails = new EventBean();
		
		String url = EventListDetails_URL;
		
		String response = NetworkConnection.networkHit(eventlistJson,url);
		
		Logger.error("Response--->"+response);
		
		if(!response.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response.equalsIgnoreCase("ClientProtocolException")
				&& !response.equalsIgnoreCase("IOException")
				&& !response.equalsIgnoreCase("ParseException")){
			
			mEventDetails = mMeenakshiLekhiParser.parseEventLists(response,"eventdetail");
			
		}else{ 
			mEventDetails.setException(response);
		}
		// Set after either branch, so both parsed and failed results carry the caller's index.
		mEventDetails.setExtraInt(index);
		return mEventDetails;
	}
	/**
	 * Sends an attend status for one event and reads the reply with parseEventAttendResponse.
	 */
	private CommonBean EventAttendeService(int index,JSONObject eventlistJson){
		CommonBean mCommonBean = new CommonBean();
		
		String url = EventAttend_URL;
		
		String response = NetworkConnection.networkHit(eventlistJson,url);
		
		Logger.error("Response--->"+response);
		
		if(!response.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response.equalsIgnoreCase("ClientProtocolException")
				&& !response.equalsIgnoreCase("IOException")
				&& !response.equalsIgnoreCase("ParseException")){
			
			mCommonBean = mMeenakshiLekhiParser.parseEventAttendResponse(response);
			
		}else{ 
			mCommonBean.setException(response);
		}
		// As in EventListDetailService, the index is set after either branch so failures carry it
		// too.
		mCommonBean.setExtraInt(index);
		return mCommonBean;
	}
	
	/**
	 * Posts the change-password JSON and reads the reply with the generic parseCommonWs.
	 */
	private CommonBean ChangePasswordWebservice(JSONObject json) {
		
		CommonBean mCommonBean = new CommonBean();
		
		String url = ChangePassword_URL;

		String response_Reg = NetworkConnection.networkHit(json,url);
		
		Logger.error(response_Reg);
		
		if(!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")){
			mCommonBean = mMeenakshiLekhiParser.parseCommonWs(response_Reg);
		}else{
			mCommonBean.setException(response_Reg);
		}
		return mCommonBean;
	
	}
	/**
	 * Uses the name-value form of networkHit and returns a CommentBean parsed by parseCommentWS.
	 */
	private CommentBean CommentWebservice(List<NameValuePair> list) {
		
		CommentBean mCommonBean = new CommentBean();
		
		String url = ADD_COMMENT_URL;

		String response_Reg = NetworkConnection.networkHit(list,url);
		
		Logger.error(response_Reg);
		
		if(!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")){
			mCommonBean = mMeenakshiLekhiParser.parseCommentWS(response_Reg);
		}else{
			mCommonBean.setException(response_Reg);
		}
		return mCommonBean;
	
	}
	/**
	 * Uses the name-value form of networkHit; parseLikesWS turns the reply into a CommonBean.
	 */
	private CommonBean LikesWebservice(List<NameValuePair> list) {
		
		CommonBean mCommonBean = new CommonBean();
		
		String url = ISSUELIKE_URL;

		String response_Reg = NetworkConnection.networkHit(list,url);
		
		Logger.error(response_Reg);
		
		if(!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")){
			mCommonBean = mMeenakshiLekhiParser.parseLikesWS(response_Reg);
		}else{
			mCommonBean.setException(response_Reg);
		}
		return mCommonBean;
	
	}
	/**
	 * Uses the name-value form of networkHit; parseCommentListWS builds the CommentList.
	 */
	private CommentList CommentListWebservice(List<NameValuePair> list) {
		
		CommentList mCommonBean = new CommentList();
		
		String url = COMMENT_LIST_URL;

		String response_Reg = NetworkConnection.networkHit(list,url);
		
		Logger.error(response_Reg);
		
		if(!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")){
			mCommonBean = mMeenakshiLekhiParser.parseCommentListWS(response_Reg);
		}else{
			mCommonBean.setException(response_Reg);
		}
		return mCommonBean;
	
	}
	/**
	 * Posts the chosen poll answer as JSON; parsePollAddWS turns the reply into a PollingBean.
	 */
	private PollingBean PollAnswerWebservice(JSONObject json) {
		
		PollingBean mPollingBean = new PollingBean();
		
		String url = POLLANSWER_URL;

		String response_Reg = NetworkConnection.networkHit(json,url);
		
		Logger.error(response_Reg);
		
		if(!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")){
			mPollingBean = mMeenakshiLekhiParser.parsePollAddWS(response_Reg);
		}else{
			mPollingBean.setException(response_Reg);
		}
		return mPollingBean;
	
	}
	/**
	 * Posts the polling-list JSON; parsePollingListWS builds the PollingList for PollingFragment.
	 */
	private PollingList PollingListWebservice(JSONObject json) {
		
		PollingList mCommonBean = new PollingList();
		
		String url = POLLING_LIST_URL;

		String response_Reg = NetworkConnection.networkHit(json,url);
		
		Logger.error(response_Reg);
		
		if(!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")){
			mCommonBean = mMeenakshiLekhiParser.parsePollingListWS(response_Reg);
		}else{
			mCommonBean.setException(response_Reg);
		}
		return mCommonBean;
	
	}
	/**
	 * A one-part multipart form carrying only the access key; unlike the other multipart helpers
	 * it does not log the form before sending.
	 */
	private CategoryList CategoryListWebService(String accesskey) {
		CategoryList mCategoryBean = new CategoryList();
		HttpClient client = new DefaultHttpClient();
		String url = CategoryList_URL;
		HttpPost post = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		String response_Reg;
		try {
			ContentBody ACCESS_KEY = new StringBody(accesskey);
			
			reqEntity.addPart("service_access_key", ACCESS_KEY);
			post.setEntity(reqEntity);

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			response_Reg = EntityUtils.toString(resEntity);
			Logger.error(response_Reg);

		} catch (UnsupportedEncodingException e) {
			response_Reg = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response_Reg = "ClientProtocolException";
			e.printStackTrace();
		} catch (org.apache.http.ParseException e) {
			response_Reg = "ParseException";
			e.printStackTrace();
		} catch (IOException e) {
			response_Reg = "IOException";
			e.printStackTrace();
		}

		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			mCategoryBean = mMeenakshiLekhiParser.parseCategoryList(response_Reg);
		} else {
			mCategoryBean.setException(response_Reg);
		}
		
		return mCategoryBean;
		
		
	}
	/**
	 * Serves both registration and profile update with one multipart form. The user_image_type
	 * part tells whether user_image holds an address, 1, or an uploaded file, 0; it is always
	 * sent, as 0 when there is no image.
	 */
	private CommonBean callSignUPWS(String userFName, String userEmail,String userPassword, String userImage, String deviceToken, String location,String userId,String fbId,String twitterId,String accesskey, String userLName, String voter){

		CommonBean signUp = new CommonBean();
		HttpClient client = new DefaultHttpClient();
		String url = Registration_URL;
		HttpPost post = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		String response_Reg;
		try {
			ContentBody USERFNAME = new StringBody(userFName);
			ContentBody USERLNAME = new StringBody(userLName);
			ContentBody USER_EMAIL = new StringBody(userEmail);
			ContentBody USER_ID = new StringBody(userId);
			ContentBody USERVOTER = new StringBody(voter);
			ContentBody FB_ID = new StringBody(fbId);
			ContentBody USER_PASSWORD = new StringBody(userPassword);	
			ContentBody DEVICE_TOKEN = new StringBody(deviceToken);
			ContentBody LOCATION = new StringBody(location);
			ContentBody ACCESS_KEY = new StringBody(accesskey);
			ContentBody TWITTER_ID = new StringBody(twitterId);
			
			ContentBody user_pic = null;
			// "1" marks an image sent as URL, "0" an uploaded file or none
			ContentBody userImageType=new StringBody("0");
			
			 // Blank or whitespace-only image text adds no user_image part, and the type stays at
			 // 0.
			 if(userImage != null && userImage.trim().length() > 0)	{
				Logger.error("Profile Pic-->"+ userImage);
				
				if (URLUtil.isHttpUrl(userImage)
						|| URLUtil.isHttpsUrl(userImage) || userImage.startsWith("http")) {
					user_pic = new StringBody(userImage);
					reqEntity.addPart("user_image", user_pic);
					userImageType=new StringBody("1");
				} else {
					userImageType=new StringBody("0");
					user_pic = new FileBody(new File(userImage),
							"image/jpg");
					reqEntity.addPart("user_image", user_pic);
				}
			}
			reqEntity.addPart("user_image_type", userImageType);
			
			reqEntity.addPart("user_firstname", USERFNAME);
			reqEntity.addPart("user_email", USER_EMAIL);
			// TextUtils.isEmpty is true only for null or zero-length text; for example an empty
			// user_id sends the password, while a user_id of 42 leaves it out of the form.
			if(TextUtils.isEmpty(userId))
				reqEntity.addPart("user_password", USER_PASSWORD);
			reqEntity.addPart("user_devicetoken", DEVICE_TOKEN);
			reqEntity.addPart("user_location", LOCATION);
			reqEntity.addPart("user_id", USER_ID);
			reqEntity.addPart("user_fbid", FB_ID);
			reqEntity.addPart("service_access_key", ACCESS_KEY);
			reqEntity.addPart("user_tweetid", TWITTER_ID);
			reqEntity.addPart("user_lastname",USERLNAME);
			reqEntity.addPart("user_voterid", USERVOTER);
			Logger.error("" + reqEntity.toString());
			post.setEntity(reqEntity);

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			response_Reg = EntityUtils.toString(resEntity);
			Logger.error(response_Reg);

		} catch (UnsupportedEncodingException e) {
			response_Reg = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response_Reg = "ClientProtocolException";
			e.printStackTrace();
		} catch (org.apache.http.ParseException e) {
			response_Reg = "ParseException";
			e.printStackTrace();
		} catch (IOException e) {
			response_Reg = "IOException";
			e.printStackTrace();
		}

		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			signUp = mMeenakshiLekhiParser.parseSignUP(response_Reg);
		} else {
			signUp.setException(response_Reg);
		}
		return signUp;
	}

	/**
	 * The NetworkException callbacks have empty bodies; failures reach the screen through the
	 * exception name stored on each bean instead.
	 */
	@Override
	public void onUnsupportedEncodingException(UnsupportedEncodingException eUEnE) {
	}

	@Override
	public void onClientProtocolException(ClientProtocolException eCPE) {
	}

	@Override
	public void onIOException(IOException eIO) {
	}

	@Override
	public void onParseException(org.apache.http.ParseException ePE) {
		
	}

	@Override
	public void onJSONException(JSONException eJSON) {
		
	}
	
	/**
	 * Downloads an image address into a new temporary .jpg file under the .ConstituencyApp folder
	 * of external storage and returns its absolute path. The image is decoded to a Bitmap and
	 * encoded again, as PNG when the address contains .png or .PNG and as JPEG otherwise; for
	 * example an address ending .Png matches neither test and is saved as JPEG. Connect and read
	 * each time out after 2000 milliseconds.
	 */
	public String saveImageToSdcard(String Urlpath)
        throws MalformedURLException, IOException {
	        
    	Logger.info("url from the image to be downloaded :: "+ Urlpath);
    	
 	    String savedPath = null;
 	    
        // Only a null argument takes this branch: for any non-null text the first test is false,
        // so the download is attempted, and new URL throws MalformedURLException for text without
        // a known protocol.
        if(Urlpath == null && !URLUtil.isHttpsUrl(Urlpath) && !URLUtil.isHttpUrl(Urlpath))
        {
        	savedPath = null;
        }
        else
        {
        	// The .ConstituencyApp folder is not created here; createTempFile throws an
        	// IOException when it does not exist, which callAddIssue records as an IOException
        	// failure.
        	URL imageUrl = new URL(Urlpath);

        	// a file of its own for each image, as the issue's parts are read only when it is sent
        	File f = File.createTempFile("image", ".jpg", new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.ConstituencyApp"));

        	// createTempFile has already created the file, so this test always passes and leaves a
        	// fresh empty file in its place.
        	if(f.exists()){
        		f.delete();
        		f.createNewFile();
        	}
        	HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
        	conn.setConnectTimeout(2000);
        	conn.setReadTimeout(2000);
        	// Following redirects lets an image be served from a moved address; HttpURLConnection
        	// still does not follow a redirect that switches between http and https.
        	conn.setInstanceFollowRedirects(true);
        	// try-with-resources closes both streams even when decoding or writing fails, and the
        	// finally block then drops the connection.
        	try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
        		// decodeStream returns null for data it cannot decode; compress on that null
        		// throws a NullPointerException, which is not an IOException and ends in
        		// callAddIssue's catch-all.
        		Bitmap bitmap = BitmapFactory.decodeStream(is);
        		// contains is case-sensitive and checks the whole address, so .png anywhere, even
        		// in a query, selects PNG; the quality value of 100 is ignored for lossless PNG.
        		if(Urlpath.contains(".png") || Urlpath.contains(".PNG")){
        			bitmap.compress(Bitmap.CompressFormat.PNG,100, os);
        		}else{
        			bitmap.compress(Bitmap.CompressFormat.JPEG,100, os);
        		}
        		// Frees the pixel memory at once; the bitmap is not touched after compress.
        		bitmap.recycle();
        	} finally {
        		conn.disconnect();
        	}
            // Returned only after the streams are closed, so the file is complete when FileBody
            // later reads it.
            savedPath = f.getAbsolutePath();
        }
        return savedPath;
	}
	
	/**
	 * Posts user_id and the access key as a multipart form and parses the reply with
	 * parseHomeScreen; onPostExecute gives the result to HomeFragment or HomeActivity.
	 */
	private HomeScreenBean callHomeScreenWS(String userId, String accesskey) {
		HomeScreenBean homeScreen = new HomeScreenBean();
		HttpClient client = new DefaultHttpClient();
		String url = HOME_URL;
		HttpPost post = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		String response_Reg;
		try {
			ContentBody USER_ID = new StringBody(userId);
			ContentBody ACCESS_KEY = new StringBody(accesskey);
			
			reqEntity.addPart("user_id", USER_ID);
			reqEntity.addPart("service_access_key", ACCESS_KEY);
			Logger.error("" + reqEntity.toString());
			post.setEntity(reqEntity);

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			response_Reg = EntityUtils.toString(resEntity);
			Logger.error(response_Reg);

		} catch (UnsupportedEncodingException e) {
			response_Reg = "UnsupportedEncodingException";
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			response_Reg = "ClientProtocolException";
			e.printStackTrace();
		} catch (org.apache.http.ParseException e) {
			response_Reg = "ParseException";
			e.printStackTrace();
		} catch (IOException e) {
			response_Reg = "IOException";
			e.printStackTrace();
		}

		if (!response_Reg.equalsIgnoreCase("UnsupportedEncodingException")
				&& !response_Reg.equalsIgnoreCase("ClientProtocolException")
				&& !response_Reg.equalsIgnoreCase("IOException")
				&& !response_Reg.equalsIgnoreCase("ParseException")) {
			homeScreen = mMeenakshiLekhiParser.parseHomeScreen(response_Reg);
		} else {
			homeScreen.setException(response_Reg);
		}
		return homeScreen;
	}
	
}
