/*
 * Each click reaches through to fragment.listener rather than a stored copy, so that field must
 * already be set when the platform entry is tapped.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainPlatformInfoClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainPlatformInfoClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the host, which opens the platform data.
        fragment.listener.onHomePlatformInfoClick();
    }
}
