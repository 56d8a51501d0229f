/*
 * Switches the invest screen to tab 1 when clicked, passing false to setTabState as the first
 * tab's listener does.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

/**
 * 第二个 Tab 的点击处理器, 切换到第二个页面
 */
class SecondTabClickListener implements View.OnClickListener
{
    final FragmentMainInvest invest;

    SecondTabClickListener(FragmentMainInvest invest)
    {
        this.invest = invest;
    }

    @Override
    public void onClick(View v)
    {
        invest.setTabState(1, false);
    }

}
