/*
 * Click adapter that reads fragment.listener at click time, not at construction, so the fragment's
 * listener must be set before the button is tapped.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class InvestNowClickListener implements View.OnClickListener {

    final FragmentProjectDetailsIndexNew fragment;

    InvestNowClickListener(FragmentProjectDetailsIndexNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The invest-now click is forwarded to the fragment's listener.
        fragment.listener.onInvestNowClick();
    }
}
