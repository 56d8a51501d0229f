/*
 * Loads the next page of messages when the list comes to rest with its last row shown and no load
 * already running, then shows a short toast.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.widget.AbsListView;
import android.widget.Toast;

class MessageListScrollListener implements AbsListView.OnScrollListener {

    final FragmentProjectDetailsMessage fragment;
    private int lastVisibleIndex;

    MessageListScrollListener(FragmentProjectDetailsMessage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the index just past the last visible row, so it equals messageViews.size() only
        // when the final item is on screen; for example, rows 10 to 19 of 20 give 20.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //如果是自动加载,可以在这里放置异步加载数据的代码
        if (lastVisibleIndex == fragment.messageViews.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !fragment.loadingMore) {
            fragment.loadNextPage();
            Toast.makeText(fragment.getActivity(), "加载中", Toast.LENGTH_SHORT).show();
        }
    }
}
