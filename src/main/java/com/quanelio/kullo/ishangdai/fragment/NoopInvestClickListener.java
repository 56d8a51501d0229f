/*
 * A click listener whose onClick does nothing, so a view given this listener takes clicks with no
 * effect.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

/**
 * 什么都不干的 OnClickListener
 */
class NoopInvestClickListener implements View.OnClickListener
{
    final FragmentMainInvest invest;

    NoopInvestClickListener(FragmentMainInvest invest)
    {
        this.invest = invest;
    }

    @Override
    public void onClick(View v)
    {
        // Noop
    }

}
