/*
 * Scroll listener that asks the help center activity for the next page once scrolling settles with
 * the last loaded row in view, unless the activity has set noMoreData.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.widget.AbsListView;

class MoreHelpCenterScrollListener implements AbsListView.OnScrollListener {

final MoreHelpCenterActivity activity;

private int lastVisibleIndex;

MoreHelpCenterScrollListener(MoreHelpCenterActivity activity) {
	this.activity = activity;
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
	// Stores one past the last visible position: first 10 with 5 visible gives 15, which equals a
	// list of 15 views exactly when its final row shows.
	lastVisibleIndex = firstVisibleItem + visibleItemCount;
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (lastVisibleIndex == activity.helpItemViews.size()
			&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		if (!activity.noMoreData) activity.loadNextPage();
	}
}


}
