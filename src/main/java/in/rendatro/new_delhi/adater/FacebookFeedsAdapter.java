/*
 * Shows social feed entries as rows, reusing the twitter row layout. Each row has the poster's
 * picture, the name in upper case, the text, and the time string DateUtils.dateDiff builds from
 * the creation date. The list comes from the constructor or setList. Binding the last row calls
 * FetchMoreFeedsListener so the host can load the next page.
 */
package in.rendatro.new_delhi.adater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.FacebookBeanClass;
import in.rendatro.new_delhi.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class FacebookFeedsAdapter extends BaseAdapter {

	private Context context;
	private List<FacebookBeanClass> feedsList;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	public FacebookFeedsAdapter(Context context,
			List<FacebookBeanClass> feedsList) {
		this.context = context;
		this.feedsList = feedsList;
		imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Null until set; while it is null, reaching the last row requests nothing.
	 */
	private FetchMoreFeedsListener moreFeedsListener;

	public FetchMoreFeedsListener getMoreFeedsListener() {
		return moreFeedsListener;
	}

	/**
	 * Set the interface to receive callbacks when more feeds are to be
	 * fetched
	 * 
	 * @param moreFeedsListener
	 */
	public void setMoreFeedsListener(FetchMoreFeedsListener moreFeedsListener) {
		this.moreFeedsListener = moreFeedsListener;
	}

	@Override
	public int getCount() {
		return feedsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the feed bean, so read entries
		// from the list instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FacebookBeanClass bean = feedsList.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inflate_twitter_views,
					parent, false);
			holder = new ViewHolder();
			holder.mImageUser = (ImageView) convertView
					.findViewById(R.id.img_view_twitt);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.twitt_text_view_twitt);
			holder.mTime = (TextView) convertView
					.findViewById(R.id.twitt_text_time_view);
			holder.mUserName = (TextView) convertView
					.findViewById(R.id.twitt_text_name_view);
			holder.mshareBtn = (ImageView) convertView
					.findViewById(R.id.iv_shareBtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The profile picture value is used as a complete URL, with no base prefix added.
		imageLoader.displayImage(bean.getProfilePic(), holder.mImageUser);
		// Null or empty feed text becomes "", so a recycled row never keeps the previous entry's
		// text.
		holder.mContent.setText(TextUtils.isEmpty(bean.getFeedText()) ? ""
				: bean.getFeedText());
		holder.mTime.setText(DateUtils.dateDiff(bean.getDateCreated()));
		// The user name must not be null here, since it is upper-cased directly.
		holder.mUserName.setText(bean.getUserName().toUpperCase());
		// The share button is hidden on every row, so its empty click listener is not reachable by
		// touch.
		holder.mshareBtn.setVisibility(View.GONE);
		// Fires on every bind of the last row, so rebinding that row requests more feeds again.
		if (position == (getCount() - 1) && (moreFeedsListener != null)) {
			moreFeedsListener.fetchMoreFeeds();
		}

		holder.mshareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	private static class ViewHolder {
		public ImageView mImageUser;
		public TextView mContent;
		public TextView mTime;
		public TextView mUserName;
		public ImageView mshareBtn;
	}

	public interface FetchMoreFeedsListener {
		public void fetchMoreFeeds();
	}

	/**
	 * Null or empty lists are ignored, so the adapter keeps showing its previous entries. Call
	 * notifyDataSetChanged afterwards for a new list to show.
	 */
	public void setList(ArrayList<FacebookBeanClass> newFeedsList) {
		if (newFeedsList != null && newFeedsList.size() > 0) {
			this.feedsList = newFeedsList;

		}
	}

}
