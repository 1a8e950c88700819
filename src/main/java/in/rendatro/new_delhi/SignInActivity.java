/*
 * Signs the user in with e-mail and password, or asks the server to send a forgotten password to
 * the typed e-mail, and opens the sign-up screen. Each click is checked in order: sign-up needs
 * nothing, then the connection, then the e-mail, then the password. Both server calls build a
 * RequestBean that names this activity as the calling object. The reply comes back through
 * signINResponse or ForgotPasswordResponse. The broadcast receiver is registered in onCreate and
 * removed in onDestroy, so it lives exactly as long as the screen.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import in.rendatro.new_delhi.bean.SignInBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in by e-mail and password, a forgotten password sent to the e-mail typed in, and the way to
 * the sign-up screen. It closes when a sign-up or a social sign-in sends "close_login_screen".
 */
public class SignInActivity extends Activity implements View.OnClickListener
{

	private EditText edt_email, edt_password;
	private UserPrefrence mPreferences;
	/**
	 * Replaced by a new NetworkCall on every request; nothing else reads it here.
	 */
	private NetworkCall networkCall;

	private final BroadcastReceiver closeLoginScreen = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_in);
		mPreferences = new UserPrefrence(this);
		edt_email = (EditText) findViewById(R.id.email_edit_text);
		edt_password = (EditText) findViewById(R.id.password_edit_text);
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.forgot_password_text).setOnClickListener(this);
		findViewById(R.id.sign_up_text).setOnClickListener(this);

		// Must stay paired with the unregisterReceiver in onDestroy. Unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		registerReceiver(closeLoginScreen, new IntentFilter("close_login_screen"));
	}

	@Override
	protected void onDestroy()
	{
		unregisterReceiver(closeLoginScreen);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		// Handled before the connection check, so the sign-up screen opens even when offline.
		if (v.getId() == R.id.sign_up_text)
		{
			startActivity(new Intent(this, SignUpActivity.class));
			return;
		}
		if (!NetworkUtils.isInternetOn(this))
		{
			Toast.makeText(this, R.string.internet_error, Toast.LENGTH_LONG).show();
			return;
		}
		// The e-mail is trimmed, but the password is sent exactly as typed. Its trim is used only
		// for the blank check below.
		String email = edt_email.getText().toString().trim();
		String password = edt_password.getText().toString();
		try
		{
			// Because of the short-circuit, validateEmail runs, and may show its toast, only for
			// the button that was actually clicked.
			if (v.getId() == R.id.sign_in_button && validateEmail(email))
			{
				if (password.trim().equalsIgnoreCase(""))
				{
					Toast.makeText(this, R.string.please_password, Toast.LENGTH_SHORT).show();
				}
				else
				{
					SignInWS(email, password);
				}
			}
			else if (v.getId() == R.id.forgot_password_text && validateEmail(email))
			{
				ForgotPasswordWS(email);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows one toast and returns false at the first failing check. An empty string gets
	 * please_email; anything that fails Patterns.EMAIL_ADDRESS gets invalid_email. It returns true
	 * only when both checks pass.
	 */
	private boolean validateEmail(String email)
	{
		if (email.equalsIgnoreCase(""))
		{
			Toast.makeText(this, R.string.please_email, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches())
		{
			Toast.makeText(this, R.string.invalid_email, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * The JSON body carries the e-mail, password, stored device token and access key. It also
	 * sends user_typelogin 0 and empty fb and tweet ids; the loader shows the loading text while
	 * the call runs.
	 */
	private void SignInWS(String email, String password) throws JSONException
	{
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
		obj.put("user_typelogin", 0);
		obj.put("user_fbid", "");
		obj.put("user_tweetid", "");
		request.setJsonObject(obj);
		networkCall = new NetworkCall(request);
		networkCall.execute("");
	}

	/**
	 * Only error_code 1 marks the user as signed in, opens HomeActivity with CLEAR_TOP and closes
	 * this screen. The server text is toasted in every case, and a null text shows as "null".
	 */
	public void signINResponse(SignInBean signIN)
	{
		if (signIN.getError_code() == 1)
		{
			mPreferences.SetIsLogin(true);
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("notification", "signin");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		Toast.makeText(this, "" + signIN.getResponse_string(), Toast.LENGTH_SHORT).show();
	}

	private void ForgotPasswordWS(String email) throws JSONException
	{
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setCallingClassObject(this);
		request.setMethodName("forgot_password");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);
		JSONObject obj = new JSONObject();
		obj.put("user_email", email);
		obj.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		request.setJsonObject(obj);
		networkCall = new NetworkCall(request);
		networkCall.execute("");
	}

	/**
	 * Only shows the server text; no preference or screen changes either way.
	 */
	public void ForgotPasswordResponse(SignInBean forgot)
	{
		Toast.makeText(this, "" + forgot.getResponse_string(), Toast.LENGTH_LONG).show();
	}
}
