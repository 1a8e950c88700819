/*
 * Fills a list of local-impact rows from LocalListBean items, each with a title, a date, an
 * optional description and an optional image loaded from the portal URL. getView reuses recycled
 * rows through a ViewHolder kept in the row tag. It shows or hides the image and the description
 * depending on which are present, and wires the image to showArticleImage, which opens a dialog
 * with a zoomable PhotoView of the same URL. The display options are fetched from the application
 * object once, in the constructor, and are shared by the list thumbnails and the dialog.
 */
package in.rendatro.new_delhi.adater;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.MeenakshiLekhiApplication;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.bean.LocalListBean;
import in.rendatro.new_delhi.constants.Constants;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class LocalImpactAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<LocalListBean> mArticleBeanList;
	/**
	 * Loader options fetched once from the application class; the constructor casts
	 * getApplicationContext() to it, so the app must run with that application class or
	 * construction throws ClassCastException.
	 */
	DisplayImageOptions options;

	public LocalImpactAdapter(Context context,
			List<LocalListBean> mArticleBeansList) {
		this.context = context;
		// The caller's list is kept, not copied, so later changes to it show once
		// notifyDataSetChanged is called.
		this.mArticleBeanList = mArticleBeansList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.options = ((MeenakshiLekhiApplication) context
				.getApplicationContext()).getGalleryImageDisplayOptions();
	}

	@Override
	public int getCount() {
		return mArticleBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the bean; rows read their bean straight from
		// mArticleBeanList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ViewHolder holder;
		final LocalListBean bean = mArticleBeanList.get(position);
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.inflate_article_view, parent,
					false);
			holder = new ViewHolder();
			holder.mImage = (ImageView) rowView
					.findViewById(R.id.imageView_article);
			holder.mTitle = (TextView) rowView
					.findViewById(R.id.article_heading);
			holder.mTime = (TextView) rowView.findViewById(R.id.article_time);
			holder.mContent = (TextView) rowView
					.findViewById(R.id.article_content);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		String description = bean.getlocalListDescription();
		String image = bean.getlocalListImage();
		// Rows are recycled, so each of these branches sets the visibility of both the image and
		// the description for the current bean.
		if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(image)) {
			holder.mImage.setVisibility(View.VISIBLE);
			holder.mContent.setVisibility(View.VISIBLE);
			// The bean holds a path relative to the portal, so the URL is Constants.APP_PORTAL_URL
			// followed by that path; for a path "img/1.jpg" the loader fetches APP_PORTAL_URL +
			// "img/1.jpg".
			ImageLoader.getInstance().displayImage(
					Constants.APP_PORTAL_URL
							+ bean.getlocalListImage(), holder.mImage, options);
			holder.mContent.setText(bean.getlocalListDescription());
		} else if (!TextUtils.isEmpty(image)) {
			holder.mImage.setVisibility(View.VISIBLE);
			holder.mContent.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					Constants.APP_PORTAL_URL
							+ bean.getlocalListImage(), holder.mImage, options);
		} else if (!TextUtils.isEmpty(description)) {
			holder.mImage.setVisibility(View.GONE);
			holder.mContent.setVisibility(View.VISIBLE);
			holder.mContent.setText(bean.getlocalListDescription());
		} else {
			holder.mImage.setVisibility(View.GONE);
			holder.mContent.setVisibility(View.GONE);
		}

		holder.mTime.setText(bean.getDate());
		holder.mTitle.setText(bean.getlocalListTitle());
		// A fresh listener is set on every bind so that a recycled row opens the image of its
		// current bean, not the one it showed before.
		holder.mImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showArticleImage(Constants.APP_PORTAL_URL
						+ bean.getlocalListImage());
			}
		});
		return rowView;
	}

	private static class ViewHolder {
		public ImageView mImage;
		public TextView mContent;
		public TextView mTitle;
		public TextView mTime;
	}

	/**
	 * Shows the image at the given URL full screen in a dismissable dialog.
	 */
	private void showArticleImage(String mImage) {
		final Dialog settingsDialog = new Dialog(context,
				R.style.transparent_background_dialog);
		// Being cancelable lets the back key close the dialog as well as the cross button.
		settingsDialog.setCancelable(true);
		settingsDialog.setContentView(R.layout.fullview_of_animation);
		final PhotoView mImg = (PhotoView) settingsDialog
				.findViewById(R.id.phv_imageView_article);

		final Button btnCross = (Button) settingsDialog
				.findViewById(R.id.cross);

		// Uses the same options as the list thumbnails; the URL arrives already prefixed with the
		// portal address.
		ImageLoader.getInstance().displayImage(mImage, mImg, options);
		btnCross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				settingsDialog.cancel();
			}
		});
		settingsDialog.show();

	}
}
