package com.quanelio.kullo.ishangdai.base;

import android.view.View;

class BaseFragmentClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    BaseFragmentClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks outside the error state do nothing; in it they run the fragment's retry hook.
        if (fragment.hasError) {
            fragment.onRetry();
        }
    }

}
