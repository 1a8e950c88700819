/*
 * Shows suggestions in two tabs, popular (1) and recent (2), each loaded as a new child fragment
 * into the container, and handles the host activity's create button. For a logged-in user, a tap
 * starts CreateSuggestionActivity with request code 100. When that returns RESULT_OK,
 * onActivityResult refreshes the list now shown, or shows an internet error toast when offline. A
 * user who is not logged in is sent to SignInActivity instead, with no result expected, so nothing
 * reloads afterwards.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import in.rendatro.new_delhi.CreateSuggestionActivity;
import in.rendatro.new_delhi.R;
import in.rendatro.new_delhi.SignInActivity;
import in.rendatro.new_delhi.listener.OnCreateButtonClickListener;
import in.rendatro.new_delhi.network.NetworkUtils;
import in.rendatro.new_delhi.prefs.UserPrefrence;
import in.rendatro.new_delhi.utils.ToastUtils;

public class SuggestionFragment extends BaseFragment implements OnCreateButtonClickListener {
    /**
     * 0 until the first tab is loaded; setSelected ignores a tab equal to this value.
     */
    private int currentSelectedFrag = 0;
    private Fragment mFragment;
    private FrameLayout fragContainer;
    private TextView btnPopular, btnRecent;
    private String LOADED_FRAGMENT_TAG;
    private UserPrefrence mPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mPreferences=getBaseActivity().getUserPref();
        // The layout is frag_local_issues; this screen uses its fragment container and its popular
        // and recent tab buttons.
        View v = inflater.inflate(R.layout.frag_local_issues, container, false);
        // Registers this fragment with the host activity as its create-button listener.
        getBaseActivity().setOnCreateButtonClickListener(this);
        fragContainer = (FrameLayout) v.findViewById(R.id.fl_fragContainer);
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
            public void onClick(View v) {
                setSelected(2);

            }
        });
        // Opens on the popular tab when no tab has been chosen yet.
        setSelected(1);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setSelected(int tabIndex) {
        if (currentSelectedFrag != tabIndex) {
            switch (tabIndex) {
                case 1:

                    onPopularTabSelected();
                    LoadFragment(tabIndex);
                    break;

                case 2:
                    onRecentTabSelected();
                    LoadFragment(tabIndex);
                    break;

                default:
                    break;
            }
            currentSelectedFrag = tabIndex;
        }
    }


    /**
     * The chosen tab gets the selector drawable and the selected text colour, and the other tab
     * gets a transparent background and the unselected colour; onRecentTabSelected mirrors this.
     */
    private void onPopularTabSelected(){
        btnPopular.setBackgroundResource(R.drawable.event_btn_tab_selctor);
        btnPopular.setTextColor(getResources().getColor(R.color.event_selected_color));
        btnRecent.setTextColor(getResources().getColor(R.color.event_unselected_color));
        btnRecent.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void onRecentTabSelected(){
        btnPopular.setBackgroundColor(getResources().getColor(R.color.transparent));
        btnRecent.setBackgroundResource(R.drawable.event_btn_tab_selctor);
        btnPopular.setTextColor(getResources().getColor(R.color.event_unselected_color));
        btnRecent.setTextColor(getResources().getColor(R.color.event_selected_color));
    }

    /**
     * Each call makes a fresh child fragment and runs the replace at once through
     * executePendingTransactions. mFragment then holds the child just placed in the container.
     */
    private void LoadFragment(int tabIndex) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (tabIndex == 1) {
            mFragment = new PopularSuggestionFragment();
            LOADED_FRAGMENT_TAG = "PopularSuggestionFragment";
        } else if (tabIndex == 2) {
            mFragment = new RecentSuggestionFragment();
            LOADED_FRAGMENT_TAG = "RecentSuggestionFragment";
        }
        ft.replace(R.id.fl_fragContainer, mFragment, LOADED_FRAGMENT_TAG);
        ft.commit();
        getChildFragmentManager().executePendingTransactions();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the request started in onCreateButtonClick; because this fragment
        // called startActivityForResult itself, the result comes back here.
        if(resultCode==Activity.RESULT_OK && requestCode==100) {
            // Only the visible list is reset and refetched. The other tab needs no refresh,
            // because LoadFragment builds it anew whenever it is chosen.
            if (mFragment instanceof RecentSuggestionFragment) {
                if (NetworkUtils.isInternetOn(getActivity())) {
                    ((RecentSuggestionFragment) mFragment).resetPage();
                    ((RecentSuggestionFragment) mFragment).LocalIssueListWS();
                } else {
                    ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
                }
            } else if (mFragment instanceof PopularSuggestionFragment) {
                if (NetworkUtils.isInternetOn(getActivity())) {
                    ((PopularSuggestionFragment) mFragment).resetPage();
                    ((PopularSuggestionFragment) mFragment).LocalIssueListWS();
                }
                else {
                    ToastUtils.showToast(getActivity(), R.string.internet_error, 2000);
                }
            }
        }
    }

    @Override
    public void onCreateButtonClick(int tabIndex, Object object) {
        if(mPreferences.getIsLogin()) {
            Intent intent = new Intent(getActivity(),
                    CreateSuggestionActivity.class);
            startActivityForResult(intent, 100);
        }else {
            Intent intent = new Intent(getActivity(),SignInActivity.class);
            startActivity(intent);
        }
    }
}
