/*
 * Passes each banner page that the scroller selects straight to the fragment's selectPoint, with
 * the page index unchanged.
 */
package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.cusview.BannerScrollListener;

class MainPageSelectedListener implements BannerScrollListener {

    final FragmentMainIndexNew4 fragment;

    MainPageSelectedListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int page) {
        fragment.selectPoint(page);
    }
}
