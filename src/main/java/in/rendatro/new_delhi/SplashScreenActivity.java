/*
 * Shows the splash layout, then opens HomeActivity with notification "splash" after 2 seconds.
 * Meanwhile it starts a FacebookFeedsAsynctask and, only when online, a "categorylist" request
 * without a loader.
 */
package in.rendatro.new_delhi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import in.rendatro.new_delhi.asyncTasks.FacebookFeedsAsynctask;
import in.rendatro.new_delhi.bean.CategoryList;
import in.rendatro.new_delhi.network.NetworkCall;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.network.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class SplashScreenActivity extends Activity
{

	/**
	 * Set by the back key so that the delayed launch does nothing after the user has left.
	 */
	private boolean isActivityKilled = false;
	private Handler mHandler = new Handler();

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		
		
		new FacebookFeedsAsynctask(getApplicationContext(),0, "").execute();
		if(NetworkUtils.isInternetOn(getApplicationContext()))
		{
			categoryListService();	
		}
		
		
		startSplashThread();
	}

	
	private void startSplashThread()
	{
		final Intent intent = new Intent(this, HomeActivity.class);
		intent.putExtra("notification", "splash");
		// Posted on a Handler created with the activity on the main thread. After 2000 ms it
		// checks isActivityKilled before starting HomeActivity and finishing.
		mHandler.postDelayed(new Runnable()
		{
			
			@Override
			public void run()
			{
				if (!isActivityKilled)
				{
					
					startActivity(intent);
					finish();
				}
			}
		}, 2000);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed()
	{
		isActivityKilled=true;
		super.onBackPressed();
	}
	
	private void categoryListService()
	{
		RequestBean request = new RequestBean();
		request.setActivity(this);
		request.setMethodName("categorylist");
		request.setCallingClassObject(this);
		request.setLoadingMessage(getResources().getString(R.string.loading));
		request.setLoader(false);

		Map<String, String> map = new HashMap<String, String>();
		map.put("service_access_key", "YOUR_SERVICE_ACCESS_KEY");
		request.setMap(map);
		NetworkCall networkCall = new NetworkCall(request);
		networkCall.execute("");

	}
	public void categoryListResponse(CategoryList cat)
	{
		if (cat.getError_code() == 1)
		{
			
		}
	}
}
