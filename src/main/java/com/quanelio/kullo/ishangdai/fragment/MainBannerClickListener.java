package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.cusview.BannerClickListener;

class MainBannerClickListener implements BannerClickListener {

    final FragmentMainIndexNew4 fragment;

    MainBannerClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(int arg) {
        // Clicks with an index past the loaded banners are ignored.
        if (fragment.banners.size() > arg)
            fragment.listener.onHomeBannerClick(fragment.banners.get(arg).getTitle(),
                    fragment.banners.get(arg).getUrl());
    }
}
