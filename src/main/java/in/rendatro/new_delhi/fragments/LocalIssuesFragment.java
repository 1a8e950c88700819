/*
 * Shows one of two child issue lists and swaps between them as the Popular and Recent buttons are
 * tapped, restyling the buttons to mark the active one. setSelected handles every tab change: it
 * ignores the tab already shown, and otherwise restyles the buttons and calls loadFragment.
 * loadFragment builds a fresh child each time, so pages a child had loaded are not kept across
 * switches. mFragment always points at the child on screen, and onActivityResult uses it to reload
 * that list after an issue is posted.
 */
package in.rendatro.new_delhi.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.rendatro.new_delhi.CreateIssueActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.SignInActivity;
import in.rendatro.new_delhi.listener.OnCreateButtonClickListener;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

/**
 * Shows the popular (tab 1) and the recent (tab 2) issue list of all categories as child
 * fragments; the activity's create button opens CreateIssueActivity.
 */
public class LocalIssuesFragment extends BaseFragment implements OnCreateButtonClickListener {
    /**
     * 0 means no tab shown yet, so the first setSelected(1) passes the inequality check; 1 is
     * Popular and 2 is Recent.
     */
    private int currentSelectedFrag = 0;
    /**
     * The child currently in fl_fragContainer; it is replaced on every real tab change.
     */
    private Fragment mFragment;
    private TextView btnPopular, btnRecent;
    private UserPrefrence mPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mPreferences = getBaseActivity().getUserPref();
        View v = inflater.inflate(R.layout.frag_local_issues, container, false);
        // Set each time the view is built, so the activity's create button reaches this fragment
        // whenever it is on screen.
        getBaseActivity().setOnCreateButtonClickListener(this);
        btnPopular = (TextView) v.findViewById(R.id.btnPopular);
        btnRecent = (TextView) v.findViewById(R.id.btnRecent);
        btnPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(1);
            }
        });
        btnRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(2);
            }
        });
        // On first creation currentSelectedFrag is still 0, so this loads the Popular child.
        setSelected(1);
        return v;
    }

    private void setSelected(int tabIndex) {
        // Tapping the tab already shown does nothing, so its child and scroll position are not
        // rebuilt.
        if (currentSelectedFrag != tabIndex) {
            // The chosen button gets the tab selector background and the other a transparent one;
            // the two text colours swap the same way.
            boolean popular = tabIndex == 1;
            (popular ? btnPopular : btnRecent).setBackgroundResource(R.drawable.event_btn_tab_selctor);
            (popular ? btnRecent : btnPopular).setBackgroundColor(getResources().getColor(R.color.transparent));
            btnPopular.setTextColor(getResources().getColor(popular ? R.color.event_selected_color : R.color.event_unselected_color));
            btnRecent.setTextColor(getResources().getColor(popular ? R.color.event_unselected_color : R.color.event_selected_color));
            loadFragment(popular);
            currentSelectedFrag = tabIndex;
        }
    }

    private void loadFragment(boolean popular) {
        mFragment = popular ? new PopularIssuesFragment() : new RecentIssuesFragment();
        // Category 0 asks the server for the issues of every category.
        Bundle args = new Bundle();
        args.putInt("category", 0);
        mFragment.setArguments(args);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.fl_fragContainer, mFragment, popular ? "PopularIssuesFragment" : "RecentIssuesFragment");
        ft.commit();
        // Runs the replace at once instead of on a later pass, so the new child is attached by the
        // time this returns.
        getChildFragmentManager().executePendingTransactions();
    }

    /**
     * A posted issue (request 100 from onCreateButtonClick) reloads the shown tab from its first
     * page, as SuggestionFragment does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled create or any other request code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (!NetworkUtils.isInternetOn(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
            } else if (mFragment instanceof RecentIssuesFragment) {
                ((RecentIssuesFragment) mFragment).resetPage();
                ((RecentIssuesFragment) mFragment).LocalIssueListWS();
            } else if (mFragment instanceof PopularIssuesFragment) {
                ((PopularIssuesFragment) mFragment).resetPage();
                ((PopularIssuesFragment) mFragment).LocalIssueListWS();
            }
        }
    }

    @Override
    public void onCreateButtonClick(int tabIndex, Object object) {
        // Only the signed-in path waits for a result, so signing in from here does not refresh the
        // list.
        if (mPreferences.getIsLogin()) {
            startActivityForResult(new Intent(getActivity(), CreateIssueActivity.class), 100);
        } else {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }
}
