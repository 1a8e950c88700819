/*
 * Shows the logged-in user's profile as read-only fields with a rounded photo, and offers a
 * drop-down menu that leads to profile-editing and password screens. onCreate binds the views
 * through initializeUI before setData fills them, since setData uses every field initializeUI
 * assigns. The change button toggles the menu, and each menu entry hides it and launches another
 * activity. onActivityResult reloads the form after an update, sends camera and gallery images on
 * to cropping, and saves the cropped bitmap as the new photo.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.photo.AppDialogBox;
import in.rendatro.new_delhi.photo.PhotoTaking;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.FileUtils;
import in.rendatro.new_delhi.views.RoundedImageView;

import java.io.File;
import java.io.FileOutputStream;

public class ProfileActivity extends Activity implements OnClickListener{


    private EditText et_fname,et_lname;
    private EditText et_email,et_location;
    private TextView txt_update,txt_change;
    private RoundedImageView imgOfUser;
    private Button btn_Change;
    private UserPrefrence mprferences;
    private LinearLayout menuView;
    private PhotoTaking mPhotoTaking;
    private AppDialogBox mDialog;
    /**
     * Path of the last saved cropped photo; it stays empty until a crop result is written.
     */
    private String thumbNailImage="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initializeUI();
        // Tapping the top layout closes the menu but leaves the fields in whatever enabled state
        // they have.
        findViewById(R.id.tp_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuView.setVisibility(View.GONE);
            }
        });
        // Must follow initializeUI, because setData dereferences the preference object and every
        // bound view.
        setData();
        findViewById(R.id.bckButton).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initializeUI(){
        mprferences = new UserPrefrence(this);
        // The dialog's mImageCaptureUri is the slot through which camera and gallery results reach
        // the crop step.
        mDialog = new AppDialogBox(this);
        mPhotoTaking = new PhotoTaking();
        et_lname = (EditText) findViewById(R.id.lname_edit_text);
        et_fname = (EditText) findViewById(R.id.name_edit_text);
        et_email = (EditText) findViewById(R.id.email_edit_text);
        et_location = (EditText) findViewById(R.id.location_edit_text);
        txt_update = (TextView) findViewById(R.id.update_drop_down);
        txt_change = (TextView) findViewById(R.id.change_password_drop);
        imgOfUser = (RoundedImageView) findViewById(R.id.circle_img);
        btn_Change = (Button) findViewById(R.id.change);
        menuView = (LinearLayout) findViewById(R.id.drop_down_view);
    }

    private void setData(){
        // When not logged in, the fields keep their layout text and the photo is left as it is.
        if(mprferences.getIsLogin()){
            et_fname.setText(""+mprferences.getUserFname());
            et_email.setText(""+mprferences.getEmail());
            et_location.setText(""+mprferences.getLocation());
            et_lname.setText(""+mprferences.getUserLname());
            // A null or empty stored image falls back to the bundled default picture.
            if(!TextUtils.isEmpty(mprferences.getImage())){
                ImageLoader.getInstance().displayImage(mprferences.getImage(), imgOfUser);
            }else{
                imgOfUser.setImageResource(R.drawable.user_default_pic);
            }
        }
        // setData runs again after a successful update, so these listeners are set again and the
        // old ones are replaced.
        txt_change.setOnClickListener(this);
        txt_update.setOnClickListener(this);
        btn_Change.setOnClickListener(this);

        // The form is made read-only on each call, including the reload after an update.
        imgOfUser.setClickable(false);
        et_email.setEnabled(false);
        et_fname.setEnabled(false);
        et_lname.setEnabled(false);
        et_location.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if(v.equals(btn_Change)){
            // Closing the menu also returns the photo and fields to read-only, while opening it
            // changes nothing else.
            if(menuView.getVisibility()==View.VISIBLE){
                menuView.setVisibility(View.GONE);

                imgOfUser.setClickable(false);
                et_email.setEnabled(false);
                et_fname.setEnabled(false);
                et_lname.setEnabled(false);
                et_location.setEnabled(false);
            }else{
                menuView.setVisibility(View.VISIBLE);
            }
        }else if(v.equals(txt_update)){
            menuView.setVisibility(View.GONE);
            Intent intent = new Intent(this,UpdateProfile.class);
            // Request code 100 brings the result back to onActivityResult, which reloads the form
            // only on RESULT_OK.
            startActivityForResult(intent, 100);
        }
        else if(v.equals(txt_change)){
            menuView.setVisibility(View.GONE);
            Intent intent = new Intent(this,ChangePasswordActivity.class);
            // Started without asking for a result, so nothing on this screen refreshes afterwards.
            startActivity(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here for every request code, so each case below
        // sees only RESULT_OK.
        if(resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // cropped image returned
            case 144:{
                if (data != null ) {
                    Bundle extras = data.getExtras();
                    if (extras != null){

                        try {
                            thumbNailImage = FileUtils.getApplicationFolder()
                                    + "imageLarge.png";
                            // The bitmap is always scaled to 300 by 300, so a 600 by 400 crop is
                            // stretched rather than padded.
                            Bitmap bm = Bitmap
                                    .createScaledBitmap((Bitmap) extras.getParcelable("data"),
                                            300, 300, true);
                            // The file path is fixed, so each new crop overwrites the file from
                            // the last one.
                            FileOutputStream out = new FileOutputStream(
                                    new File(thumbNailImage));
                            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.close();
                            imgOfUser.setBackgroundResource(0);
                            imgOfUser.setImageBitmap(bm);
                        } catch (Exception e2) {
                            Log.e("",""+e2.getMessage());
                            Toast.makeText(this, R.string.photo_not_saved, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
                break;
            // photo taken with the camera
            case 137:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera image is found through the URI kept on the dialog, so the result
                    // intent is not read.
                    mPhotoTaking.doCrop(ProfileActivity.this,mDialog.mImageCaptureUri, "CAMERA","");
                }
                break;
            // photo picked from the gallery
            case 136:
                if (resultCode == Activity.RESULT_OK) {
                    mDialog.mImageCaptureUri = data.getData();
                    Cursor cursor = getContentResolver().query(mDialog.mImageCaptureUri,
                            new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
                    // The path comes from the media store DATA column, and when the query returns
                    // null or no rows it is empty, though the crop still gets the URI.
                    String path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
                    if (cursor != null) {
                        cursor.close();
                    }
                    mPhotoTaking.doCrop(ProfileActivity.this,mDialog.mImageCaptureUri, "PHONE",path);
                }
                break;
            case 100:
                setData();
                break;
            default:
                break;

        }
    }

}
