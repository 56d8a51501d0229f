/*
 * Selection reports a whole page; scrolling reports a float position that can fall between pages.
 */
package com.quanelio.kullo.ishangdai.cusview;

/**
 * ProjectScrollPagerView的滑动监听
 */
public interface PagerListener {

    void onPageSelected(int page);

    void onPageScrolled(float page);
}
