/*
 * Gives sections typed access to their host HomeActivity.
 */
package in.rendatro.new_delhi.fragments;

import android.support.v4.app.Fragment;

import in.rendatro.new_delhi.HomeActivity;

/**
 * Base of the sections shown in the home screen's content area.
 */
public class BaseFragment extends Fragment {

	/**
	 * The cast throws under any other host and returns null before attach.
	 */
	public HomeActivity getBaseActivity() {
		return (HomeActivity) getActivity();
	}
}
