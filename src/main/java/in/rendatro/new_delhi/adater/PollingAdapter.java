/*
 * Shows poll questions with their date and yes and no percentages, and turns taps on the yes and
 * no icons into votes. A vote goes to the hosting fragment's addPollingWS with the poll id, an
 * answer code and the stored user id. It is sent only when the user is logged in and the network
 * is up; otherwise the tap shows an internet error toast or opens the sign-in screen. Rows reuse
 * views through a ViewHolder, and drawing the last row asks a FetchMorePolling listener for more
 * polls, which arrive through addMoreData.
 */
package in.rendatro.new_delhi.adater;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.SignInActivity;
import in.rendatro.new_delhi.bean.PollingBean;
import in.rendatro.new_delhi.fragments.PollingFragment;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class PollingAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PollingBean> mPoList;
    private LayoutInflater inflater;
    private FetchMorePolling fetchMorePolling;
    /**
     * Must be a PollingFragment: the vote handlers cast it, so any other fragment makes a tap
     * throw ClassCastException.
     */
    private Fragment hostingFragment = null;
    /**
     * Login state and user id are read from here on every tap, so a login made after the row is
     * drawn counts at the next tap.
     */
    private UserPrefrence mPreferences;

    public PollingAdapter(Context mContext, Fragment fragment) {
        this.mContext = mContext;
        this.mPoList = new ArrayList<PollingBean>();
        this.hostingFragment = fragment;
        mPreferences = new UserPrefrence(mContext);
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mPoList.size();
    }

    @Override
    public PollingBean getItem(int position) {
        return mPoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        final PollingBean bean = mPoList.get(position);
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.polling_view, parent, false);
            holder = new ViewHolder();
            holder.mTime = (TextView) rowView.findViewById(R.id.txv_time);
            holder.mContent = (TextView) rowView.findViewById(R.id.ques_txt);
            holder.mYes = (TextView) rowView.findViewById(R.id.yes_percent);
            holder.mNo = (TextView) rowView.findViewById(R.id.no_percent);
            holder.mYesClick = (ImageView) rowView.findViewById(R.id.yes);
            holder.mNoClick = (ImageView) rowView.findViewById(R.id.no);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.mContent.setText(bean.getPollingQues());
        holder.mTime.setText(bean.getPollingDate());
        // Percentages are shown as the bean gives them, followed by a percent sign; a value of 40
        // shows as "40%".
        holder.mYes.setText(bean.getPollingYes() + "%");
        holder.mNo.setText(bean.getPollingNo() + "%");


        // Listeners are replaced on every bind so that the captured bean is the one now shown in
        // this row.
        holder.mYesClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPreferences.getIsLogin()) {
                        // The yes icon sends answer code "1"; a JSONException from addPollingWS is
                        // caught and its stack trace printed.
                        if (NetworkUtils.isInternetOn(mContext)) {
                            ((PollingFragment) hostingFragment).addPollingWS(bean.getPollingId(), "1", mPreferences.getUserId());
                        } else {
                            ToastUtils.showToast(mContext, R.string.internet_error, 2000);
                        }
                    } else {
                        // Logged-out users are sent to SignInActivity instead of voting.
                        Intent intent = new Intent(mContext, SignInActivity.class);
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        holder.mNoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mPreferences.getIsLogin()) {
                        // The no icon sends answer code "2"; otherwise it matches the yes handler.
                        if (NetworkUtils.isInternetOn(mContext)) {
                            ((PollingFragment) hostingFragment).addPollingWS(bean.getPollingId(), "2", mPreferences.getUserId());
                        } else {
                            ToastUtils.showToast(mContext, R.string.internet_error, 2000);
                        }
                    } else {
                        Intent intent = new Intent(mContext, SignInActivity.class);
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Triggers on each bind of the last position, for example position 9 of 10 items.
        if (position == getCount() - 1) {
            if (fetchMorePolling != null)
                fetchMorePolling.fetchMoreDetails();
        }
        return rowView;
    }

    /**
     * Add more data
     */
    public void addMoreData(ArrayList<PollingBean> morePollingBeans) {

        // mPoList is created in the constructor, so this normally appends; neither this method nor
        // clear notifies the list view.
        if (mPoList != null) {
            mPoList.addAll(morePollingBeans);
        } else {
            mPoList = morePollingBeans;
        }
    }

    public void setMoreDataListener(FetchMorePolling fetchMorePolling) {
        this.fetchMorePolling = fetchMorePolling;
    }

    public void clear() {
        if (mPoList != null) {
            mPoList.clear();
        }
    }

    private static class ViewHolder {
        public TextView mContent;
        public TextView mTime;
        public TextView mYes;
        public ImageView mYesClick;
        public ImageView mNoClick;
        public TextView mNo;
    }

    public interface FetchMorePolling {
        public void fetchMoreDetails();

    }
}
