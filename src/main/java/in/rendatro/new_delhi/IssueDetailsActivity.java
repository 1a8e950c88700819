/*
 * Displays one posted issue with its photos, affected count and comments, and lets a signed-in
 * user toggle a like or add a comment. Every request goes through send, which puts the access key
 * first and hands a form parameter list to NetworkCall. The replies reach the Handle methods,
 * which update mComplaintBean and redraw through showCounts. The details sit in a list header, so
 * they scroll together with the comments held in CommentAdapter.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.bean.CommentBean;
import in.rendatro.new_delhi.bean.CommentList;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.ComplaintBean;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * One issue or suggestion (extra "DATA") with its photos, likes and comments. A like or a new
 * comment sets RESULT_OK, so the list it came from reloads with the new counts.
 */
public class IssueDetailsActivity extends Activity implements View.OnClickListener {

	/**
	 * The issue on screen; its like status and counts are updated locally after each accepted
	 * request.
	 */
	private ComplaintBean mComplaintBean;
	private UserPrefrence mPreferences;
	private TextView txvLikes, txvComments;
	private ImageView imgLike;
	private EditText etComment;
	private CommentAdapter commentAdapter;
	/**
	 * Holds only the latest request; each send replaces it.
	 */
	private NetworkCall networkCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.issue_detail);
		mPreferences = new UserPrefrence(this);
		mComplaintBean = (ComplaintBean) getIntent().getSerializableExtra("DATA");

		ListView lstComments = (ListView) findViewById(R.id.lst_comments);
		View header = getLayoutInflater().inflate(R.layout.issue_detail_header, lstComments, false);
		// Added before setAdapter, which older ListView versions require; marked not selectable,
		// so taps on it are ignored.
		lstComments.addHeaderView(header, null, false);
		((TextView) header.findViewById(R.id.complaint_title)).setText(mComplaintBean.getIssueTitle());
		((TextView) header.findViewById(R.id.user_name)).setText(mComplaintBean.getUserName());
		((TextView) header.findViewById(R.id.date_of_post)).setText(mComplaintBean.getPostTime());
		((TextView) header.findViewById(R.id.complaint_text)).setText(mComplaintBean.getIssueDesc());
		ImageLoader.getInstance().displayImage(Constants.IMAGES_URL + mComplaintBean.getUserImage(),
				(ImageView) header.findViewById(R.id.img_user_posted));
		showPhotos((LinearLayout) header.findViewById(R.id.issue_images));
		txvLikes = (TextView) header.findViewById(R.id.no_likes);
		txvComments = (TextView) header.findViewById(R.id.no_comments);
		imgLike = (ImageView) header.findViewById(R.id.icon_of_likes);
		showCounts();

		commentAdapter = new CommentAdapter(this);
		lstComments.setAdapter(commentAdapter);
		etComment = (EditText) findViewById(R.id.comment_edit);
		imgLike.setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.imgBack).setOnClickListener(this);

		// Comments load once here; offline the list stays empty and a toast is shown.
		if (NetworkUtils.isInternetOn(this)) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("issue_id", mComplaintBean.getIssueId()));
			send("commentlist", list);
		} else {
			ToastUtils.showToast(this, R.string.internet_error, 2000);
		}
	}

	private void showPhotos(LinearLayout layout) {
		DisplayImageOptions options = ((MeenakshiLekhiApplication) getApplicationContext())
				.getGalleryImageDisplayOptions();
		String[] images = { mComplaintBean.getIssueImage1(), mComplaintBean.getIssueImage2(),
				mComplaintBean.getIssueImage3(), mComplaintBean.getIssueImage4(),
				mComplaintBean.getIssueImage5() };
		// One pixel size is used for both width and height, so every photo is a square centre
		// crop.
		int size = getResources().getDimensionPixelSize(R.dimen.issue_photo_size);
		for (String image : images) {
			// Null and empty names are both skipped; e.g. with only images 1 and 3 set, two views
			// are added in that order.
			if (!TextUtils.isEmpty(image)) {
				ImageView img = new ImageView(this);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				layout.addView(img, new LinearLayout.LayoutParams(size, size));
				ImageLoader.getInstance().displayImage(Constants.IMAGES_URL + image, img, options);
			}
		}
	}

	private void showCounts() {
		txvLikes.setText(mComplaintBean.getTotalLikes() + " affected");
		txvComments.setText(mComplaintBean.getTotalComments() + " Comments");
		// Only "1", in any letter case, counts as liked.
		imgLike.setImageResource(mComplaintBean.getLikedStatus().equalsIgnoreCase("1")
				? R.drawable.pink_like : R.drawable.like);
	}

	@Override
	public void onClick(View v) {
		// Back is checked first, so it works for signed-out users too.
		if (v.getId() == R.id.imgBack) {
			onBackPressed();
		} else if (!mPreferences.getIsLogin()) {
			startActivity(new Intent(this, SignInActivity.class));
		} else if (!NetworkUtils.isInternetOn(this)) {
			ToastUtils.showToast(this, R.string.internet_error, 2000);
		} else if (v.getId() == R.id.icon_of_likes) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("issue_id", mComplaintBean.getIssueId()));
			// Sends the opposite of the current status: liked "1" sends "0", anything else sends
			// "1".
			list.add(new BasicNameValuePair("like",
					mComplaintBean.getLikedStatus().equalsIgnoreCase("1") ? "0" : "1"));
			list.add(new BasicNameValuePair("user_id", mPreferences.getUserId()));
			send("likes", list);
		} else if (etComment.getText().toString().trim().length() == 0) {
			ToastUtils.showToast(this, R.string.please_comment, 2000);
		} else {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("issue_id", mComplaintBean.getIssueId()));
			list.add(new BasicNameValuePair("user_id", mPreferences.getUserId()));
			list.add(new BasicNameValuePair("issue_comment", etComment.getText().toString().trim()));
			send("comment", list);
		}
	}

	/**
	 * "comment" and "commentlist" replies come back through the activity, "likes" through the
	 * calling object; both are this screen.
	 */
	private void send(String methodName, List<NameValuePair> list) {
		// Inserted at index 0, so the key is always the first parameter whatever list the caller
		// built.
		list.add(0, new BasicNameValuePair("service_access_key", "YOUR_SERVICE_ACCESS_KEY"));
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setCallingClassObject(this);
		request.setMethodName(methodName);
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);
		request.setParams(list);
		networkCall = new NetworkCall(request);
		networkCall.execute("");
	}

	public void HandleCommentListResponse(CommentList commentList) {
		// On success the whole list is replaced; on failure the old rows stay and nothing is
		// shown.
		if (commentList.getError_code() == 1) {
			commentAdapter.clear();
			commentAdapter.addAll(commentList.getmCommentBeans());
		}
	}

	public void HandleCommentResponse(CommentBean commentBean) {
		if (commentBean.getError_code() == 1) {
			// The user's stored first and last name is put on the new comment before it is shown.
			commentBean.setUserName(mPreferences.getUserFname() + " " + mPreferences.getUserLname());
			commentAdapter.add(commentBean);
			// Cleared only on success, so a rejected comment can be sent again.
			etComment.setText("");
			// The count is raised locally rather than fetched again: "12" becomes "13".
			mComplaintBean.setTotalComments("" + (Integer.parseInt(mComplaintBean.getTotalComments()) + 1));
			showCounts();
			// Tells the list screen to reload its counts.
			setResult(RESULT_OK);
		} else {
			ToastUtils.showToast(this, "" + commentBean.getResponse_string(), 2000);
		}
	}

	public void HandleLikesResponse(CommonBean mCommonBean) {
		if (mCommonBean.getError_code() == 1) {
			// The direction of the toggle comes from the local status when the reply arrives.
			boolean liked = mComplaintBean.getLikedStatus().equalsIgnoreCase("1");
			mComplaintBean.setLikedStatus(liked ? "0" : "1");
			// Example: liked with "5" affected becomes not liked with "4"; not liked with "5"
			// becomes liked with "6".
			mComplaintBean.setTotalLikes("" + (Integer.parseInt(mComplaintBean.getTotalLikes()) + (liked ? -1 : 1)));
			showCounts();
			setResult(RESULT_OK);
		} else {
			ToastUtils.showToast(this, "" + mCommonBean.getResponse_string(), 2000);
		}
	}

	/**
	 * Comment rows. The layout passed to super is not used by getView, which inflates its own.
	 */
	private static class CommentAdapter extends ArrayAdapter<CommentBean> {

		CommentAdapter(Context context) {
			super(context, R.layout.inflate_comment_view);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused, and every field is set below, so a recycled row keeps nothing from
			// its previous comment.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.inflate_comment_view, null);
			}
			CommentBean bean = getItem(position);
			((TextView) convertView.findViewById(R.id.user_name)).setText(bean.getUserName());
			((TextView) convertView.findViewById(R.id.comment_text)).setText(bean.getComment());
			((TextView) convertView.findViewById(R.id.comment_time)).setText(bean.getCommentTime());
			ImageLoader.getInstance().displayImage(Constants.IMAGES_URL + bean.getUserImage(),
					(ImageView) convertView.findViewById(R.id.img_user_posted));
			return convertView;
		}
	}
}
