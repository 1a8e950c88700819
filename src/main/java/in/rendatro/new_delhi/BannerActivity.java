/*
 * Shows the banner layout; a tap on the banner image stores the banner-visible flag as true in
 * UserPrefrence and closes the activity.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import in.rendatro.new_delhi.prefs.UserPrefrence;

public class BannerActivity extends Activity {
	private UserPrefrence userPrefrence;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		userPrefrence=new UserPrefrence(this);
		
		findViewById(R.id.banner_img).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						userPrefrence.SetIsBannerVisible(true);
						finish();
						
					}
				});

	}

}
