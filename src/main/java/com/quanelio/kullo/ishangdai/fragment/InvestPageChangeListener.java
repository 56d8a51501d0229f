/*
 * Keeps the tab row in step with swipes. Each selected page index goes to setTabState with true,
 * whereas the tab click listeners pass false.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.support.v4.view.ViewPager;

/**
 * ViewPager 的页面监听器, 用来在切换页面时更新 Tab 的状态
 */
class InvestPageChangeListener extends ViewPager.SimpleOnPageChangeListener
{
    final FragmentMainInvest invest;

    InvestPageChangeListener(FragmentMainInvest invest)
    {
        this.invest = invest;
    }

    @Override
    public void onPageSelected(int index)
    {
        super.onPageSelected(index);

        invest.setTabState(index, true);
    }
}
