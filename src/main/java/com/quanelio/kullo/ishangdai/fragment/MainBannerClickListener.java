/*
 * Forwards a banner tap to the home listener with that banner's title and URL. Pages past the end
 * of the loaded banner list are ignored.
 */
package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.cusview.BannerClickListener;

class MainBannerClickListener implements BannerClickListener {

    final FragmentMainIndexNew4 fragment;

    MainBannerClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int page) {
        if (fragment.banners.size() > page)
            fragment.listener.onHomeBannerClick(fragment.banners.get(page).getTitle(),
                    fragment.banners.get(page).getUrl());
    }
}
