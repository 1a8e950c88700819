/*
 * Shows a two-tab social screen that swaps a child fragment between a Facebook feed (tab 1) and a
 * Twitter feed (tab 2). Each button calls setSelected, which updates the indicator views and
 * button colours and loads the child through LoadFragment. It then records the tab in
 * currentSelectedFrag, so a repeated tap on the tab already shown does nothing.
 */
package in.rendatro.new_delhi.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.prefs.UserPrefrence;

public class SocialFragment extends BaseFragment {
	private UserPrefrence mPreferences;
	private Button twButton, fbButon;
	/**
	 * 0 means no tab is loaded yet; 1 and 2 are the two tabs.
	 */
	private int currentSelectedFrag = 0;
	private Fragment mFragment;
	private View view_fb,view_tw;
	private FrameLayout fragContainer;
	private String LOADED_FRAGMENT_TAG;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mPreferences = getBaseActivity().getUserPref();
		View v = inflater.inflate(R.layout.frag_social, container, false);
		view_fb=v.findViewById(R.id.lay1);
		view_tw=v.findViewById(R.id.lay2);
		fragContainer = (FrameLayout) v.findViewById(R.id.fl_fragContainer);
		fbButon = (Button) v.findViewById(R.id.btnFacebook);
		twButton= (Button) v.findViewById(R.id.btnTwitter);
		twButton.setOnClickListener ( new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				setSelected(2);
			}
		});
		fbButon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setSelected(1);
			}
		});
		// currentSelectedFrag is set back to 0, so this first call always loads the Facebook feed,
		// also when the view is made again.
		currentSelectedFrag = 0;
		setSelected(1);

		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void setSelected(int tabIndex) {
		if(currentSelectedFrag != tabIndex) {
			switch (tabIndex) {
			case 1:
				view_fb.setVisibility(View.VISIBLE);
				// INVISIBLE keeps the hidden indicator's space, so the layout does not shift
				// between tabs.
				view_tw.setVisibility(View.INVISIBLE);
				fbButon.setTextColor(getResources().getColor(R.color.social_color));
				twButton.setTextColor(getResources().getColor(R.color.black));

				LoadFragment(tabIndex);
				break;

			case 2:
				view_fb.setVisibility(View.INVISIBLE);
				view_tw.setVisibility(View.VISIBLE);
				twButton.setTextColor(getResources().getColor(R.color.social_color));
				fbButon.setTextColor(getResources().getColor(R.color.black));
				LoadFragment(tabIndex);

				break;
			default:
				break;
			}
			currentSelectedFrag = tabIndex;
		}
	}
	
	/**
	 * Every call creates a new feed fragment and replaces the old one through the child fragment
	 * manager. A feed is therefore rebuilt from scratch each time its tab is chosen.
	 */
	private void LoadFragment(int tabIndex) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		if(tabIndex == 1) {
			mFragment = new FaceBookFeedsFragment();
			LOADED_FRAGMENT_TAG = "FaceBookFeedsFragment";
		} else if(tabIndex == 2) {
			mFragment = new TwitterFeedsFragment();
			LOADED_FRAGMENT_TAG = "TwitterFeedsFragment";
		}
		ft.replace(R.id.fl_fragContainer, mFragment, LOADED_FRAGMENT_TAG);
		ft.commit();
		// Runs the replace at once, so the new child is attached by the time this method returns.
		getChildFragmentManager().executePendingTransactions();
	}
}
