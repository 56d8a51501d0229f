package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainTertiaryClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainTertiaryClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the listener's tertiary action.
        fragment.listener.onHomePlatformInfoClick();
    }
}
