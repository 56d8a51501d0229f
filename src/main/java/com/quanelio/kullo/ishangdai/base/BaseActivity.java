/*
 * Shared base for the app's screens: each activity registers itself as the application's current
 * activity on create, reports pause and resume to the analytics and push libraries, and gets
 * helpers for screen metrics, keyboard hiding, call dialogs and a progress/error overlay.
 * initProgressView must be given the overlay view before showProgressPage, showError or hideError
 * do anything, since each returns early while any overlay field is null. startActivityOnce blocks
 * repeat launches until the next onResume. A double back press uses a static flag, and the second
 * press sends an exit request to MainActivity.
 */
package com.quanelio.kullo.ishangdai.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.quanelio.kullo.ishangdai.fragment.TextPairListener;
import com.quanelio.kullo.ishangdai.fragment.YesOrNoDialogFragment;
import com.quanelio.kullo.ishangdai.ui.MainActivity;
import com.quanelio.kullo.ishangdai.ui.WebViewActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public abstract class BaseActivity extends FragmentActivity implements TextPairListener {

    /**
     * Static, so the pending-exit state is shared by every activity that calls handleBackPress,
     * not kept per screen.
     */
    static Boolean exitPrompted = false;
    /**
     * One timer thread closes every double-back window, rather than a new thread per press.
     */
    private static final Timer resetTimer = new Timer(true);
    public FragmentManager fragmentManager;
    /**
     * Density and pixel sizes are read once in onCreate from the resources' display metrics.
     */
    public float density;
    public int screenWidth;
    public int screenHeight;
    public ViewAnimations animHelper;
    /**
     * True when the system defines a navigation_bar_height dimension; this checks only that the
     * resource exists, not that a bar is on screen.
     */
    public boolean hasNavigationBar = false;
    /**
     * 是否加载出了问题。
     */
    boolean hasError = false;
    public boolean loading = false;
    /**
     * 当前页面是否已经运行了回退代码。
     */
    public boolean backPressed = false;
    private Handler handler;
    private InputMethodManager inputManager;
    private RelativeLayout pageProgress;
    private ProgressBar progressBar;
    private TextView messageText;
    private TextView retryText;
    /**
     * 跳转标志变量。
     */
    private boolean launching = false;

    private void hidePageProgress() {
        pageProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        backPressed = true;

        super.onBackPressed();

        // Right-in/right-out for going back, while startActivityOnce uses the left pair for
        // forward navigation.
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, so subclasses call
        // setContentView only after this super.onCreate returns.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        animHelper = new ViewAnimations(this);
        handler = new BaseActivityHandler(this);

        // Only onCreate registers the activity, so returning to an older screen does not make it
        // the current activity again.
        ApplicationContext.getInstance().setCurrentActivity(this);

        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        fragmentManager = getSupportFragmentManager();

        density = getResources().getDisplayMetrics().density;

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        int id = getResources().getIdentifier("navigation_bar_height", "dimen",
                "android");

        if (id > 0) {
            hasNavigationBar = true;
        }


    }

    protected void initProgressView(View view) {

        // The cast runs before the null check, so a null view leaves pageProgress null and the
        // overlay helpers stay inert.
        pageProgress = (RelativeLayout) view;

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Clicks anywhere on the overlay go to BaseActivityClickListener.
            view.setOnClickListener(new BaseActivityClickListener(this));
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            messageText = (TextView) view.findViewById(R.id.textView);
            retryText = (TextView) view.findViewById(R.id.textView_retry);

        }


    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
        cn.jpush.android.api.d.c(this);


    }

    @Override
    protected void onRestart() {

        super.onRestart();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared on every resume, so coming back to this screen re-enables startActivityOnce.
        launching = false;

        MobclickAgent.onResume(this);
        cn.jpush.android.api.d.b(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    protected void startActivityByClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivityOnce(intent);
    }


    public void startActivityOnce(Intent intent) {

        // A second call before this activity resumes again is dropped silently, so a double tap
        // cannot open two copies of a screen.
        if (!launching) {
            launching = true;
            startActivity(intent);
            overridePendingTransition(R.anim.activity_left_in,
                    R.anim.activity_left_out);
        }
    }

    public void openWebView(String title, String url) {

        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the page title under "title" and the address under "startURL".
        intent.putExtra("title", title);
        intent.putExtra("startURL", url);
        startActivityOnce(intent);

    }

    /**
     * 关闭进度页面，参数为true时带动画。
     */
    protected void showProgressPage(boolean isShown) {

        if (pageProgress == null || progressBar == null || messageText == null || retryText == null) {
            return;
        }

        if (isShown) {

            // The bar animation is given 0 and 200 as timing arguments and -200 as its target, and
            // the handler message is delayed by the same 200 ms.
            animHelper.accelerateY(progressBar, 0L, 200L, progressBar.getY(), -200.0f)
                    .start();

            handler.sendEmptyMessageDelayed(65311, 200L);

        } else {

            hidePageProgress();
        }


    }

    protected void showYesNoDialog(String title, String tag) {

        YesOrNoDialogFragment dialog = YesOrNoDialogFragment.newInstance(title,
                tag);

        dialog.setStyle(YesOrNoDialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        dialog.show(getSupportFragmentManager(),
                "YesOrNoDialogFragment");

    }

    @Override
    public void onYes(String value) {
        // ACTION_CALL dials at once, without a confirm step in the dialer; showCallDialog passes
        // the phone number as the dialog's tag.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + value);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onNo(String value) {

    }

    public void showError(String error) {
        if (pageProgress == null || progressBar == null || messageText == null || retryText == null) {
            return;
        }

        // Error state: spinner hidden but still taking space, message shown, retry label filled
        // from resources.
        hasError = true;
        progressBar.setVisibility(View.INVISIBLE);
        messageText.setText(error);
        retryText.setText(getString(R.string.ui_text_retry));

    }

    protected void showCallDialog(String phone) {

        // An empty number shows no dialog.
        if (phone.length() < 1) {
            return;
        }

        String title = getString(R.string.ui_text_take_a_call_title) + phone;
        showYesNoDialog(title, phone);

    }

    protected void hideKeyboard() {

        if (inputManager == null) {
            return;
        }

        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // window has focus.
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

    }

    protected void hideError() {

        if (pageProgress == null || progressBar == null || messageText == null || retryText == null) {
            return;
        }

        // Returns the overlay to its loading look: spinner visible and both texts emptied.
        hasError = false;
        progressBar.setVisibility(View.VISIBLE);
        messageText.setText("");
        retryText.setText("");
    }

    protected void hideProgress() {
        showProgressPage(false);
    }


    protected void handleBackPress() {

        // The first press shows the toast and raises the flag; a press while the flag is still set
        // calls exitApp.
        if (!exitPrompted) {

            exitPrompted = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Scheduled on the shared daemon timer, which runs ResetFlagTask 2000 ms later.
            resetTimer.schedule(new ResetFlagTask(this), 2000L);

        } else {

            exitApp();
        }

    }

    /**
     * 弹出对话框，询问是否拨打客服电话。
     */
    public void callServicePhone() {
        String phone = getResources().getString(R.string.services_telephone_value);
        showCallDialog(phone);
    }

    public void exitApp() {

        Intent intent = new Intent(this, MainActivity.class);

        // Only the action string marks this launch as an exit request; no flags are added, so the
        // launch follows MainActivity's declared launch mode.
        intent.setAction("staticStringRequestExitApp");

        startActivity(intent);

    }


}
