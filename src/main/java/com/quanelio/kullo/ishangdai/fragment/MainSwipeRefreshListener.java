package com.quanelio.kullo.ishangdai.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class MainSwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final FragmentMainIndexNew4 fragment;

    MainSwipeRefreshListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The refresh gesture calls stopRefresh, which also fetches the projects again.
        fragment.stopRefresh();
    }
}
