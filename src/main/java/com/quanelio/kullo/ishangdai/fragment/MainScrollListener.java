/*
 * Pauses banner auto-scroll while the project pager scrolls and resumes it when a page is
 * selected. A change of page also updates currentPage, scales the check button up from 0.2 and
 * refreshes the progress for that page.
 */
package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.cusview.PagerListener;

class MainScrollListener implements PagerListener {

    final FragmentMainIndexNew4 fragment;

    MainScrollListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(float page) {
        // bannerLayout may be null, so both calls check it first.
        if (fragment.bannerLayout != null) {
            fragment.bannerLayout.stopAutoScroll();
        }
    }

    @Override
    public void onPageSelected(int page) {
        if (fragment.bannerLayout != null) {
            fragment.bannerLayout.startAutoScroll();
        }
        if (page != fragment.currentPage) {
            // select another one
            fragment.currentPage = page;
            fragment.animHelper2.scale(fragment.checkButton, 0, 200, 0.2f, 1,
                    10).start();
            fragment.updateProgress(page);
        }
    }


}
