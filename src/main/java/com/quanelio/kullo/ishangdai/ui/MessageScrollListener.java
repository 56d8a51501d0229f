/*
 * Asks MessageActivity for the next page when the list stops scrolling with its last row in view.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {

    final MessageActivity activity;
    /**
     * One past the last visible row, as of the latest onScroll; it starts at 0.
     */
    private int lastVisibleEnd;

    MessageScrollListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view,
                                     final int scrollState) {
        // Compares against messageViews.size(), not totalItemCount. For example, first 10 plus
        // visible 5 gives 15, so with 15 views an idle stop loads. With no views and no onScroll
        // yet, 0 equals 0 and it loads too.
        if (lastVisibleEnd == activity.messageViews.size()
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.loadNextPage();
        }
    }
}
