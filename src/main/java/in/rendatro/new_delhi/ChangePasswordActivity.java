/*
 * Lets the user change their password. onClick checks connectivity, reads and trims the three
 * fields and passes them to validateFields. Only when that returns true does ChangePasswordWS send
 * the old and new passwords, with the stored user id, as a JSON request through NetworkCall.
 * HandleChangePasswordResponse then takes the server's CommonBean: on success it closes the
 * screen, otherwise it clears the fields.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import in.rendatro.new_delhi.bean.CommonBean;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.prefs.UserPrefrence;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends Activity implements View.OnClickListener {

	private Button btn_Update_Password;
	private EditText et_passcode,et_new_password,et_conform_password;
	private NetworkCall mNetworkCall;
	private UserPrefrence mPrefernces;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passcode_layout);

		initializeUI();
	}

	/**
	 * Initialize all the view's
	 */
	private void initializeUI() {
		// The preferences are created here, before any click can happen, because ChangePasswordWS
		// reads the user id from them.
		mPrefernces = new UserPrefrence(this);;
		et_passcode = (EditText) findViewById(R.id.passcode_edit_text);
		et_new_password = (EditText) findViewById(R.id.new_password_edit_text);
		et_conform_password = (EditText) findViewById(R.id.conform_password_edit_text);
		btn_Update_Password = (Button) findViewById(R.id.update_password_button);
		btn_Update_Password.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.update_password_button) {
			// With no connection, nothing is read or validated and only the error toast is shown.
			if(NetworkUtils.isInternetOn(ChangePasswordActivity.this)){
						// The values are trimmed here, so leading and trailing spaces never count
						// toward the length limits or the match check.
						String old_passcode =	et_passcode.getText().toString().trim();
						String new_password = et_new_password.getText().toString().trim();
						String conform_password = et_conform_password.getText().toString().trim();
						
						if(validateFields(old_passcode,new_password,conform_password)){
							try {
								ChangePasswordWS(old_passcode,new_password);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}					
			}else{
				Toast.makeText(ChangePasswordActivity.this,R.string.internet_error, Toast.LENGTH_LONG).show();
			}
		}
	}

	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, showing one toast for it.
	 * Each field must be non-empty and 8 to 15 characters long. The new and confirm values must
	 * match exactly, and the new password must differ from the old one ignoring case. Returns true
	 * only when every check passes.
	 */
	private boolean validateFields(String old_passcode, String new_password, String conform_password) {
		boolean value = false;
		if (TextUtils.isEmpty(old_passcode)) {
			Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.new_pass), Toast.LENGTH_SHORT).show();
		} else if (!(old_passcode.trim().length() >= 8 && old_passcode.length() <= 15)) {
			Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.password_must), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(new_password)) {
			Toast.makeText(this, getResources().getString(R.string.pls_new_pass), Toast.LENGTH_SHORT).show();
		} else if (!(new_password.trim().length() >= 8 && new_password.length() <= 15)) {
			Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.password_must), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(conform_password)) {
			Toast.makeText(this, getResources().getString(R.string.pls_conform_pass), Toast.LENGTH_SHORT).show();
		} else if (!(conform_password.trim().length() >= 8 && conform_password.length() <= 15)) {
			Toast.makeText(ChangePasswordActivity.this, getResources().getString(R.string.password_must), Toast.LENGTH_SHORT).show();
		} else if(!new_password.equals(conform_password)){
			Toast.makeText(this, getResources().getString(R.string.match), Toast.LENGTH_SHORT).show();
			// A mismatch clears only the new and confirm fields, so the old password stays typed
			// in.
			et_new_password.setText("");
			et_conform_password.setText("");
		} else if(new_password.equalsIgnoreCase(old_passcode)) {
			Toast.makeText(this, getResources().getString(R.string.samePass), Toast.LENGTH_SHORT).show();
			et_passcode.setText("");
			et_new_password.setText("");
			et_conform_password.setText("");			
		} 
		else {
			value = true;
		}
		return value;
	}

	/**
	 * Sends a JSON body with the access key, both passwords and the user id from preferences,
	 * together with a loading message and the loader flag. A JSONException while building the body
	 * is caught here and nothing is sent.
	 */
	private void ChangePasswordWS(String old_passcode, String new_password) throws JSONException {
			try {
				RequestBean mRequestBean = new RequestBean();
				mRequestBean.setActivity(this);
				mRequestBean.setMethodName("ChangePassword");
				
				mRequestBean.setLoadingMessage(getResources().getString(R.string.loading));
				mRequestBean.setLoader(true);
				JSONObject mJsonObject = new JSONObject();
			
				mJsonObject.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
				mJsonObject.put("user_old_password", old_passcode);
				mJsonObject.put("user_new_password", new_password);
				mJsonObject.put("user_id", mPrefernces.getUserId());

				mRequestBean.setJsonObject(mJsonObject);

				mNetworkCall = new NetworkCall(mRequestBean);
				mNetworkCall.execute("");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	public void HandleChangePasswordResponse(CommonBean mCommonBean) {
		// Error code 1 counts as success and closes the screen; any other code clears all three
		// fields for another try.
		if (mCommonBean.getError_code() == 1) {
			finish();
		} else {
			et_passcode.setText("");
			et_conform_password.setText("");
			et_new_password.setText("");
		}
		// The server's message is shown in both cases; the empty-string prefix turns a null
		// message into the text "null".
		Toast.makeText(this, "" + mCommonBean.getResponse_string(), 2000).show();
	}
}
