/*
 * A "more" tab whose account button reads login or exit depending on whether ApplicationContext
 * has a current user, and whose buttons each forward a tap to the host activity through
 * OnInvestListener. The host must implement OnInvestListener, or onAttach throws. onCreateView
 * inflates the layout, finds the views and sets the first label. onActivityCreated then binds the
 * button listeners, creates a MoreHandler and posts message 0 to it after 200 ms, and sets loading
 * last. From then on, showing the tab again re-reads the user state. onVersionCheck swaps the
 * progress bar for the app's version name.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseFragment;
import com.quanelio.kullo.ishangdai.util.AppUtils;

public class FragmentMainMore extends BaseFragment implements View.OnClickListener{

    /**
     * Set from the host activity in onAttach and cleared in onDetach; every non-default branch of
     * onClick calls it.
     */
    private OnInvestListener listener;
    private ProgressBar versionProgressBar;
    private TextView newVersionText;

    public static FragmentMainMore newInstance() {
        return new FragmentMainMore();
    }
    private TextView exitAccountButton;
    /**
     * The null check lets this run before onCreateView has found the button. With no current user
     * the label is the login text, otherwise the exit text, the same rule onCreateView applies.
     */
    public void updateExitButtonText(){
        if (exitAccountButton!=null) {
            if (ApplicationContext.getInstance().getCurrentUser()==null){
                exitAccountButton.setText(getString(R.string.ui_text_more_login));
            }else {
                exitAccountButton.setText(getString(R.string.ui_text_more_exit));
            }
        }
    }

    /**
     * Reads rootView and exitAccountButton, so it must run after onCreateView; onActivityCreated
     * calls it. All seven buttons share this fragment's onClick, which tells them apart by view
     * id.
     */
    private void bindClickListeners(){
        exitAccountButton.setOnClickListener(this);
        rootView.findViewById(R.id.button_more_telephone).setOnClickListener(this);
        rootView.findViewById(R.id.button_more_feed_back).setOnClickListener(this);
        rootView.findViewById(R.id.button_more_help).setOnClickListener(this);
        rootView.findViewById(R.id.button_more_check_version).setOnClickListener(this);
        rootView.findViewById(R.id.button_more_add_friends).setOnClickListener(this);
        rootView.findViewById(R.id.button_more_about_us).setOnClickListener(this);
    }

    private Handler handler;
    private View rootView;

    final void onVersionCheck(){
        showNewVersion();
    }
    /**
     * Uses both views without a null check, so it needs onCreateView to have run. It hides the
     * spinner and shows AppUtils.getVersionName() in its place.
     */
    private void showNewVersion(){
        versionProgressBar.setVisibility(View.GONE);
        newVersionText.setVisibility(View.VISIBLE);
        newVersionText.setText(AppUtils.getVersionName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fragment_main_more, container, false);
        rootView.setOnClickListener(new MoreClickListener(this));
        versionProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar_fetch_new_version);
        newVersionText = (TextView) rootView.findViewById(R.id.textView_more_new_version);
        exitAccountButton = (TextView) rootView.findViewById(R.id.button_more_exit_acount);
        // Same user check as updateExitButtonText, done inline because the button was just found
        // here.
        if (ApplicationContext.getInstance().getCurrentUser()==null){
            exitAccountButton.setText(getString(R.string.ui_text_more_login));
        }else{
            exitAccountButton.setText(getString(R.string.ui_text_more_exit));
        }

        return rootView;
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is checked once here; a host of any other type fails at attach time rather than
        // on the first click.
        try {
            listener = (OnInvestListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity switches tabs with hide/show: the label is refreshed each time the tab is
        // shown again, once loading has been set at the end of onActivityCreated(Bundle).
        if (!hidden&&loading){
            updateExitButtonText();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here because rootView exists once onCreateView has returned.
        bindClickListeners();
        handler = new MoreHandler(this);
        // Message what=0, delivered to MoreHandler 200 ms later.
        handler.sendMessageDelayed(handler.obtainMessage(0),200);
        loading=true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_more_exit_acount:
                // With no user the tap asks the host to log in. Otherwise it asks the host to log
                // out and at once sets the label to login, without waiting for
                // updateExitButtonText.
                if (ApplicationContext.getInstance().getCurrentUser()==null){
                    listener.onLoginClick();
                }else{
                    listener.onLogoutClick();
                    exitAccountButton.setText(getString(R.string.ui_text_more_login));
                }
                break;
            // Each remaining button id maps to one listener callback.
            case R.id.button_more_telephone:
                listener.onTelephoneClick();
                break;
            case R.id.button_more_feed_back:
                listener.onFeedbackClick();
                break;
            case R.id.button_more_help:
                listener.onHelpClick();
                break;
            case R.id.button_more_check_version:
                listener.onCheckVersionClick();
                break;
            case R.id.button_more_add_friends:
                listener.onAddFriendsClick();
                break;
            case R.id.button_more_about_us:
                listener.onAboutUsClick();
                break;
            // Any other view id is ignored.
            default:
                break;
        }
    }
}
