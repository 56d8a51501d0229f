package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainPrimaryClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainPrimaryClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the listener's primary action.
        fragment.listener.onHomeMessageClick();
    }
}
