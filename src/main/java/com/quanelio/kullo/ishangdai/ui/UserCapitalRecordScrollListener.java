/*
 * Scroll listener that requests the next page from UserCapitalRecord when scrolling stops with the
 * final loaded row in view and isLoading is false, showing a literal toast; while loading it shows
 * the list-end string instead.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.widget.AbsListView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;

class UserCapitalRecordScrollListener implements AbsListView.OnScrollListener {

final UserCapitalRecord record;

private int lastVisibleIndex;

UserCapitalRecordScrollListener(UserCapitalRecord record) {
	this.record = record;
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
	// Sum of first visible position and visible count; it equals itemViews.size() only when the
	// last row is on screen, for example 12 + 8 = 20 for 20 rows.
	lastVisibleIndex = firstVisibleItem + visibleItemCount;
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (lastVisibleIndex == record.itemViews.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		if(!record.isLoading) {
			record.requestNextPage();
			Toast.makeText(record, "加载中",Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(record, record.getString(R.string.toast_text_list_end),Toast.LENGTH_SHORT).show();
		}

	}
}

}
