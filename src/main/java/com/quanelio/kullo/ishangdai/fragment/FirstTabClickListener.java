/*
 * Switches the invest screen to tab 0 when clicked, passing false as the second argument of
 * setTabState.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

/**
 * 第一个 Tab 的点击处理器, 切换到第一个页面
 */
class FirstTabClickListener implements View.OnClickListener
{
    final FragmentMainInvest invest;

    FirstTabClickListener(FragmentMainInvest invest)
    {
        this.invest = invest;
    }

    @Override
    public void onClick(View v)
    {
        invest.setTabState(0, false);
    }

}
