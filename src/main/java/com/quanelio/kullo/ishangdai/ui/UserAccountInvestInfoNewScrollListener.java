/*
 * Scroll listener that, when scrolling settles with the last loaded row visible, either starts the
 * activity's next-page load and shows a literal toast or, while isLoading is set, shows the
 * list-end string resource.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.widget.AbsListView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;

class UserAccountInvestInfoNewScrollListener implements AbsListView.OnScrollListener {

final UserAccountInvestInfoNew activity;

private int lastVisibleIndex;

UserAccountInvestInfoNewScrollListener(UserAccountInvestInfoNew activity) {
	this.activity = activity;
}

@Override
public void onScroll(AbsListView view, int firstVisibleItem,
		int visibleItemCount, int totalItemCount) {
	// One past the last visible row, later compared with itemViews.size(): with 20 rows, rows 15
	// to 19 on screen give 15 + 5 = 20.
	lastVisibleIndex = firstVisibleItem + visibleItemCount;
}

@Override
public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (lastVisibleIndex == activity.itemViews.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
		if(!activity.isLoading) {
			activity.loadNextPage();
			Toast.makeText(activity, "加载中",Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, activity.getString(R.string.toast_text_list_end),Toast.LENGTH_SHORT).show();
		}

	}
}

}
