/*
 * Feeds a ListView with complaint or suggestion rows. Each row shows the issue image, the poster's
 * avatar and bold name, the post time, the text, and the counts of comments and "affected" likes.
 * The list starts empty, grows through addMoreData and empties through clearList. Binding the last
 * row asks the FetchMoreData listener for the next page, which the host then appends. Tapping the
 * like icon checks login and connectivity, redraws the icon and count label in place, and passes
 * the toggle to one of four fragment types through LikeWS with the row position, issue id and new
 * status.
 */
package in.rendatro.new_delhi.adater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.MeenakshiLekhiApplication;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.SignInActivity;
import in.rendatro.new_delhi.bean.ComplaintBean;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.fragments.PopularIssuesFragment;
import in.rendatro.new_delhi.fragments.PopularSuggestionFragment;
import in.rendatro.new_delhi.fragments.RecentIssuesFragment;
import in.rendatro.new_delhi.fragments.RecentSuggestionFragment;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.views.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ComplaintAdapter extends BaseAdapter {

	private Context context;
	private List<ComplaintBean> complaintBeansList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Fragment that owns the list. Its runtime type picks which LikeWS call a like tap goes to;
	 * any other type makes the tap do nothing after the login and network checks.
	 */
	private Fragment hostingFragment = null;
	private UserPrefrence mPreferences;
	private NetworkCall networkCall;

	/**
	 * Null until setMoreDataListener is called; while it is null, reaching the last row requests
	 * nothing.
	 */
	private FetchMoreData mFetchMoreData;

	/**
	 * Paging callback: the adapter calls it when the last row is bound and expects the new rows
	 * through addMoreData.
	 */
	public interface FetchMoreData {
		public void fetchMoreDetails();
	}

	public ComplaintAdapter(Context context, Fragment fragment) {
		this.context = context;
		// Owned by the adapter and never replaced, so addMoreData and clearList are the only ways
		// to change what is shown.
		complaintBeansList = new ArrayList<ComplaintBean>();
		imageLoader = ImageLoader.getInstance();
		hostingFragment = fragment;
		mPreferences = new UserPrefrence(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public FetchMoreData getMoreDataListener() {
		return mFetchMoreData;
	}

	/**
	 * Set the interface to receive callbacks when more data is to be
	 * fetched
	 * 
	 * @param mFetchMoreData
	 */
	public void setMoreDataListener(FetchMoreData mFetchMoreData) {
		this.mFetchMoreData = mFetchMoreData;
	}

	@Override
	public int getCount() {
		return complaintBeansList.size();
	}

	@Override
	public ComplaintBean getItem(int position) {
		return complaintBeansList.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The id is the issue id parsed as an int, not the row position, so it follows the issue
		// when rows shift. The issue id must therefore be a decimal number within int range.
		return Integer.parseInt(complaintBeansList.get(position).getIssueId());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ComplaintBean bean = complaintBeansList.get(position);
		final ViewHolder holder;

		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// happen only once per inflated row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inflate_new_localissue_view,
					parent, false);
			holder = new ViewHolder();
			holder.mImage = (ImageView) convertView
					.findViewById(R.id.img_of_user);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.complaint_title);

			holder.mTime = (TextView) convertView
					.findViewById(R.id.date_of_post);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.complaint_text);

			holder.img = (RoundedImageView) convertView
					.findViewById(R.id.img_user_posted);

			holder.totalLikes = (TextView) convertView
					.findViewById(R.id.no_likes);
			holder.totalComments = (TextView) convertView
					.findViewById(R.id.no_comments);
			holder.imgLike = (ImageView) convertView
					.findViewById(R.id.icon_of_likes);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DisplayImageOptions options = ((MeenakshiLekhiApplication) context
				.getApplicationContext()).getGalleryImageDisplayOptions();

		// Both images load from the same base URL plus the file name held in the bean. The avatar
		// call passes no display options, so it uses the loader's defaults.
		imageLoader.displayImage(
				Constants.IMAGES_URL + bean.getIssueImage1(),
				holder.mImage, options);

		imageLoader.displayImage(
				Constants.IMAGES_URL + bean.getUserImage(), holder.img);

		holder.mTime.setText(bean.getPostTime());

		// Only the name is bold: for the name "abc" the text is "abc : " and the span covers
		// characters 0 to 3, leaving the separator plain.
		final SpannableString spannableString = new SpannableString(
				bean.getUserName() + " : ");
		spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
				0, bean.getUserName().length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		holder.mTitle.setText(spannableString);
		holder.mContent.setText(bean.getIssueDesc());
		holder.totalComments.setText(bean.getTotalComments() + " Comments");
		holder.totalLikes.setText(bean.getTotalLikes() + " affected");
		// Every bind sets the icon, so a recycled row never keeps the previous issue's like state.
		// Any status other than "1" shows the plain icon.
		if (bean.getLikedStatus().equalsIgnoreCase("1")) {
			holder.imgLike.setImageResource(R.drawable.pink_like);
		} else {
			holder.imgLike.setImageResource(R.drawable.like);
		}

		holder.imgLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A signed-out user is sent to the sign-in screen instead, and a tap with no
				// connection only shows a toast.
				if (mPreferences.getIsLogin()) {
					if (NetworkUtils.isInternetOn(context)) {
						try {
							// All four branches do the same toggle. Status "0" turns the icon
							// pink, shows the current total plus " affected" and sends "1". Status
							// "1" restores the plain icon, shows the bare label "Affected" and
							// sends "0". Any other status changes nothing, and the bean itself is
							// not updated here.
							if (hostingFragment instanceof RecentIssuesFragment) {
								if (bean.getLikedStatus().equalsIgnoreCase("0")) {
									holder.imgLike
											.setImageResource(R.drawable.pink_like);
									holder.totalLikes
											.setText(bean.getTotalLikes()
													+ " affected");
									((RecentIssuesFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "1");
								} else if (bean.getLikedStatus()
										.equalsIgnoreCase("1")) {
									holder.imgLike
											.setImageResource(R.drawable.like);
									((RecentIssuesFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "0");
									holder.totalLikes.setText("Affected");
								}
							} else if ((hostingFragment instanceof RecentSuggestionFragment)) {
								if (bean.getLikedStatus().equalsIgnoreCase("0")) {
									holder.imgLike
											.setImageResource(R.drawable.pink_like);
									holder.totalLikes
											.setText(bean.getTotalLikes()
													+ " affected");
									((RecentSuggestionFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "1");
								} else if (bean.getLikedStatus()
										.equalsIgnoreCase("1")) {
									holder.imgLike
											.setImageResource(R.drawable.like);
									holder.totalLikes.setText("Affected");
									((RecentSuggestionFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "0");
								}
							} else if ((hostingFragment instanceof PopularIssuesFragment)) {
								if (bean.getLikedStatus().equalsIgnoreCase("0")) {
									holder.imgLike
											.setImageResource(R.drawable.pink_like);
									holder.totalLikes
											.setText(bean.getTotalLikes()
													+ " affected");
									((PopularIssuesFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "1");
								} else if (bean.getLikedStatus()
										.equalsIgnoreCase("1")) {
									holder.imgLike
											.setImageResource(R.drawable.like);
									holder.totalLikes.setText("Affected");
									((PopularIssuesFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "0");
								}
							} else if ((hostingFragment instanceof PopularSuggestionFragment)) {
								if (bean.getLikedStatus().equalsIgnoreCase("0")) {
									holder.imgLike
											.setImageResource(R.drawable.pink_like);
									holder.totalLikes
											.setText(bean.getTotalLikes()
													+ " affected");
									((PopularSuggestionFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "1");
								} else if (bean.getLikedStatus()
										.equalsIgnoreCase("1")) {
									holder.imgLike
											.setImageResource(R.drawable.like);
									holder.totalLikes.setText("Affected");
									((PopularSuggestionFragment) hostingFragment)
											.LikeWS(position,
													bean.getIssueId(), "0");
								}
							}
						} catch (JSONException e) {
							// A JSON failure while sending the like is only printed. Any icon or
							// label change made before the failing call stays on screen.
							e.printStackTrace();
						}

					} else {
						Toast.makeText(context, R.string.internet_error,
								Toast.LENGTH_LONG).show();
					}
				} else {
					Intent intent = new Intent(context, SignInActivity.class);
					context.startActivity(intent);
				}
			}
		});

		// Runs on every bind of the last row, so scrolling it off and back on calls
		// fetchMoreDetails again.
		if ((position == (getCount() - 1)) && (mFetchMoreData != null)) {
			mFetchMoreData.fetchMoreDetails();
		}

		return convertView;
	}

	/**
	 * Appends to the current list; a null page adds nothing. The caller must call
	 * notifyDataSetChanged afterwards for the rows to appear.
	 */
	public void addMoreData(final ArrayList<ComplaintBean> moreComplaintBeans) {
		if (moreComplaintBeans != null) {
			complaintBeansList.addAll(moreComplaintBeans);
		}
	}

	/**
	 * Empties the backing list; as with addMoreData, rows change on screen only after
	 * notifyDataSetChanged.
	 */
	public void clearList() {
		complaintBeansList.clear();
	}

	/**
	 * Holds the child views found once per inflated row, so rebinding only sets their contents.
	 */
	private static class ViewHolder {
		public ImageView mImage;
		public TextView mTitle;
		public TextView mTime;
		public TextView mContent;
		public RoundedImageView img;
		public ImageView imgLike;
		public TextView totalComments;
		public TextView totalLikes;
	}
}
