package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.cusview.PagerListener;

class MainScrollListener implements PagerListener {

    final FragmentMainIndexNew4 fragment;

    MainScrollListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(float arg0) {
        // bannerLayout may still be null, so it is checked before use.
        if (fragment.bannerLayout != null) {
            fragment.bannerLayout.stopAutoScroll();
        }
    }

    @Override
    public void onPageSelected(int invest) {
        if (fragment.bannerLayout != null) {
            fragment.bannerLayout.startAutoScroll();
        }
        // Reselecting the current page does nothing; a new page animates the button and updates
        // the progress.
        if (invest != fragment.currentPage) {
            // select another one
            fragment.currentPage = invest;
            fragment.animHelper2.scale(fragment.checkButton, 0, 200, 0.2f, 1,
                    10).start();
            fragment.updateProgress(invest);
        }
    }


}
