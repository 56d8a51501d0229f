package com.quanelio.kullo.ishangdai.fragment;

import android.support.v4.widget.bp;

class MainSwipeRefreshListener implements bp {

    final FragmentMainIndexNew4 fragment;

    MainSwipeRefreshListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
        // The refresh gesture only calls stopRefresh; no load is started here.
        fragment.stopRefresh();
    }
}
