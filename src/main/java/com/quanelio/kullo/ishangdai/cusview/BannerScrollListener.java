/*
 * One-method callback receiving the page index after a swipe comes to rest.
 */
package com.quanelio.kullo.ishangdai.cusview;

/**
 * Banner滑动停止后回调当前页
 */
public interface BannerScrollListener {

    void onPageSelected(int page);
}
