/*
 * Drives paging of the bid record list. onScroll records the index just past the last visible row.
 * When scrolling stops with that index equal to the fragment's layouts size, onScrollStateChanged
 * either calls loadNextPage and shows the loading toast, or, while loadingMore is true, shows only
 * the list-end toast.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;

class BidRecordScrollListener implements AbsListView.OnScrollListener {

    final FragmentProjectDetailsBidRecord fragment;

    BidRecordScrollListener(FragmentProjectDetailsBidRecord fragment) {
	this.fragment = fragment;
    }

    private int lastVisibleItem;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {
	// Example: a first visible index of 10 plus 5 visible rows gives 15, which equals the size of
	// a 15-entry layouts list.
	lastVisibleItem = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
	if (lastVisibleItem == fragment.layouts.size()
		&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
	    if (!fragment.loadingMore){
		fragment.loadNextPage();
	    Toast.makeText(
		    fragment.getActivity(),
		    fragment.getString(R.string.toast_text_list_loding),
		    Toast.LENGTH_SHORT).show();
	}else{
	    Toast.makeText(
		    fragment.getActivity(),
		    fragment.getString(R.string.toast_text_list_end),
		    Toast.LENGTH_SHORT).show();
	}
	}
    }

}
