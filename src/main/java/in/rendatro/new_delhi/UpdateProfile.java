/*
 * Lets the signed-in user change their profile, starting with the values held in UserPrefrence.
 * Tapping the photo opens a camera-or-gallery dialog. onActivityResult then takes the picked or
 * captured image through PhotoTaking.doCrop and saves the crop to a local file. The update button
 * checks the connection and the fields, then posts everything, including thumbNailImage, as a form
 * map. afterUpdate closes the screen only on success.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.photo.AppDialogBox;
import in.rendatro.new_delhi.photo.PhotoTaking;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.FileUtils;
import in.rendatro.new_delhi.views.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Edits the signed-in user's name, e-mail, location and photo. On success the parser has stored
 * the new values and the screen returns RESULT_OK, so ProfileActivity shows them.
 */
public class UpdateProfile extends Activity implements View.OnClickListener
{

	private EditText et_fname, et_lname, et_email, et_location;
	private RoundedImageView imgOfUser;
	private AppDialogBox mDialog;
	private PhotoTaking mPhotoTaking;
	private UserPrefrence mPreferences;
	private NetworkCall networkCall;
	/**
	 * Holds the stored image URL at first. After a crop is saved it holds the local file path
	 * instead, and whichever it holds is sent as user_image.
	 */
	private String thumbNailImage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_profile);
		mPreferences = new UserPrefrence(this);
		mDialog = new AppDialogBox(this);
		mPhotoTaking = new PhotoTaking();
		et_fname = (EditText) findViewById(R.id.name_edit_text);
		et_lname = (EditText) findViewById(R.id.lname_edit_text);
		et_email = (EditText) findViewById(R.id.email_edit_text);
		et_location = (EditText) findViewById(R.id.location_edit_text);
		imgOfUser = (RoundedImageView) findViewById(R.id.circle_img);

		et_fname.setText(mPreferences.getUserFname());
		et_lname.setText(mPreferences.getUserLname());
		et_email.setText(mPreferences.getEmail());
		et_location.setText(mPreferences.getLocation());
		thumbNailImage = mPreferences.getImage();
		// With no stored image the default drawable is shown, and user_image will be sent as an
		// empty string.
		if (!TextUtils.isEmpty(thumbNailImage))
		{
			ImageLoader.getInstance().displayImage(thumbNailImage, imgOfUser);
		}
		else
		{
			imgOfUser.setImageResource(R.drawable.user_default_pic);
		}

		imgOfUser.setOnClickListener(this);
		findViewById(R.id.update_button).setOnClickListener(this);
		findViewById(R.id.bckButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.update_button)
		{
			if (NetworkUtils.isInternetOn(this))
			{
				// Only first name, e-mail and location are checked; the last name may be blank.
				if (validateFields(et_fname.getText().toString(), et_email.getText().toString(),
						et_location.getText().toString()))
				{
					mDialog.hideKeyboard(v);
					UpdateProfileWS();
				}
			}
			else
			{
				Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
			}
		}
		else if (v.getId() == R.id.circle_img)
		{
			mDialog.hideKeyboard(v);
			Dialog dialog = mDialog.onCreateDialog(1, this,
					getResources().getString(R.string.camera_gallery_message),
					getResources().getString(R.string.gallery),
					getResources().getString(R.string.camera), "");
			dialog.setCancelable(true);
			dialog.show();
		}
		else if (v.getId() == R.id.bckButton)
		{
			finish();
		}
	}

	private boolean validateFields(String fname, String email, String location)
	{
		boolean validate = false;
		if (fname.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(this, R.string.first_name, Toast.LENGTH_SHORT).show();
		}
		else if (email.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(this, R.string.please_email, Toast.LENGTH_SHORT).show();
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
		}
		else if (location.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(this, R.string.please_location, Toast.LENGTH_SHORT).show();
		}
		else
		{
			validate = true;
		}
		return validate;
	}

	/**
	 * Unlike sign-in, the fields go as a string map, not JSON. user_password is always sent empty,
	 * and the social and voter ids are copied from the preferences.
	 */
	private void UpdateProfileWS()
	{
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setCallingClassObject(this);
		request.setMethodName("UpdateProfile");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);

		Map<String, String> map = new HashMap<String, String>();
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		map.put("user_id", mPreferences.getUserId());
		map.put("user_firstname", et_fname.getText().toString());
		map.put("user_lastname", et_lname.getText().toString());
		map.put("user_email", et_email.getText().toString());
		map.put("user_password", "");
		map.put("user_location", et_location.getText().toString());
		map.put("user_image", thumbNailImage);
		map.put("user_devicetoken", mPreferences.getdeviceToken());
		map.put("user_fbid", mPreferences.getfbID());
		map.put("user_tweetid", mPreferences.gettwitterID());
		map.put("user_voterid", mPreferences.getVoterId());
		request.setMap(map);
		networkCall = new NetworkCall(request);
		networkCall.execute("");
	}

	/**
	 * RESULT_OK is set only for error_code 1, and the server text is toasted whether or not the
	 * update worked.
	 */
	public void afterUpdate(CommonBean update)
	{
		if (update.getError_code() == 1)
		{
			setResult(RESULT_OK);
			finish();
		}
		Toast.makeText(this, "" + update.getResponse_string(), Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results return here, so each case below assumes a completed pick, capture or
		// crop.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode)
		{
		// The file path comes from the DATA column. It falls back to "" when the query gives no
		// cursor or no row, and the cursor is closed before cropping.
		case 136: // picked from gallery
			mDialog.mImageCaptureUri = data.getData();
			Cursor cursor = getContentResolver().query(mDialog.mImageCaptureUri,
					new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
			String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
			if (cursor != null)
			{
				cursor.close();
			}
			mPhotoTaking.doCrop(this, mDialog.mImageCaptureUri, "PHONE", path);
			break;
		case 137: // taken with camera
			// Relies on mImageCaptureUri already being set on mDialog before the camera ran,
			// because the camera result carries no URI here.
			mPhotoTaking.doCrop(this, mDialog.mImageCaptureUri, "CAMERA", "");
			break;
		case 144: // cropped image
			if (data != null && data.getExtras() != null)
			{
				try
				{
					// the path is sent only once the file is saved
					String saved = FileUtils.getApplicationFolder() + "imageLarge.png";
					// The cropped "data" bitmap is scaled to 300x300 and written as JPEG at
					// quality 100.
					Bitmap photo = Bitmap.createScaledBitmap(
							(Bitmap) data.getExtras().getParcelable("data"), 300, 300, true);
					FileOutputStream out = new FileOutputStream(new File(saved));
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					thumbNailImage = saved;
					// Clears any background so the new bitmap alone shows in the round view.
					imgOfUser.setBackgroundResource(0);
					imgOfUser.setImageBitmap(photo);
				}
				catch (Exception e)
				{
					Log.e("", "" + e.getMessage());
					Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_LONG).show();
				}
			}
			break;
		}
	}
}
