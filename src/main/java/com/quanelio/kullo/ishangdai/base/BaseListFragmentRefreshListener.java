/*
 * Bridges the SwipeRefreshLayout pull gesture to the list fragment: each refresh callback simply
 * calls fragment.refresh().
 */
package com.quanelio.kullo.ishangdai.base;

import android.support.v4.widget.SwipeRefreshLayout;

class BaseListFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseListFragment fragment;

    BaseListFragmentRefreshListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }
}
