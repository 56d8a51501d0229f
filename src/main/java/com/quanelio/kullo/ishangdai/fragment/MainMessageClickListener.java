/*
 * Reads the fragment's listener only when clicked, so the listener must be assigned before any tap
 * on the message entry.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainMessageClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainMessageClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the host, which opens the notices.
        fragment.listener.onHomeMessageClick();
    }
}
