/*
 * Binds tweets to list rows: a profile picture, the text, a relative time from DateUtils.dateDiff,
 * the upper-cased screen name, and a share icon that retweets through RetweetAsynctask when the
 * network is up. The caller's list is held directly and can be swapped with setList. Drawing the
 * last row asks a FetchMoreTweets listener for more tweets.
 */
package in.rendatro.new_delhi.adater;

import android.content.Context;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.asyncTasks.RetweetAsynctask;
import in.rendatro.new_delhi.bean.TwitterBeanClass;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.utils.DateUtils;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TwitterAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Replaced only by setList with a non-empty list; the adapter never changes its contents.
     */
    private List<TwitterBeanClass> twitterList;
    private ImageLoader imageLoader;
    private Context context;
    private FetchMoreTweets fetchMoreTweets;

    public FetchMoreTweets getFetchMoreTweets() {
        return fetchMoreTweets;
    }

    public void setFetchMoreTweets(FetchMoreTweets fetchMoreTweets) {
        this.fetchMoreTweets = fetchMoreTweets;
    }

    public TwitterAdapter(Context context, List<TwitterBeanClass> twitterList) {
        super();
        this.context = context;
        this.twitterList = twitterList;
        this.imageLoader = ImageLoader.getInstance();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rejects every match, so Linkify with this filter creates no links.
     */
    private class CustomMatchFilter implements Linkify.MatchFilter {

        @Override
        public boolean acceptMatch(CharSequence s, int start, int end) {
            return false;
        }
    }

    @Override
    public int getCount() {
        return twitterList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the tweet; getView takes the bean from twitterList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ViewHolder holder;
        final TwitterBeanClass bean = twitterList.get(position);
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.inflate_twitter_views, parent,
                    false);
            holder = new ViewHolder();
            holder.mImageUser = (ImageView) rowView
                    .findViewById(R.id.img_view_twitt);
            holder.mContent = (TextView) rowView
                    .findViewById(R.id.twitt_text_view_twitt);
            holder.mTime = (TextView) rowView
                    .findViewById(R.id.twitt_text_time_view);
            holder.mUserName = (TextView) rowView
                    .findViewById(R.id.twitt_text_name_view);
            holder.mshareBtn = (ImageView) rowView
                    .findViewById(R.id.iv_shareBtn);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        // No options are passed, so the loader's default display options apply.
        imageLoader.displayImage(bean.getProfilePic(), holder.mImageUser);
        // Null or empty text becomes an empty string, so a recycled row never keeps the previous
        // tweet's text.
        holder.mContent.setText(TextUtils.isEmpty(bean.getTweetText()) ? ""
                : bean.getTweetText());
        holder.mTime.setText(DateUtils.dateDiff(bean.getDateCreated()));
        // getScreenName must not be null; upper-casing uses the default locale.
        holder.mUserName.setText(bean.getScreenName().toUpperCase());

        // Runs on every bind of the last position, before the share listener is set; with 15
        // tweets, binding position 14 asks for more.
        if (position == getCount() - 1) {
            if (fetchMoreTweets != null)
                fetchMoreTweets.fetchMoreTwitts();
        }
        holder.mshareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils.isInternetOn(context)) {
                    RetweetAsynctask retweetAsynctask = new RetweetAsynctask(
                            context);
                    // The task gets the id as text; a numeric id 123 is passed as "123".
                    retweetAsynctask.execute(bean.getId() + "");
                } else {
                    // Without a connection no retweet task starts, and only the internet error
                    // toast appears.
                    ToastUtils.showToast(context,
                            context.getString(R.string.internet_error), 2000);
                }

            }
        });

        return rowView;
    }

    public void setList(ArrayList<TwitterBeanClass> tweetsList) {
        // A null or empty list is ignored and the current tweets stay; the view refreshes only
        // after notifyDataSetChanged.
        if (tweetsList != null && tweetsList.size() > 0) {
            this.twitterList = tweetsList;
        }
    }

    public interface FetchMoreTweets {
        public void fetchMoreTwitts();
    }

    private static class ViewHolder {
        public ImageView mImageUser;
        public TextView mContent;
        public TextView mTime;
        public ImageView mshareBtn;
        public TextView mUserName;
    }
}
