/*
 * Binds a list of events into rows with an image, description, time and three attendance buttons
 * for yes, no and maybe. The list comes from the constructor and is replaced through setList, and
 * binding the last row calls the loadMoreListener. After a login check, each button tap goes to
 * the hosting EventListFragment's eventAttendStatus with the row position, event id and code 1, 2
 * or 3. The adapter never changes an event's status itself, so the highlighted button follows
 * whatever status the bean holds at the next bind.
 */
package in.rendatro.new_delhi.adater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.MeenakshiLekhiApplication;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.SignInActivity;
import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.fragments.EventListFragment;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.List;

public class EventAdapter extends BaseAdapter {
	private Context context;
	private List<EventBean> mEventBeanList;
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	/**
	 * Must be an EventListFragment, since every attendance tap casts it to that type.
	 */
	private Fragment hostingFragment = null;
	/**
	 * Optional; while it is null, reaching the last row requests nothing.
	 */
	private loadMoreListener loadMoreListener;
	private UserPrefrence mPrefernces;

	public static interface loadMoreListener {
		public void loadMore();
	}

	public EventAdapter(Context mContext, List<EventBean> eventBeansList,
			Fragment fragment) {
		this.context = mContext;
		// The caller's list is kept by reference, not copied, so changes the caller makes to it
		// show after notifyDataSetChanged.
		mEventBeanList = eventBeansList;
		hostingFragment = fragment;
		mPrefernces = new UserPrefrence(context);
		// Display options are read once here and reused for every event image.
		options = ((MeenakshiLekhiApplication) context.getApplicationContext())
				.getGalleryImageDisplayOptions();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();

	}

	@Override
	public int getCount() {
		return mEventBeanList.size();
	}

	@Override
	public EventBean getItem(int position) {
		return mEventBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it does not stay with an event when rows shift.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EventBean bean = mEventBeanList.get(position);
		final ViewHolder holder;
		// Child views are found once per inflated row and carried in the tag for recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.inflate_events_list,
					parent, false);
			holder = new ViewHolder();
			holder.imgYes = (ImageView) convertView.findViewById(R.id.img1);
			holder.imgNo = (ImageView) convertView.findViewById(R.id.img2);
			holder.imgMayBe = (ImageView) convertView.findViewById(R.id.img3);
			holder.mTime = (TextView) convertView.findViewById(R.id.txv_time);
			holder.mContent = (TextView) convertView
					.findViewById(R.id.event_desc);
			holder.eventImage = (ImageView) convertView
					.findViewById(R.id.img_of_user);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mContent.setText(bean.getEventDesc());
		holder.mTime.setText(bean.getEventTime());
		ImageLoader.getInstance().displayImage(
				Constants.IMAGES_URL + bean.getEvent_Image(),
				holder.eventImage, options);

		// Fires on every bind of the last row, so binding it again, for example after scrolling
		// back, requests more again.
		if (position == getCount() - 1 && loadMoreListener != null) {
			loadMoreListener.loadMore();
		}
		// Status "1", "2" and "3" mean yes, no and maybe. The chosen button gets its clicked
		// background and the other two get their unclicked one; any other status, or none, shows
		// all three unclicked, also on a recycled row.
		holder.imgYes.setBackgroundResource(R.drawable.check_unclicked);
		holder.imgNo.setBackgroundResource(R.drawable.close_unclicked);
		holder.imgMayBe.setBackgroundResource(R.drawable.question_unclicked);
		if (!TextUtils.isEmpty(bean.getEventStatus())) {
			if (bean.getEventStatus().equalsIgnoreCase("1")) {
				holder.imgYes.setBackgroundResource(R.drawable.check_clicked);
				holder.imgNo.setBackgroundResource(R.drawable.close_unclicked);
				holder.imgMayBe
						.setBackgroundResource(R.drawable.question_unclicked);
			} else if (bean.getEventStatus().equalsIgnoreCase("2")) {
				holder.imgYes
						.setBackgroundResource(R.drawable.check_unclicked);
				holder.imgNo.setBackgroundResource(R.drawable.close_clicked);
				holder.imgMayBe
						.setBackgroundResource(R.drawable.question_unclicked);
			} else if (bean.getEventStatus().equalsIgnoreCase("3")) {
				holder.imgYes
						.setBackgroundResource(R.drawable.check_unclicked);
				holder.imgNo.setBackgroundResource(R.drawable.close_unclicked);
				holder.imgMayBe
						.setBackgroundResource(R.drawable.question_clicked);
			}
		}
		holder.imgYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Signed-out users go to the sign-in screen. Signed-in users who tap the option
				// already recorded as "1" get only a toast, and nothing is sent.
				if (mPrefernces.getIsLogin()) {
					if (!TextUtils.isEmpty(bean.getEventStatus())
							&& bean.getEventStatus().equalsIgnoreCase("1")) {
						ToastUtils.showToast(context,
								"you are already selected this option ", 2000);
					} else {
						((EventListFragment) hostingFragment)
								.eventAttendStatus(position,
										bean.getEventId(), 1);
					}
				} else {
					Intent intent = new Intent(context, SignInActivity.class);
					context.startActivity(intent);
				}
			}
		});
		holder.imgNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same flow as the yes button, with "2" as the already-chosen check and code 2
				// sent.
				if (mPrefernces.getIsLogin()) {
					if (!TextUtils.isEmpty(bean.getEventStatus())
							&& bean.getEventStatus().equalsIgnoreCase("2")) {
						ToastUtils.showToast(context,
								"you are already selected this option ", 2000);
					} else {
						((EventListFragment) hostingFragment)
								.eventAttendStatus(position,
										bean.getEventId(), 2);
					}
				} else {
					Intent intent = new Intent(context, SignInActivity.class);
					context.startActivity(intent);
				}
			}
		});
		holder.imgMayBe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same flow again, with "3" as the already-chosen check and code 3 sent for maybe.
				if (mPrefernces.getIsLogin()) {
					if (!TextUtils.isEmpty(bean.getEventStatus())
							&& bean.getEventStatus().equalsIgnoreCase("3")) {
						ToastUtils.showToast(context,
								"you are already selected this option ", 2000);
					} else {
						((EventListFragment) hostingFragment)
								.eventAttendStatus(position,
										bean.getEventId(), 3);
					}
				} else {
					Intent intent = new Intent(context, SignInActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Passing null turns paging off.
	 */
	public void setLoadMoreListener(
			EventAdapter.loadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	private static class ViewHolder {
		public TextView mTime;
		public TextView mContent;
		public ImageView eventImage;
		public ImageView imgYes;
		public ImageView imgNo;
		public ImageView imgMayBe;

	}

	/**
	 * Null or empty lists are ignored, so this cannot clear the adapter. The new list is kept by
	 * reference and shows only after notifyDataSetChanged.
	 */
	public void setList(List<EventBean> eventBeanList) {
		if(eventBeanList != null && eventBeanList.size() > 0){
			mEventBeanList = eventBeanList;
		}
	}
}
