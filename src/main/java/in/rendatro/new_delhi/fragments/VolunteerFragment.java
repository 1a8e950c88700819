/*
 * Collects a volunteer's name, email, phone, profession and an optional photo and posts them to
 * the server. Tapping the round image opens the gallery or camera choice dialog. Its results lead
 * through PhotoTaking.doCrop to a cropped bitmap, which is saved to a file whose path goes into
 * thumbNailImage. Tapping the submit button checks sign-in, connectivity and then the fields, in
 * that order, before volunteerWS builds a RequestBean for NetworkCall. volunteerResponse handles
 * the server's CommonBean reply.
 */
package in.rendatro.new_delhi.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.SignInActivity;
import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.photo.AppDialogBox;
import in.rendatro.new_delhi.photo.PhotoTaking;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.FileUtils;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.utils.ToastUtils;
import in.rendatro.new_delhi.views.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Form to become a volunteer, checked like the sign-up form and sent with "volunteer". Once the
 * server accepts it the user is a volunteer and the side menu no longer offers the form.
 * The photo dialog and the crop start their activities from the home activity, which passes the
 * results (136 gallery, 137 camera, 144 crop) on to this fragment.
 */
public class VolunteerFragment extends BaseFragment implements View.OnClickListener {
	private EditText edt_fname, edt_lname, edt_email, edt_phone, edt_profession;
	private RoundedImageView imgOfUser;
	private AppDialogBox mDialog;
	private PhotoTaking mPhotoTaking;
	/**
	 * Stays empty until a cropped photo is saved, so a form sent without a photo carries an empty
	 * volunteer_image.
	 */
	private String thumbNailImage = "";
	private UserPrefrence mPreferences;
	private NetworkCall networkCall;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.frag_volunteer, container, false);
		mPreferences = getBaseActivity().getUserPref();
		edt_fname = (EditText) v.findViewById(R.id.name_edit_text);
		edt_lname = (EditText) v.findViewById(R.id.lname_edit_text);
		edt_email = (EditText) v.findViewById(R.id.email_edit_text);
		edt_phone = (EditText) v.findViewById(R.id.phone_edit_text);
		edt_profession = (EditText) v.findViewById(R.id.profession_edit_text);
		imgOfUser = (RoundedImageView) v.findViewById(R.id.circle_img);
		mDialog = new AppDialogBox(getActivity());
		mPhotoTaking = new PhotoTaking();
		imgOfUser.setOnClickListener(this);
		((Button) v.findViewById(R.id.btn_volunteer)).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		mDialog.hideKeyboard(v);
		// The image tap is handled before the sign-in check, so a photo can be chosen while signed
		// out.
		if (v.getId() == R.id.circle_img) {
			Dialog dialog = mDialog.onCreateDialog(1, getActivity(), getResources()
					.getString(R.string.camera_gallery_message), getResources()
					.getString(R.string.gallery), getResources().getString(
					R.string.camera), "");
			dialog.setCancelable(true);
			dialog.show();
		} else if (!mPreferences.getIsLogin()) {
			// The request names the signed-in user.
			startActivity(new Intent(getActivity(), SignInActivity.class));
		} else if (!NetworkUtils.isInternetOn(getActivity())) {
			ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
		} else if (validateFields(edt_fname.getText().toString(), edt_email.getText().toString(),
				edt_phone.getText().toString(), edt_profession.getText().toString())) {
			volunteerWS();
		}
	}

	/**
	 * Checks run in form order and stop at the first failure, so only one toast shows; the last
	 * name is never checked.
	 */
	private boolean validateFields(String fname_vdt, String email_vdt, String phone_vdt, String profession_vdt) {
		// 0 means every check passed, since the branches only assign string resource ids, which
		// are never 0.
		int message = 0;
		if (fname_vdt.trim().equalsIgnoreCase("")) {
			message = R.string.first_name;
		} else if (email_vdt.trim().equalsIgnoreCase("")) {
			message = R.string.please_email;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email_vdt).matches()) {
			// The pattern is matched against the untrimmed text, while the emptiness check trims;
			// an address with a trailing space passes the first check, fails here, and the field
			// is cleared.
			message = R.string.invalid_email;
			edt_email.setText("");
		} else if (phone_vdt.trim().equalsIgnoreCase("")) {
			message = R.string.please_phone;
		} else if (!Patterns.PHONE.matcher(phone_vdt).matches()) {
			message = R.string.invalid_phone;
			// Like the email case, an invalid phone is wiped so the user types it again rather
			// than editing it.
			edt_phone.setText("");
		} else if (profession_vdt.trim().equalsIgnoreCase("")) {
			message = R.string.please_profession;
		}
		if (message != 0) {
			ToastUtils.showToast(getActivity(), message, 2000);
		}
		return message == 0;
	}

	private void volunteerWS() {
		RequestBean request = new RequestBean();
		request.setActivity(getActivity());
		request.setMethodName("volunteer");
		// This fragment is passed as the object that receives the result of the "volunteer" call.
		request.setCallingClassObject(VolunteerFragment.this);
		request.setLoadingMessage(getResources().getString(R.string.loading));
		// Asks for the loading dialog with the message set above while the request runs.
		request.setLoader(true);

		Map<String, String> map = new HashMap<String, String>();
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		map.put("user_id", mPreferences.getUserId());
		map.put("volunteer_firstname", edt_fname.getText().toString());
		map.put("volunteer_lastname", edt_lname.getText().toString());
		map.put("volunteer_email", edt_email.getText().toString());
		map.put("volunteer_phone", edt_phone.getText().toString());
		map.put("volunteer_profession", edt_profession.getText().toString());
		// Either the saved photo's file path or an empty string.
		map.put("volunteer_image", thumbNailImage);
		// only the keys are logged, the values hold the access key
		Logger.error("####################" + map.keySet().toString());
		request.setMap(map);
		networkCall = new NetworkCall(request);
		networkCall.execute("");
	}

	public void volunteerResponse(CommonBean commonBean) {
		// An error_code of 1 is treated as accepted; whatever the code, the server's
		// response_string is toasted.
		if (commonBean.getError_code() == 1) {
			// Stored before refreshSlideMenu, so the rebuilt menu reads the new value.
			mPreferences.SetIsBecomeVolunteer(false);
			getBaseActivity().refreshSlideMenu();
		}
		// Prefixing "" turns a null response_string into the text "null" instead of passing null
		// on.
		ToastUtils.showToast(getActivity(), "" + commonBean.getResponse_string(), 2000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, capture or crop leaves the current photo and path unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 136: // picked from gallery
			// Stored in the same mDialog field the camera case reads, so doCrop always gets its
			// image uri from one place.
			mDialog.mImageCaptureUri = data.getData();
			android.database.Cursor cursor = getActivity().getContentResolver().query(
					mDialog.mImageCaptureUri,
					new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			// The file path comes from the media DATA column; if the query returns no cursor or no
			// row, it is empty.
			String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
			if (cursor != null) {
				cursor.close();
			}
			// The crop result comes back to this method as 144.
			mPhotoTaking.doCrop(getActivity(), mDialog.mImageCaptureUri, "PHONE", path);
			break;
		case 137: // taken with camera
			// The camera's image is read from the uri already held in mDialog; data is not used
			// here.
			mPhotoTaking.doCrop(getActivity(), mDialog.mImageCaptureUri, "CAMERA", "");
			break;
		case 144: // cropped image
			if (data != null && data.getExtras() != null) {
				try {
					// the path is sent only once the file is saved
					String saved = FileUtils.getApplicationFolder() + "imageLarge.png";
					Bitmap photo = data.getExtras().getParcelable("data");
					// Scaled to 300 by 300 whatever size the crop app returned.
					photo = Bitmap.createScaledBitmap(photo, 300, 300, true);
					FileOutputStream out = new FileOutputStream(new File(saved));
					photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
					out.close();
					// Only reached after the file is written and closed; on an exception the
					// previous photo and path stay in place.
					thumbNailImage = saved;
					// Clears the placeholder background so it does not show behind the new bitmap.
					imgOfUser.setBackgroundResource(0);
					imgOfUser.setImageBitmap(photo);
				} catch (Exception e) {
					Log.e("", "" + e.getMessage());
					ToastUtils.showToast(getActivity(), R.string.photo_not_saved, 2000);
				}
			}
			break;
		}
	}
}
