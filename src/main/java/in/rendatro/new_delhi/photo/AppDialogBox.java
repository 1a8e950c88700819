/*
 * Builds a two-button dialog that either opens an image picker or starts a camera capture. The
 * choice is launched for result with request code 136 or 137 from the Activity passed to
 * onCreateDialog. Before launching, the capture path stores its output file URI in
 * mImageCaptureUri so that the value outlives the dialog. A static instance, created from the
 * first Activity given, can be shared through getInstanceOfClass. hideKeyboard uses the context
 * the instance was built with, not the dialog's.
 */
package in.rendatro.new_delhi.photo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.utils.FileUtils;

import java.io.File;

public class AppDialogBox {

	private static AppDialogBox mBeanLostDialogBox;
	private Context activity;
	private Resources resource;
	private Dialog dialogStatus;
	private Object callingClassObject;
	private ProgressDialog dialog;

	public AppDialogBox(Context activity) {
		this.activity = activity;
		resource = activity.getResources();
	}

	/**
	 * The first Activity passed is kept in the static instance, and later calls ignore their
	 * argument and return that instance. A shared instance therefore always hides the keyboard
	 * through the first activity's input service.
	 */
	public static AppDialogBox getInstanceOfClass(Activity activity) {
		if (mBeanLostDialogBox == null) {
			mBeanLostDialogBox = new AppDialogBox(activity);
		}
		return mBeanLostDialogBox;
	}

	public void setCallingClass(Object useingClass) {
		this.callingClassObject = useingClass;
	}

	/**
	 * Null until the capture button is clicked; after that it is the file URI handed to the camera
	 * app as EXTRA_OUTPUT, and the next click overwrites it.
	 */
	public Uri mImageCaptureUri;

	/**
	 * The activity argument must be an Activity, because both click handlers cast it to start
	 * activities for result; a plain Context makes the click throw ClassCastException. This
	 * argument is separate from the context the instance was built with.
	 */
	public Dialog onCreateDialog(final int TYPE_OF_DIALOG,
			final Context activity, String Title, String LeftButton,
			String RightButton, String forWhat) {
		dialogStatus = new Dialog(activity, R.style.FullHeightDialog);
		dialogStatus.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogStatus.setContentView(R.layout.two_buton_dialog);

		dialogStatus.setCancelable(true);

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		Window window = dialogStatus.getWindow();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;

		window.setAttributes(lp);
		dialogStatus.show();

		Button btn1, btn2;
		// The button found by camera_btn starts the image picker (code 136), and the one found by
		// gallery_btn starts the camera (code 137). Their labels come from LeftButton and
		// RightButton, in that order.
		btn1 = (Button) dialogStatus.findViewById(R.id.camera_btn);
		btn2 = (Button) dialogStatus.findViewById(R.id.gallery_btn);
		TextView text = (TextView) dialogStatus
				.findViewById(R.id.message_text_view);
		text.setText(Title);
		btn1.setText(LeftButton);
		btn2.setText(RightButton);

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler cancels the dialog before launching, so the dialog is gone whether
				// or not the launch succeeds.
				dialogStatus.cancel();
				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((Activity) activity).startActivityForResult(i, 136);
			}

		});

		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogStatus.cancel();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// mkdir creates only the last folder level; if a parent is missing it returns
				// false, and the capture intent is still built and launched.
				File file = new File(FileUtils.getApplicationFolder());
				if (!file.isDirectory()) {
					file.mkdir();
				}

				mImageCaptureUri = Uri.fromFile(new File(FileUtils
						.getApplicationFolder(), "/imageLarge.png"));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				// Only this launch is guarded: with no activity able to capture, the
				// ActivityNotFoundException is printed and nothing else happens. The picker launch
				// above has no such guard.
				try {
					intent.putExtra("return-data", true);
					((Activity) activity).startActivityForResult(intent, 137);

				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		return dialogStatus;
	}

	/**
	 * Gets the input method service from the constructor's context; HIDE_NOT_ALWAYS leaves alone a
	 * keyboard that was shown forced.
	 */
	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
