package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class IndexRefreshClickListener implements View.OnClickListener {

    final FragmentProjectDetailsIndexNew fragment;

    IndexRefreshClickListener(FragmentProjectDetailsIndexNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The refresh click is forwarded as a cancel to the fragment's listener.
        fragment.listener.onInvestNowClick();
    }
}
