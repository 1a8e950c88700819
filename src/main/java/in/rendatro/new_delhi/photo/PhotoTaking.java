/*
 * Builds a crop intent for the given image and finds the activities that can handle it. If there
 * is exactly one, it starts that activity directly; if there are several, it shows a dialog
 * listing each app's label and icon. Results go to the passed activity, so a fragment receives
 * them only if that activity passes them on.
 */
package in.rendatro.new_delhi.photo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Crops a picked or taken photo to a square. The result reaches the activity's onActivityResult with
 * request code 144 and the Bitmap in the extra "data".
 */
public class PhotoTaking {

	private static final int CROP_FROM_CAMERA = 144;
	/**
	 * Width and height of the cropped output, in pixels.
	 */
	private static final int SIZE = 300;

	/**
	 * @param source "CAMERA" when the image is the camera's output file at imageUri, "PHONE" when it
	 *            was picked from the gallery and lives at filePath
	 */
	public void doCrop(final Activity activity, Uri imageUri, String source, String filePath) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		// With no crop handler only a toast shows; nothing is started and no result comes back.
		if (list.size() == 0) {
			ToastUtils.showToast(activity, R.string.no_crop_app, 2000);
			return;
		}
		// The extras are set before the branch, so both the direct intent and every copy made for
		// the chooser carry them.
		intent.putExtra("outputX", SIZE);
		intent.putExtra("outputY", SIZE);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		if (list.size() == 1) {
			ResolveInfo res = list.get(0);
			intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			activity.startActivityForResult(intent, CROP_FROM_CAMERA);
			return;
		}
		final List<CropOption> cropOptions = new ArrayList<CropOption>();
		for (ResolveInfo res : list) {
			CropOption co = new CropOption();
			co.title = pm.getApplicationLabel(res.activityInfo.applicationInfo);
			co.icon = pm.getApplicationIcon(res.activityInfo.applicationInfo);
			// Each option gets its own copy of the intent, so setting one app's component does not
			// change the others.
			co.appIntent = new Intent(intent);
			co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
			cropOptions.add(co);
		}
		ArrayAdapter<CropOption> adapter = new ArrayAdapter<CropOption>(activity,
				android.R.layout.select_dialog_item, cropOptions) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// select_dialog_item yields a TextView; the app label replaces the toString text
				// ArrayAdapter would otherwise show.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).title);
				view.setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, null, null, null);
				return view;
			}
		};
		new AlertDialog.Builder(activity).setTitle(R.string.choose_crop_app)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						activity.startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
					}
				}).create().show();
	}
}
