/*
 * Builds the "more" screen: it sets up a MoreHandler, switches Umeng updates to report through a
 * MoreUpdateListener instead of popping up on their own, and labels the account button by whether
 * ApplicationContext holds a current user. All clicks go through onClick, which dispatches on the
 * view id to login, logout, phone, feedback, help, update check, invite and about actions. Login
 * is started for a result with request code 57347, and an OK result for that code refreshes the
 * account button. Feedback text and copied text arrive through the onFeedbackSubmit and onCopyText
 * interface callbacks.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.fragment.FeedBackDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.InviteFriendDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.TextResultListener;
import com.quanelio.kullo.ishangdai.fragment.ValueCallback;
import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.umeng.update.UmengUpdateAgent;

public class MoreActivity extends BaseActivity implements View.OnClickListener, TextResultListener, ValueCallback {
    /**
     * Created in onCreate and handed to submitFeedback, so the feedback result is delivered to
     * this activity's handler.
     */
    private MoreHandler handler;
    /**
     * Shown until showNewVersionInfo hides it and reveals newVersionText in its place.
     */
    private ProgressBar versionProgressBar;
    private TextView newVersionText;
    /**
     * Serves as both login and logout button; its label is kept in step with whether a current
     * user exists.
     */
    private TextView exitAccountButton;

    private void showFeedBackDialog() {
        FeedBackDialogFragment feedBackDialog = FeedBackDialogFragment.newInstance();
        // Untitled Holo minimum-width dialog; the tag is the name the fragment manager stores it
        // under, and the invite dialog uses the same styling.
        feedBackDialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        feedBackDialog.show(getSupportFragmentManager(), "FeedBackDialogFragment");
    }

    private void showInviteFriendDialog() {
        InviteFriendDialogFragment inviteFriendDialog = InviteFriendDialogFragment.newInstance();
        inviteFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        inviteFriendDialog.show(getSupportFragmentManager(), "InviteFriendDialogFragment");
    }

    private void onLoginStateChanged() {
        updateExitButtonText();
    }

    private void initUmengUpdate() {
        // With the automatic popup off, update check results are left to the MoreUpdateListener
        // registered on the next line.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new MoreUpdateListener(this));
    }

    private void initTitleAndBack() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_more));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    /**
     * Must run before updateExitButtonText and bindClickListeners, which both dereference
     * exitAccountButton.
     */
    private void findUpdateViews() {
        versionProgressBar = (ProgressBar) findViewById(R.id.progressBar_fetch_new_version);
        newVersionText = (TextView) findViewById(R.id.textView_more_new_version);
        exitAccountButton = (TextView) findViewById(R.id.button_more_exit_acount);
    }

    private void updateExitButtonText() {
        // A null current user means nobody is logged in, so the button offers login; otherwise it
        // offers exit.
        if (ApplicationContext.getInstance().getCurrentUser() == null) {
            exitAccountButton.setText(getString(R.string.ui_text_more_login));
        } else {
            exitAccountButton.setText(getString(R.string.ui_text_more_exit));
        }
    }

    private void bindClickListeners() {
        exitAccountButton.setOnClickListener(this);
        findViewById(R.id.button_more_telephone).setOnClickListener(this);
        findViewById(R.id.button_more_feed_back).setOnClickListener(this);
        findViewById(R.id.button_more_help).setOnClickListener(this);
        findViewById(R.id.button_more_check_version).setOnClickListener(this);
        findViewById(R.id.button_more_add_friends).setOnClickListener(this);
        findViewById(R.id.button_more_about_us).setOnClickListener(this);
    }

    /**
     * Package-private, so other classes in this package can trigger the version display.
     */
    final void showVersion() {
        showNewVersionInfo();
    }

    private void showNewVersionInfo() {
        versionProgressBar.setVisibility(View.GONE);
        newVersionText.setVisibility(View.VISIBLE);
        newVersionText.setText(AppUtils.getVersionName());
    }

    @Override
    public void onFeedbackSubmit(String value) {
        // value must not be null, since length() is called on it. Empty text only shows a "not
        // sent" toast; non-empty text shows the success toast before any request, and is submitted
        // only when a user is logged in.
        if (value.length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_message_feedbacked_not), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.toast_text_message_feedbacked), Toast.LENGTH_SHORT).show();
            if (ApplicationContext.getInstance().getCurrentUser() != null) {
                ApplicationContext.getInstance().getDataManager().submitFeedback(handler, ApplicationContext.getInstance().getCurrentUser().getUuid(), value);
            }
        }
    }

    @Override
    public void onCopyText(String text) {
        // Replaces the clipboard contents with text and then confirms with a toast.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        Toast.makeText(this, getString(R.string.toast_text_copy_message_succeed), Toast.LENGTH_SHORT).show();
    }

    public void startLogin() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        // 57347 is the request code matched in onActivityResult; changing it here means changing
        // it there too.
        startActivityForResult(intent, 57347);
        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_top_out);
    }

    public void logoutAndExit() {
        // The user is cleared before the screen is left, so whatever screen comes back sees no
        // current user.
        ApplicationContext.getInstance().clearUser();
        onBackPressed();
    }

    public void openFeedBack() {
        showFeedBackDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with code 57347 refreshes the button; a cancel is only logged and other
        // codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // returned from the login screen
                case 57347:
                    onLoginStateChanged();
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            AppUtils.log("demo", "event canceled!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_more_exit_acount:
                // The same null check as updateExitButtonText decides between starting login and
                // logging out.
                if (ApplicationContext.getInstance().getCurrentUser() == null) {
                    startLogin();
                } else {
                    logoutAndExit();
                    // After logoutAndExit the label is reset to the login text directly rather
                    // than through updateExitButtonText.
                    exitAccountButton.setText(getString(R.string.ui_text_more_login));
                }
                break;
            case R.id.button_more_telephone:
                callServicePhone();
                break;
            case R.id.button_more_feed_back:
                openFeedBack();
                break;
            case R.id.button_more_help:
                openHelpCenter();
                break;
            case R.id.button_more_check_version:
                checkForUpdate();
                break;
            case R.id.button_more_add_friends:
                openInviteFriends();
                break;
            case R.id.button_more_about_us:
                openAboutUs();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // The handler must exist before the delayed message is sent; message 0 arrives after 200
        // ms and is handled by MoreHandler.
        handler = new MoreHandler(this);
        handler.sendMessageDelayed(handler.obtainMessage(0), 200);
        initUmengUpdate();
        initTitleAndBack();
        // View lookup comes before the two calls below, which use exitAccountButton.
        findUpdateViews();
        updateExitButtonText();
        bindClickListeners();
    }


    public void openHelpCenter() {
        startActivityByClass(MoreHelpCenterActivity.class);
    }

    public void checkForUpdate() {
        // Triggers an update check now; with the auto popup disabled, the result reaches the
        // listener set in initUmengUpdate.
        UmengUpdateAgent.forceUpdate(ApplicationContext.getInstance());
    }

    public void openInviteFriends() {
        // A logged-out user gets a toast and the login screen instead of the invite dialog.
        if (ApplicationContext.getInstance().getCurrentUser() == null) {
            Toast.makeText(this, getString(R.string.toast_text_login_frist), Toast.LENGTH_SHORT).show();
            startLogin();
        } else {
            showInviteFriendDialog();
        }
    }

    public void openAboutUs() {
        // Opens the about page through BaseActivity's openWebView with the localized title.
        openWebView(getString(R.string.ui_text_more_about_us), "http://newapi.company.example/v1/show.aspx?act=about");
    }

}
