/*
 * Holds the fragment rather than its listener, so each click uses whatever listener the fragment
 * has at that moment.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainMoreClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainMoreClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Forwards the click to the host, which opens the More screen.
        fragment.listener.onHomeMoreClick();
    }
}
