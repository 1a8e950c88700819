/*
 * Lists notification messages with their creation time, colors unread ones, and asks a listener
 * for the next page when the last row is drawn. The list starts empty and grows through
 * addMoreData, and clearList empties it. Neither method refreshes the view, so
 * notifyDataSetChanged must follow them.
 */
package in.rendatro.new_delhi.adater;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.MessageListBean;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

	private Fragment hostingFragment = null;
	private Context context;
	private ArrayList<MessageListBean> arr;
	private LayoutInflater inflater;
	/**
	 * Optional pagination callback; when it is null, reaching the end loads nothing.
	 */
	private FetchMoreData mFetchMoreData;

	public NotificationAdapter(Context context, Fragment hostingFragment) {
		this.hostingFragment = hostingFragment;
		this.context = context;
		this.arr = new ArrayList<MessageListBean>();
		inflater = LayoutInflater.from(context);
	}

	public interface FetchMoreData {
		public void fetchMoreDetails();
	}

	@Override
	public int getCount() {
		return arr.size();
	}

	@Override
	public Object getItem(int position) {
		return arr.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {

		public TextView message;
		public TextView date;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;

		if (view == null) {
			view = inflater.inflate(R.layout.inflate_notification_view, parent,
					false);
			holder = new ViewHolder();
			holder.message = (TextView) view.findViewById(R.id.txv_message);
			holder.date = (TextView) view.findViewById(R.id.txv_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A status of "0" marks an unread message and gets the unread color. Any other status,
		// compared case-insensitively, gets black, which also resets the color of recycled rows.
		if (arr.get(position).getStatus().equalsIgnoreCase("0")) {
			holder.message.setTextColor(context.getResources().getColor(
					R.color.unread_color));
		} else {
			holder.message.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		holder.message.setText(arr.get(position).getMessage());
		holder.date.setText(arr.get(position).getCreated_on());

		// Fires every time the last position is bound, including on rebinding while scrolling;
		// with 20 items that is position 19.
		if (position == getCount() - 1) {
			if (mFetchMoreData != null)
				mFetchMoreData.fetchMoreDetails();
		}

		return view;
	}

	public FetchMoreData getMoreDataListener() {
		return mFetchMoreData;
	}

	public void setMoreDataListener(FetchMoreData mFetchMoreData) {
		this.mFetchMoreData = mFetchMoreData;
	}


	/**
	 * Clear list
	 */
	public void clearList() {
		if (arr != null)
			arr.clear();
	}
	
	
	/**
	 * Add more data
	 */
	public void addMoreData(ArrayList<MessageListBean> arrData) {
		// arr is set in the constructor, so this normally appends; the else branch adopts the
		// caller's list itself.
		if (arr != null) {
			arr.addAll(arrData);
		} else {
			arr = arrData;
		}
	}


}
