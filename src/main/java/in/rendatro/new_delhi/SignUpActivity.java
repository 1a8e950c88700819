/*
 * Collects registration details, either typed in or prefilled from a Facebook or Twitter profile,
 * validates them and posts them to the "registration" service along with a GCM device token. The
 * social buttons first try a "signin_custom" request that carries only the social id. isFb and
 * isTwitter record which network started that request, so signINResponse can relaunch this
 * activity with the profile in its extras when no account exists; onCreate then fills the fields
 * from those extras. A tapped avatar goes through gallery or camera and then a crop in
 * onActivityResult, and the saved file path replaces thumbNailImage. While the screen is resumed,
 * a timer polls every 2 seconds until a device token is stored.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.entities.Profile.Properties;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;
import com.sromku.simple.fb.utils.PictureAttributes;
import com.sromku.simple.fb.utils.PictureAttributes.PictureType;

import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.bean.SignInBean;
import in.rendatro.new_delhi.constants.Constants;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.photo.AppDialogBox;
import in.rendatro.new_delhi.photo.PhotoTaking;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.twitter.TwitterApps;
import in.rendatro.new_delhi.utils.FileUtils;
import in.rendatro.new_delhi.utils.Logger;
import in.rendatro.new_delhi.views.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends Activity implements View.OnClickListener, TwitterApps.TwDialogListener
{

	private EditText edt_fname, edt_email, edt_location, edt_password,
			edt_conform_password, edt_lname;
	private Button btn_SignUp, btn_Facebook, btn_Twitter;
	private RoundedImageView imgOfUser;
	private ImageView imgBack;
	private AppDialogBox mDialog;
	private PhotoTaking mPhotoTaking;
	/**
	 * These start empty so SignUpWS sends "" for any network the user did not come from.
	 * thumbNailImage holds either a remote profile picture URL or the local path of a cropped
	 * photo.
	 */
	private String thumbNailImage = "", twitterId = "", facebookId = "",
			socialType = "";
	private String email = "", fname = "", voter_id = "", location = "";
	private String password = "", conform_password = "", lname = "";
	private UserPrefrence mPreferences;
	private TextView txv_title;
	private NetworkCall networkCall;
	private SimpleFacebook mSimpleFacebook;
	/**
	 * Replaced by a fresh Timer in every onPause, because a cancelled Timer rejects further
	 * schedule calls.
	 */
	private Timer mTimer;
	/**
	 * Set just before a social sign-in request and read by signINResponse to choose which profile
	 * to carry into the relaunched sign-up screen; each is cleared once used.
	 */
	private boolean isFb, isTwitter;
	private ProgressDialog mProgressDialog;
	private TwitterApps twitt;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_up);
		// Obtained before initialize and before any button can be pressed, since the Facebook
		// branch of onClick and onActivityResult both use it.
		mSimpleFacebook = SimpleFacebook.getInstance(SignUpActivity.this);
		initialize();
		String lekhi = "Register Account";
		SpannableString spannableString = new SpannableString(lekhi);
		// Colours from index 8 to the end. "Register" is 8 characters, so the red span covers "
		// Account".
		spannableString.setSpan(new ForegroundColorSpan(getResources()
				.getColor(R.color.red)), 8, lekhi.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		txv_title.setText(spannableString);

		// Tapping the background dismisses the soft keyboard.
		findViewById(R.id.topsignupview).setOnClickListener(
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						mDialog.hideKeyboard(v);
					}
				});

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			// Only a launch flagged as social sign-in, as signINResponse builds it, prefills the
			// form; a plain launch leaves every field empty.
			if (bundle.containsKey(Constants.IS_SOCIAL_SIGNIN)
					&& bundle.getBoolean(Constants.IS_SOCIAL_SIGNIN))
			{
				fname = bundle.getString("Name");
				email = bundle.getString("Email");
				location = bundle.getString("Location");
				thumbNailImage = bundle.getString("Image");
				socialType = bundle.getString("socialType");
				// socialType decides which id field receives socialId, so SignUpWS later sends it
				// as either user_fbid or user_tweetid.
				if (socialType.equalsIgnoreCase("facebook"))
				{
					facebookId = bundle.getString("socialId");
				}
				else if (socialType.equalsIgnoreCase("twitter"))
				{
					twitterId = bundle.getString("socialId");
				}
				// For each prefilled field, the literal string "null" is treated like an empty or
				// missing value.
				if (!TextUtils.isEmpty(fname)
						&& !fname.equalsIgnoreCase("null"))
				{
					edt_fname.setText(fname);
				}
				else
				{
					edt_fname.setText("");
				}

				if (!TextUtils.isEmpty(email)
						&& !email.equalsIgnoreCase("null"))
				{
					edt_email.setText(email);
				}
				else
				{
					edt_email.setText("");
				}

				if (!TextUtils.isEmpty(location)
						&& !location.equalsIgnoreCase("null"))
				{
					edt_location.setText(location);
				}
				else
				{
					edt_location.setText("");
				}

				if (!TextUtils.isEmpty(thumbNailImage)
						&& !thumbNailImage.equalsIgnoreCase("null"))
				{
					// A remote picture URL is loaded into the avatar; the URL itself stays in
					// thumbNailImage and is sent as user_image.
					ImageLoader.getInstance().displayImage(thumbNailImage,
							imgOfUser);
				}
				else
				{
					imgOfUser.setImageResource(R.drawable.user_default_pic);
				}
			}
		}
		btn_SignUp.setOnClickListener(this);
		imgOfUser.setOnClickListener(this);
	}

	private void initialize()
	{
		mTimer = new Timer();
		mPreferences = new UserPrefrence(this);
		edt_fname = (EditText) findViewById(R.id.name_edit_text);
		edt_lname = (EditText) findViewById(R.id.lname_edit_text);
		edt_email = (EditText) findViewById(R.id.email_edit_text);
		edt_location = (EditText) findViewById(R.id.location_edit_text);
		edt_password = (EditText) findViewById(R.id.password_edit_text);
		btn_Facebook = (Button) findViewById(R.id.btn_facebook);
		btn_Twitter = (Button) findViewById(R.id.btn_twitter);
		txv_title = (TextView) findViewById(R.id.header_text);
		btn_Facebook.setOnClickListener(this);
		btn_Twitter.setOnClickListener(this);

		edt_conform_password = (EditText) findViewById(R.id.conform_password_edit_text);
		btn_SignUp = (Button) findViewById(R.id.sign_up);
		imgOfUser = (RoundedImageView) findViewById(R.id.circle_img);
		mDialog = new AppDialogBox(this);
		mPhotoTaking = new PhotoTaking();
		imgBack = (ImageView) findViewById(R.id.bckButton);
		imgBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// Field values are read and validated only when online; offline, the tap just shows a
		// toast.
		if (v.getId() == R.id.sign_up)
		{
			if (NetworkUtils.isInternetOn(this))
			{
				email = edt_email.getText().toString();
				fname = edt_fname.getText().toString();
				location = edt_location.getText().toString();
				password = edt_password.getText().toString();
				conform_password = edt_conform_password.getText().toString();
				lname = edt_lname.getText().toString();
				if (validateFields(fname, email, location, password,
						conform_password, lname, voter_id))
				{
					// When validateFields returns false it has already shown its own toast, so
					// nothing more is done here.
					SignUpWS();
					mDialog.hideKeyboard(v);
				}
			}
			else
			{
				Toast.makeText(SignUpActivity.this, R.string.internet_error,
						Toast.LENGTH_LONG).show();
			}
		}
		else if (v.getId() == R.id.circle_img)
		{
			mDialog.hideKeyboard(v);
			Dialog dialog = mDialog.onCreateDialog(1, this, getResources()
					.getString(R.string.camera_gallery_message), getResources()
					.getString(R.string.gallery), getResources().getString(
					R.string.camera), "");
			dialog.setCancelable(true);
			dialog.show();
		}
		else if (v.getId() == R.id.btn_facebook)
		{
			if (mSimpleFacebook == null)
			{
				((MeenakshiLekhiApplication) getApplication()).setUPFacebook();
			}
			// When already logged in, the profile is requested straight away; otherwise login runs
			// first and onLoginListener.onLogin builds the same request. Both ask for a 100x100
			// square picture plus name, email, id, hometown and location.
			if (mSimpleFacebook.isLogin())
			{
				Properties.Builder pBuilder = new Properties.Builder();
				pBuilder.add(Properties.NAME);
				pBuilder.add(Properties.EMAIL);
				PictureAttributes pictureAttributes = PictureAttributes
						.createPictureAttributes();
				pictureAttributes.setHeight(100);
				pictureAttributes.setWidth(100);
				pictureAttributes.setType(PictureType.SQUARE);
				pBuilder.add(Properties.PICTURE, pictureAttributes);
				pBuilder.add(Properties.ID);
				pBuilder.add(Properties.HOMETOWN);
				pBuilder.add(Properties.LOCATION);

				mSimpleFacebook.getProfile(pBuilder.build(), onProfileListener);
			}
			else
			{
				mSimpleFacebook.login(onLoginListener);
			}
		}
		else if (v.getId() == R.id.btn_twitter)
		{
			twitt = new TwitterApps(this, "YOUR_TWITTER_CONSUMER_KEY",
					"YOUR_TWITTER_CONSUMER_SECRET");
			twitt.setListener(this);

			/**
			 * Drop any stored access token so the user can connect on Twitter
			 * as a different user.
			 * */
			if (twitt.hasAccessToken())
			{
				twitt.resetAccessToken();
			}

			// The outcome arrives through this activity's TwDialogListener methods, because it was
			// set as the listener above.
			twitt.authorize();
		}
		else if (v.getId() == R.id.bckButton)
		{
			onBackPressed();
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure with a toast for it, so
	 * each tap shows at most one message. Returns true only when every check passes.
	 */
	private boolean validateFields(String fname_vdt, String email_vdt,
			String location_vdt, String password_vdt,
			String conform_pass_vdt, String lname_vdt, String voter_id)
	{
		boolean validate = false;
		if (fname_vdt.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(this, getResources().getString(R.string.first_name),
					Toast.LENGTH_SHORT).show();
		}
		else if (email_vdt.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(this, getResources().getString(R.string.please_email),
					Toast.LENGTH_SHORT).show();
		}
		else if (!Patterns.EMAIL_ADDRESS.matcher(email_vdt).matches())
		{
			Toast.makeText(this, getResources().getString(R.string.invalid_email),
					Toast.LENGTH_SHORT).show();
			edt_email.setText("");
		}
		else if (location_vdt.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(SignUpActivity.this,
					R.string.please_location, Toast.LENGTH_LONG).show();
		}
		else if (password_vdt.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(this, getResources().getString(R.string.please_password),
					Toast.LENGTH_SHORT).show();
		}
		else if (password_vdt.trim().length() < 8||password_vdt.length()>15)
		{
			Toast.makeText(this, getResources().getString(R.string.password_must),
					Toast.LENGTH_SHORT).show();

		}

		else if (conform_pass_vdt.trim().equalsIgnoreCase(""))
		{
			Toast.makeText(this, getResources().getString(R.string.pls_cnfrm),
					Toast.LENGTH_SHORT).show();
		}
		else if (conform_pass_vdt.trim().length() < 8||conform_pass_vdt.length()>15)
		{
			Toast.makeText(this, getResources().getString(R.string.password_must),
					Toast.LENGTH_SHORT).show();

		}

		else if (!password_vdt.equals(conform_pass_vdt))
		{
			Toast.makeText(this, getResources().getString(R.string.match),
					Toast.LENGTH_SHORT).show();
			edt_password.setText("");
			edt_conform_password.setText("");

		}

		else
		{
			validate = true;
		}
		return validate;
	}

	/**
	 * Builds the request from the edit texts as they are now, plus the stored device token, the
	 * social ids and thumbNailImage, and hands it to a new NetworkCall with a loading message
	 * shown.
	 */
	private void SignUpWS()
	{
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setMethodName("registration");
		request.setCallingClassObject(this);
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);

		Map<String, String> map = new HashMap<String, String>();
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		map.put("user_firstname", edt_fname.getText().toString());
		map.put("user_lastname", edt_lname.getText().toString());
		map.put("user_email", edt_email.getText().toString());
		map.put("user_password", edt_password.getText().toString());
		// This is empty while the polling started in onResume has not yet stored a token.
		map.put("user_devicetoken", mPreferences.getdeviceToken());
		map.put("user_image", thumbNailImage);
		map.put("user_fbid", facebookId);
		map.put("user_id", "");
		map.put("user_tweetid", twitterId);
		map.put("user_voterid", voter_id);

		map.put("user_location", edt_location.getText().toString());
		// only the keys are logged, the values hold the password and access key
		Logger.error("####################" + map.keySet().toString());

		request.setMap(map);
		networkCall = new NetworkCall(request);
		networkCall.execute("");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded to SimpleFacebook before resultCode is checked, so its login flow also sees
		// cancelled results.
		mSimpleFacebook.onActivityResult(SignUpActivity.this, requestCode,
				resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case 136: // picked from gallery
				if (resultCode == Activity.RESULT_OK)
				{
					// The picked image's Uri is kept in mDialog, where the camera branch also
					// reads it.
					mDialog.mImageCaptureUri = data.getData();
					android.database.Cursor cursor = getContentResolver()
							.query(mDialog.mImageCaptureUri,
									new String[]
									{ android.provider.MediaStore.Images.ImageColumns.DATA },
									null, null, null);
					// Falls back to an empty path when the query yields no cursor or no row; the
					// cursor is closed in either case.
					String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
					if (cursor != null)
					{
						cursor.close();
					}
					mPhotoTaking.doCrop(this, mDialog.mImageCaptureUri, "PHONE",
							path);
				}
				break;
			case 137: // taken with camera
				if (resultCode == Activity.RESULT_OK)
				{
					// The camera result is read from mDialog.mImageCaptureUri rather than from
					// data, and no file path is passed.
					mPhotoTaking
							.doCrop(this, mDialog.mImageCaptureUri, "CAMERA",
									"");
				}
				break;
			case 144: // cropped image
				if (data != null)
				{
					Bundle extras = data.getExtras();
					if (extras != null)
					{
						try
						{
							// the path is kept for sign-up only once the file is saved
							String path = FileUtils.getApplicationFolder()
									+ "imageLarge.png";
							Bitmap photo = extras
									.getParcelable("data");
							// Whatever size the crop returns, the bitmap is rescaled to 300x300;
							// that same bitmap is saved and shown in the avatar.
							photo = Bitmap.createScaledBitmap(photo, 300, 300,
									true);

							FileOutputStream out = new FileOutputStream(
									new File(path));
							photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
							out.close();
							thumbNailImage = path;
							// Clearing the background resource leaves only the new bitmap visible.
							imgOfUser.setBackgroundResource(0);
							imgOfUser.setImageBitmap(photo);
						}
						catch (Exception e)
						{
							// On any failure, thumbNailImage keeps its previous value and a toast
							// reports it.
							Log.e("", "" + e.getMessage());
							Toast.makeText(this, R.string.photo_not_saved,
									Toast.LENGTH_LONG).show();
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * On error code 1, marks the user logged in, broadcasts close_welcome_screen and
	 * close_login_screen, and finishes. The server's response string is shown as a toast in every
	 * case.
	 */
	public void signUPResponse(CommonBean signUp)
	{
		if (signUp.getError_code() == 1)
        {
			mPreferences.SetIsLogin(true);
			Intent closeWelcomeScreenIntent = new Intent("close_welcome_screen");
	        sendBroadcast(closeWelcomeScreenIntent);
	        Intent closeLoginScreenIntent = new Intent("close_login_screen");
	        sendBroadcast(closeLoginScreenIntent);
			finish();

        }
		Toast.makeText(SignUpActivity.this, ""+signUp.getResponse_string(), 2000).show();

	}

	/*
	 * (non-Javadoc)
	 * @see in.rendatro.new_delhi.twitter.TwitterApps.TwDialogListener#onComplete
	 * (java.lang.String)
	 */
	@Override
	public void onComplete(String value)
	{
		// Copies the Twitter screen name, location, profile URL and user id, turning null into ""
		// and an id of 0 into "". It then tries a social sign-in with the tweet id alone;
		// isTwitter lets signINResponse send an unknown user on to the prefilled form.
		try
		{
			if (twitt.getScreenName() != null)
			{
				fname = twitt.getScreenName();
			}
			else
			{
				fname = "";
			}
			if (twitt.getLocation() != null)
			{
				location = twitt.getLocation();
			}
			else
			{
				location = "";
			}
			if (twitt.getProfileUrl() != null)
			{
				thumbNailImage = twitt.getProfileUrl();
			}
			else
			{
				thumbNailImage = "";
			}
			if ((twitt.getUserID()) != 0)
			{
				twitterId = "" + twitt.getUserID();
			}
			else
			{
				twitterId = "";
			}
			isFb=false;
			isTwitter=true;
			
			SignInWS("", "", 1, "", twitterId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see in.rendatro.new_delhi.twitter.TwitterApps.TwDialogListener#onTwitterError
	 * (java.lang.String)
	 */
	@Override
	public void onTwitterError(String value)
	{
	}

	/**
	 * @param email
	 * @param password
	 * @param loginType
	 * @param fb_Id
	 * @param twitter_id
	 * @throws JSONException 
	 */
	private void SignInWS(String email, String password, int loginType,
			String fb_Id, String twitter_id) throws JSONException
	{
		// Sends a JSON body rather than SignUpWS's map. Callers pass loginType 1, an empty email
		// and password, and exactly one of the social ids.
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setCallingClassObject(this);
		request.setMethodName("signin_custom");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);
		JSONObject obj = new JSONObject();

		obj.put("user_email", email);

		obj.put("user_password", password);
		obj.put("user_devicetoken", mPreferences.getdeviceToken());
		obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		obj.put("user_typelogin", loginType);
		obj.put("user_fbid", fb_Id);
		obj.put("user_tweetid", twitter_id);

		request.setJsonObject(obj);
		networkCall = new NetworkCall(request);
		networkCall.execute("");

	}

	/**
	 * Error code 1 marks the user logged in, closes the login screen and opens HomeActivity with
	 * notification "signup". Otherwise isFb or isTwitter decides whether to restart this activity
	 * with the fetched profile and IS_SOCIAL_SIGNIN; Twitter supplies no email, so it is sent
	 * empty. With neither flag set, only the server's message is shown.
	 */
	public void signINResponse(SignInBean signIN)
	{
		if (signIN.getError_code() == 1)
		{
			
			mPreferences.SetIsLogin(true);
			Intent closeLoginScreen = new Intent("close_login_screen");
	        sendBroadcast(closeLoginScreen);
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("notification", "signup");
			startActivity(intent);
			finish();
			isFb=false;
			isTwitter=false;
			
			Toast.makeText(SignUpActivity.this, "You are Signed In Succesfully..", 2000).show();
		}
		else if (isFb)
		{
			isFb=false;
			Intent intent = new Intent(this, SignUpActivity.class);
			intent.putExtra("Name", fname);
			intent.putExtra("Email", email);
			intent.putExtra("socialId", facebookId);
			intent.putExtra("socialType", "facebook");
			intent.putExtra(Constants.IS_SOCIAL_SIGNIN, true);
			intent.putExtra("Image", thumbNailImage);
			// Appending "" turns a null location into the string "null", which onCreate then
			// treats as empty.
			intent.putExtra("Location", location+"");
			startActivity(intent);
			finish();
			Toast.makeText(SignUpActivity.this, "You are not an existing User please sign up..", 2000).show();
		}
		else if(isTwitter)
		{
			Toast.makeText(SignUpActivity.this,
					"You are not an existing User please sign up..", 2000).show();
			isTwitter=false;
			Intent intent = new Intent(this, SignUpActivity.class);
			intent.putExtra("Name", fname);
			intent.putExtra("Email", "");
			intent.putExtra("socialId", twitterId);
			intent.putExtra("socialType", "twitter");
			intent.putExtra(Constants.IS_SOCIAL_SIGNIN, true);
			intent.putExtra("Image", thumbNailImage);
			intent.putExtra("Location", ""+location);
			startActivity(intent);
			finish();
			Toast.makeText(SignUpActivity.this,
					"You are not an existing User please sign up..", 2000).show();
		}
		else
		{
			Toast.makeText(SignUpActivity.this,
					""+signIN.getResponse_string(), 2000).show();
		}
		

	}

	/**
	 * On success, requests the profile with the same fields as the logged-in branch of onClick.
	 * Failures are only logged, and refused permissions hide the progress dialog and name the
	 * permission type.
	 */
	final OnLoginListener onLoginListener = new OnLoginListener()
	{

		@Override
		public void onFail(String reason)
		{
			Logger.error("failed to login " + reason);
		}

		@Override
		public void onException(Throwable throwable)
		{
			Logger.error("Exception while login " + throwable.getMessage());
		}

		@Override
		public void onThinking()
		{
		}

		@Override
		public void onLogin()
		{
			Properties.Builder pBuilder = new Properties.Builder();
			pBuilder.add(Properties.NAME);
			pBuilder.add(Properties.EMAIL);
			PictureAttributes pictureAttributes = PictureAttributes
					.createPictureAttributes();
			pictureAttributes.setHeight(100);
			pictureAttributes.setWidth(100);
			pictureAttributes.setType(PictureType.SQUARE);
			pBuilder.add(Properties.PICTURE, pictureAttributes);
			pBuilder.add(Properties.ID);
			pBuilder.add(Properties.HOMETOWN);
			pBuilder.add(Properties.LOCATION);
			mSimpleFacebook.getProfile(pBuilder.build(), onProfileListener);
		}

		@Override
		public void onNotAcceptingPermissions(
				Permission.Type type)
		{
			hideDialog();
			Toast.makeText(
					SignUpActivity.this,
					String.format("You didn't accept %s permissions",
							type.name()), 2000).show();
		}
	};

	/**
	 * onThinking shows the progress dialog, and every other outcome hides it.
	 */
	private final OnProfileListener onProfileListener = new OnProfileListener()
	{

		@Override
		public void onFail(String reason)
		{
			hideDialog();
			Logger.error("failed to fetch profile " + reason);
		}

		@Override
		public void onException(Throwable throwable)
		{
			hideDialog();
			Logger.error("Bad thing happened " + throwable.getMessage());
		}

		@Override
		public void onThinking()
		{
			showDialog();
		}

		@Override
		public void onComplete(Profile profile)
		{
			hideDialog();
			// The profile is kept in activity fields so signINResponse can forward it if this
			// Facebook id has no account; a missing location becomes "".
			facebookId = profile.getId() + "";
			fname = profile.getName();
			email = profile.getEmail();
			thumbNailImage = profile.getPicture();
			location = profile.getLocation() != null ? profile.getLocation().getName() : "";

			try
			{
				isFb=true;
				isTwitter=false;
				SignInWS("", "", 1, facebookId, "");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	};

	/**
	 * Creates the progress dialog lazily on first use, which is why hideDialog checks for null.
	 */
	protected void showDialog()
	{
		if (mProgressDialog == null)
		{
			setProgressDialog();
		}
		mProgressDialog.show();

	}

	protected void hideDialog()
	{
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}

	private void setProgressDialog()
	{
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Loading...");
	}

	@Override
	protected void onResume()
	{
		// Polling starts only when no token is stored yet. Each run checks again, so GCM is no
		// longer called once a token appears, although the timer keeps firing until onPause.
		if (mPreferences.getdeviceToken().equalsIgnoreCase(""))
		{
			// keep retrying every 2 seconds until a device token is stored
			mTimer.schedule(new TimerTask()
			{

				@Override
				public void run()
				{
					if (mPreferences.getdeviceToken().equalsIgnoreCase(""))
					{
						// Runs on the Timer's background thread, not the UI thread.
						callForGCMRegistration();
					}
				}
			}, 0, 2000);
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// the retries stop while the screen is away; onResume schedules them again on this new
		// timer, as a cancelled one takes no more tasks
		mTimer.cancel();
		mTimer = new Timer();
		super.onPause();
	}

	/**
	 * If GCMRegistrar already has a registration id, it is stored as the device token, which stops
	 * further calls from the polling task. Otherwise a registration is requested, and a later
	 * timer tick stores the id once it exists.
	 */
	private void callForGCMRegistration()
	{

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		String regId = GCMRegistrar.getRegistrationId(this);
		if (regId.equals(""))
		{
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		else
		{
			
			mPreferences.setdeviceToken(regId);
		}
		Log.e("device tokennn============", "" + mPreferences.getdeviceToken());
	}

}
