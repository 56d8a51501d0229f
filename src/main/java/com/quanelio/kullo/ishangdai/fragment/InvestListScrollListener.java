/*
 * Drives page-by-page loading for FragmentMainInvestList. onScroll keeps the position just past
 * the last visible row. When the list settles at its end, the listener calls loadNextPage, or
 * shows the list-end text while loadingMore is set.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.widget.AbsListView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;

/**
 * 分页加载列表数据的滚动监听器.
 */
class InvestListScrollListener implements AbsListView.OnScrollListener
{
    /**
     * Set to firstVisibleItem plus visibleItemCount: 0 and 12 gives 12, which matches a 12-item
     * list and so counts as the end.
     */
    private int lastVisibleItem;
    final FragmentMainInvestList list;

    InvestListScrollListener(FragmentMainInvestList list)
    {
        this.list = list;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
        // 记录最后展示的项
        lastVisibleItem = firstVisibleItem + visibleItemCount;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // 当前最后的项等于所有项的数量, 则表示滚动到了列表的末尾,
        // 当前不在加载中的状态, 就开始走分页加载
        if (lastVisibleItem == list.itemViews.size() &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        {
            // loadingMore belongs to the fragment and is only read here; it decides which of the
            // two toasts appears.
            if (!list.loadingMore)
            {
                // Runs again on every idle stop at the end that finds loadingMore clear.
                list.loadNextPage();
                Toast.makeText(list.getActivity(), "加载中", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(list.getActivity(), list.context.getString(R.string.toast_text_list_end), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
