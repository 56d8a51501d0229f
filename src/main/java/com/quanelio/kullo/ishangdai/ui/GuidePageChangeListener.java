/*
 * Page change listener for the guide pager. Its two overrides only call the superclass, where
 * SimpleOnPageChangeListener's methods are empty, so selecting or scrolling a page triggers
 * nothing here.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
