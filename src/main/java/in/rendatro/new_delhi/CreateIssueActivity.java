/*
 * Builds and posts a new issue. The user picks a category from an auto-complete list, enters a
 * title and description, and attaches one to five images from the gallery or camera, each followed
 * by a crop. Categories fill the list from two sources: the local DatabaseHelper on a background
 * thread, and the categorylist web service. Both replace mCategoryBeans and the adapter, so
 * whichever runs last decides what is shown. Cropped images are saved as numbered files and shown
 * as removable thumbnails in imgLayout. Those child views carry the file paths that
 * IssueEditService sends, and addIssueResponse passes the issue type back to the caller and
 * finishes on success.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.rendatro.new_delhi.bean.CategoryBean;
import in.rendatro.new_delhi.bean.CategoryList;
import in.rendatro.new_delhi.bean.IssueList;
import in.rendatro.new_delhi.db.DatabaseHelper;
import in.rendatro.new_delhi.fragments.LocalIssuesFragment;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;
import in.rendatro.new_delhi.photo.AppDialogBox;
import in.rendatro.new_delhi.photo.PhotoTaking;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.FileUtils;
import in.rendatro.new_delhi.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateIssueActivity extends Activity implements View.OnClickListener {

	private NetworkCall networkCall;
	private String thumbNailImage = "";
	private RelativeLayout imgTakenLayout;
	private TextView txv_title;
	private Button createPost;
	private ImageView addImage;
	private LinearLayout imgLayout;
	private String title = "", description = "";
	private EditText et_title, et_description;
	private AppDialogBox mDialog;
	private PhotoTaking mPhotoTaking;
	/**
	 * Pairs each thumbnail view with its image file path; entries are added in makeViewLayout and
	 * removed together with the view.
	 */
	private HashMap<View, String> hashMap = new HashMap<View, String>();
	private AutoCompleteTextView autoCompleteComplaint;
	private ArrayAdapter<String> autoCompleteAdapter;
	/**
	 * Stays empty until a category is tapped in the drop-down, and validateFields refuses to post
	 * while it is empty.
	 */
	private String categoryId = "";
	/**
	 * Because it is static, the numbering carries on across instances of this activity within the
	 * same process.
	 */
	private static int childCount = 1;
	/**
	 * Sent as issue_type in the request and handed back to the caller in addIssueResponse.
	 */
	protected String issueType = "1";
	private UserPrefrence mPrefrence;
	private ImageView imgBack;
	/**
	 * Replaced as a whole by either category source; the item-click listener looks names up in it.
	 */
	private List<CategoryBean> mCategoryBeans = new ArrayList<CategoryBean>();
	private DatabaseHelper mDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_layout);

		initializeUI();
		// With no connection, only the database copy of the categories is loaded.
		if (NetworkUtils.isInternetOn(getApplicationContext())) {
			categoryListService();
		}

		// Tapping the field hides the keyboard and opens the full list, so a category can be
		// picked without typing.
		autoCompleteComplaint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.hideKeyboard(view);
				autoCompleteComplaint.showDropDown();

			}

		});
		autoCompleteComplaint.setAdapter(autoCompleteAdapter);
		autoCompleteComplaint
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes the shown, possibly filtered, names, so the
						// category is found by the name picked.
						String name = (String) parent.getItemAtPosition(position);
						// If several categories share a name, the loop ends with the id of the
						// last one.
						for (CategoryBean bean : mCategoryBeans) {
							if (bean.getCategoryName().equals(name)) {
								categoryId = bean.getCategoryId();
							}
						}
					}
				});

		// The database read runs off the UI thread, and fetchCategoriesFromDB moves the adapter
		// update back onto it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				fetchCategoriesFromDB();

			}
		}).start();

	}

	/**
	 * Queries the database directly, so it must run on a worker thread. The result is handed to
	 * the UI thread, where the list is reversed in place and the adapter is refilled.
	 */
	private void fetchCategoriesFromDB() {
		final List<CategoryBean> categories = mDbHelper.getAllCategories();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				mCategoryBeans = categories;
				Collections.reverse(mCategoryBeans);
				autoCompleteAdapter.clear();

				for (int i = 0; i < mCategoryBeans.size(); i++) {
					autoCompleteAdapter.add(mCategoryBeans.get(i)
							.getCategoryName());
					Logger.error("Category Name "
							+ mCategoryBeans.get(i).getCategoryName());

				}
				autoCompleteAdapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.addimage) {

			mDialog.hideKeyboard(v);

			// Opens the gallery-or-camera choice; the chosen source comes back through
			// onActivityResult.
			Dialog dialog = mDialog
					.onCreateDialog(
							1,
							this,
							getResources().getString(
									R.string.camera_gallery_message),
							getResources().getString(R.string.gallery),
							getResources().getString(R.string.camera), "");
			dialog.setCancelable(true);

			dialog.show();
		} else if (v.getId() == R.id.imgBack) {
			onBackPressed();
		} else if (v.getId() == R.id.create_post) {
			// Connectivity is checked before the fields are read; when offline, only a toast is
			// shown.
			if (NetworkUtils.isInternetOn(this)) {

				title = et_title.getText().toString();
				description = et_description.getText().toString();

				if (validateFields(title, description)) {

					// A signed-out user is sent to SignInActivity, and nothing is posted from this
					// tap.
					if (mPrefrence.getIsLogin()) {
						IssueEditService(mPrefrence.getUserId());
						mDialog.hideKeyboard(v);
					} else {

						Intent intent = new Intent(CreateIssueActivity.this,
								SignInActivity.class);
						startActivity(intent);
					}

				}
			} else {
				Toast.makeText(this, R.string.internet_error,
						Toast.LENGTH_LONG).show();
			}
		} else if (v.getId() == R.id.imgBack) {
			onBackPressed();
		}
	}

	private void initializeUI() {
		issueType = "1";
		mDialog = new AppDialogBox(this);
		mPhotoTaking = new PhotoTaking();
		mPrefrence = new UserPrefrence(this);
		mDbHelper = new DatabaseHelper(getApplicationContext());
		imgTakenLayout = (RelativeLayout) findViewById(R.id.button);
		txv_title = (TextView) findViewById(R.id.header_text);
		addImage = (ImageView) findViewById(R.id.addimage);
		imgLayout = (LinearLayout) findViewById(R.id.img_layoutt);

		createPost = (Button) findViewById(R.id.create_post);
		autoCompleteComplaint = (AutoCompleteTextView) findViewById(R.id.category_spinner);
		// The adapter starts empty and is filled once categories arrive.
		autoCompleteAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line,
				android.R.id.text1);
		et_title = (EditText) findViewById(R.id.post_title_edit);
		et_description = (EditText) findViewById(R.id.description_edit);
		imgBack = (ImageView) findViewById(R.id.imgBack);
		createPost.setOnClickListener(this);
		addImage.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		String issue_title = "Post Issue";

		// Colours the text from index 4 to the end. In "Post Issue" (length 10) that span is "
		// Issue", so "Post" keeps the default colour.
		SpannableString ss = new SpannableString(issue_title);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 4,
				issue_title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		txv_title.setText(ss);

	}

	// IssueEdit web Service call
	public void IssueEditService(String userId) {
		RequestBean mRequestBean = new RequestBean();
		mRequestBean.setActivity(this);
		mRequestBean.setCallingClassObject(this);
		mRequestBean.setMethodName("addissue");
		mRequestBean.setLoadingMessage(getResources().getString(
				R.string.loading));
		mRequestBean.setLoader(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("issue_id", "");
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		map.put("user_id", userId);
		// The title and description are read again from the fields and sent as typed, without
		// trimming.
		map.put("issue_title", et_title.getText()
				.toString());
		map.put("issue_desc", et_description.getText().toString());

		int count = imgLayout.getChildCount();
		// All five image keys are always present and empty by default, so the request always has
		// the same keys; the loop below fills one key per thumbnail.
		map.put("issue_image1", "");
		map.put("issue_image2", "");
		map.put("issue_image3", "");
		map.put("issue_image4", "");
		map.put("issue_image5", "");
		map.put("issue_type", issueType);
		map.put("category_id", categoryId);
		// Child order decides the key: the first thumbnail goes to issue_image1, and so on. With
		// three thumbnails, issue_image4 and issue_image5 stay empty, and any child past the fifth
		// falls to the default branch.
		for (int i = 0; i < count; i++) {
			View view = imgLayout.getChildAt(i);
			// The tag is the saved file path that makeViewLayout set.
			String path = (String) view.getTag();
			switch (i) {
			case 0:
				map.put("issue_image1", path);
				break;
			case 1:
				map.put("issue_image2", path);
				break;

			case 2:
				map.put("issue_image3", path);
				break;

			case 3:
				map.put("issue_image4", path);
				break;

			case 4:
				map.put("issue_image5", path);
				break;

			default:
				break;
			}

		}

		Logger.error("####################" + map.toString());

		mRequestBean.setMap(map);
		networkCall = new NetworkCall(mRequestBean);
		networkCall.execute("");
	}

	// Issue Validation
	private boolean validateFields(String title2, String description2) {
		// Checks category, then title, then description, then images, and stops at the first
		// failure with a toast. A title or description made only of spaces counts as empty, so "
		// " fails the title check.
		boolean flag = false;

		if (categoryId.equalsIgnoreCase("")) {
			Toast.makeText(CreateIssueActivity.this,
					R.string.please_select_a_category, Toast.LENGTH_LONG)
					.show();
		} else if (title2.trim().equalsIgnoreCase("")) {
			Toast.makeText(CreateIssueActivity.this, R.string.please_title,
					Toast.LENGTH_LONG).show();
		} else if (description2.trim().equalsIgnoreCase("")) {
			Toast.makeText(CreateIssueActivity.this, R.string.please_desc,
					Toast.LENGTH_LONG).show();
		} else if (imgLayout.getChildCount() == 0) {
			Toast.makeText(this, "Please select atleast one image",
					Toast.LENGTH_LONG).show();

		} else {

			flag = true;

		}

		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK is ignored for all three request codes.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {

			// picked from gallery
			case 136:

				if (resultCode == Activity.RESULT_OK) {
					mDialog.mImageCaptureUri = data.getData();
					Cursor c = getContentResolver().query(
							mDialog.mImageCaptureUri,
							new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					// If the provider returns no row, the path is empty and the crop starts with
					// the URI alone.
					String path = c != null && c.moveToFirst() ? c.getString(0) : "";
					if (c != null) {
						c.close();
					}
					mPhotoTaking.doCrop(this, mDialog.mImageCaptureUri,
							"PHONE", path);
				}
				break;
			// taken with camera
			case 137:
				if (resultCode == Activity.RESULT_OK) {

					// Uses the capture URI already stored in mDialog, not the returned intent.
					mPhotoTaking.doCrop(this, mDialog.mImageCaptureUri,
							"CAMERA", "");
				}
				break;
			// cropped image
			case 144:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						try {
							// Each cropped file takes the next number of childCount, so a removed
							// image's number is never reused and no shown image's file is overwritten.
							thumbNailImage = FileUtils.getApplicationFolder()
									+ "imageLarge_"
									+ (childCount++) + ".png";
							// The crop returns the image as a Bitmap in the "data" extra. It is
							// scaled to 300 by 300 and written to the numbered file before the
							// thumbnail is built.
							Bitmap b = (Bitmap) extras.getParcelable("data");
							Bitmap bm = Bitmap.createScaledBitmap(b, 300, 300,
									true);
							FileOutputStream out = new FileOutputStream(
									new File(thumbNailImage));
							bm.compress(
									Bitmap.CompressFormat.JPEG,
									100,
									out);
							out.close();
							makeViewLayout();
						} catch (Exception e) {
							// On failure, the number already taken from childCount is not given
							// back, and no thumbnail is added.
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

	private void makeViewLayout() {

		// Builds a thumbnail for the file in thumbNailImage, tags it with that path, wires its
		// cross button to remove it and appends it to imgLayout. The count is taken before the
		// add, so adding the fifth image (count 4) hides the add-image button.
		int count = imgLayout.getChildCount();
		Logger.error("COUNT" + count);

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.image_layout, null, false);

		ImageView img = (ImageView) layout.findViewById(R.id.post_image);

		ImageView imgCross = (ImageView) layout.findViewById(R.id.crossbt);
		if (count >= 4) {

			imgTakenLayout.setVisibility(View.GONE);
		} else {

			imgTakenLayout.setVisibility(View.VISIBLE);
		}

		ImageLoader.getInstance().displayImage("file://" + thumbNailImage, img);

		// The cross button holds its parent layout as its tag, so its listener removes the right
		// thumbnail.
		imgCross.setTag(layout);
		hashMap.put(layout, thumbNailImage);
		layout.setTag(thumbNailImage);

		imgCross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = (View) v.getTag();
				imgLayout.removeView(view);
				hashMap.remove(view);
				// After a removal, the add-image button shows again while fewer than five
				// thumbnails remain.
				if (imgLayout.getChildCount() >= 5) {

					imgTakenLayout.setVisibility(View.GONE);
				} else {

					imgTakenLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		imgLayout.addView(layout);
	}

	private void categoryListService() {
		// Sends only the access key and sets this activity as the calling object.
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setCallingClassObject(this);
		request.setMethodName("categorylist");
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		request.setMap(map);
		networkCall = new NetworkCall(request);
		networkCall.execute("");

	}

	public void categoryListResponse(CategoryList categorylist) {
		// Only error code 1 replaces the list; otherwise the current categories, such as those
		// from the database, stay.
		if (categorylist.getError_code() == 1) {
			mCategoryBeans = categorylist.getmCategoryBeans();

			// The list is reversed in place, as in fetchCategoriesFromDB.
			Collections.reverse(mCategoryBeans);
			autoCompleteAdapter.clear();

			for (int i = 0; i < mCategoryBeans.size(); i++) {
				autoCompleteAdapter.add(mCategoryBeans.get(i).getCategoryName());
				Logger.error("Category Name "
						+ mCategoryBeans.get(i).getCategoryName());

			}
			autoCompleteAdapter.notifyDataSetChanged();

		}
	}

	public void addIssueResponse(IssueList issueList) {
		// On error code 1, the issue type goes back as the IssueType extra with RESULT_OK and the
		// screen closes; the server's message is shown either way.
		if (issueList.getError_code() == 1) {
			Intent i = new Intent(CreateIssueActivity.this,
					LocalIssuesFragment.class);
			i.putExtra("IssueType", issueType);
			setResult(RESULT_OK, i);
			finish();
		}

		Toast.makeText(CreateIssueActivity.this, "" + issueList.getResponse_string(), 2000).show();
	}
}
