package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainSecondaryClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainSecondaryClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the listener's secondary action.
        fragment.listener.onHomeMoreClick();
    }
}
