/*
 * Base for plain fragments: onCreate sets up an animation helper, a handler and screen metrics,
 * and a progress overlay with id page_progress is managed inside the fragment's view. Overlay
 * helpers return early until initProgressView has found all four views, and clicks on the overlay
 * go to BaseFragmentClickListener. Page start and end are reported to the analytics library on
 * resume and pause under the fixed name "fragment".
 */
package com.quanelio.kullo.ishangdai.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {

    public ViewAnimations animHelper;
    public boolean loading = false;
    public float density;
    public int screenWidth;
    public int screenHeight;
    private Handler handler;
    private ProgressBar progressBar;
    private RelativeLayout pageProgress;
    private TextView messageText;
    private TextView retryText;
    /**
     * True while the overlay shows an error; showError sets it and showLoading clears it.
     */
    boolean hasError = false;

    private void hideProgressView() {
        pageProgress.setVisibility(View.GONE);
    }

    protected void showLoading() {

        if (pageProgress == null || progressBar == null || messageText == null || retryText == null) {
            return;
        }

        hasError = false;
        // Unlike the activity's hideError, this also makes the overlay itself visible again.
        pageProgress.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setText("");
        retryText.setText("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        animHelper = new ViewAnimations(getActivity());
        handler = new BaseFragmentHandler(this);


        density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

    }

    protected void initProgressView(View view) {
        // Returns early when the layout has no page_progress, leaving the overlay fields unset so
        // the other helpers do nothing.
        pageProgress = (RelativeLayout) view.findViewById(R.id.page_progress);

        if (pageProgress == null) {
            return;
        }

        pageProgress.setOnClickListener(new BaseFragmentClickListener(this));
        // The progress bar is searched in the whole view, the two text views only inside the
        // overlay.
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        messageText = (TextView) pageProgress.findViewById(R.id.textView);
        retryText = (TextView) pageProgress.findViewById(R.id.textView_retry);
    }

    public void showError(String error) {

        if (pageProgress == null || progressBar == null || messageText == null || retryText == null) {
            return;
        }

        hasError = true;
        progressBar.setVisibility(View.INVISIBLE);
        messageText.setText(error);
        retryText.setText("点击重试");

    }

    protected void showProgressPage(boolean isShown) {

        if (pageProgress == null || progressBar == null || messageText == null || retryText == null) {
            return;
        }

        if (isShown) {

            animHelper.accelerateY(progressBar, 0L, 200L,
                    progressBar.getY(), -200.0f).start();

            // The overlay turns fully transparent at once while the bar animates, and the handler
            // message follows 200 ms later.
            pageProgress.setAlpha(0.0f);

            handler.sendEmptyMessageDelayed(65534, 200L);

        } else {

            hideProgressView();
        }

    }

    public void hideProgress() {
        showProgressPage(false);
    }

    /**
     * Run by a click on the overlay in the error state; by default it restarts the loading view.
     */
    protected void onRetry() {
        showLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("fragment");
    }

}
