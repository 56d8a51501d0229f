/*
 * Base for list screens: adds pull-to-refresh and a paging state to the same progress-overlay
 * pattern as the plain fragment base. initSwipeRefresh must run before a refresh completes,
 * because onRefreshComplete uses swipeRefresh directly. loadingMore is raised by startLoadingMore
 * and lowered by finishLoadingMore or onRefreshComplete, while page starts at 1 for subclasses.
 * Page start and end go to the analytics library on resume and pause.
 */
package com.quanelio.kullo.ishangdai.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.umeng.analytics.MobclickAgent;

public class BaseListFragment extends ListFragment {

    public float density;
    public int screenWidth;
    public int screenHeight;
    boolean hasError = false;
    /**
     * First page number; nothing in this class changes it, so subclasses manage paging.
     */
    protected int page = 1;
    public boolean loadingMore = false;
    private ViewAnimations animHelper;
    private SwipeRefreshLayout swipeRefresh;
    private ProgressBar progressBar;
    private RelativeLayout pageProgress;
    private TextView messageText;
    private TextView retryText;
    private Handler handler;

    private void hideProgressView() {
        pageProgress.setVisibility(View.GONE);
    }

    protected void finishLoadingMore() {
        loadingMore = false;
    }

    /**
     * Lowers loadingMore as well as the spinner, so a finished refresh also ends any load-more
     * state.
     */
    protected void onRefreshComplete() {
        finishLoadingMore();
        swipeRefresh.setRefreshing(false);
    }

    protected void showLoading() {

        if (pageProgress == null || progressBar == null || messageText == null || retryText == null) {
            return;
        }

        // Unlike the plain fragment version, pageProgress visibility is not touched, so an overlay
        // hidden by hideProgress stays hidden.
        hasError = false;
        progressBar.setVisibility(View.VISIBLE);
        messageText.setText("");
        retryText.setText("");

    }

    public void hideProgress() {
        showProgressPage(false);
    }

    /**
     * Pull-to-refresh: posts 65533, which the handler turns into onRefreshComplete.
     */
    void refresh() {
        handler.sendEmptyMessage(65533);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        animHelper = new ViewAnimations(getActivity());
        handler = new BaseListFragmentHandler(this);

        density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

    }

    protected void initProgressView(View view) {
        pageProgress = (RelativeLayout) view.findViewById(R.id.page_progress);

        if (pageProgress == null) {
            return;
        }

        pageProgress.setOnClickListener(new BaseListFragmentClickListener(this));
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

            // Same sequence as the plain fragment: overlay transparent at once, handler message
            // after 200 ms.
            pageProgress.setAlpha(0.0f);

            handler.sendEmptyMessageDelayed(65534,
                    200L);

        } else {
            hideProgressView();
        }


    }

    public void startLoadingMore() {
        loadingMore = true;
    }

    protected void initSwipeRefresh(View view) {
        swipeRefresh = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayout);
        // BaseListFragmentRefreshListener receives the swipe gesture.
        swipeRefresh.setOnRefreshListener(new BaseListFragmentRefreshListener(this));

        Resources res = getResources();

        // The two color resources become the refresh spinner's colors, used in the order given.
        swipeRefresh.setColorSchemeColors(
                res.getColor(R.color.main_color),
                res.getColor(R.color.text_color_green));
    }

    public void showComingSoon(String text) {
        // Goes through showError first so hasError is set and the spinner hidden, then overwrites
        // both texts and makes the overlay unclickable so a tap cannot trigger a retry.
        showError(text);
        messageText.setText("敬请期待");
        retryText.setText("暂未开通");
        pageProgress.setClickable(false);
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
