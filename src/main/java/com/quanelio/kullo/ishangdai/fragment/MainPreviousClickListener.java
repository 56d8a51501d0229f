/*
 * Previous button: unless already on page 0, it posts message 1 with the page before currentPage
 * (3 becomes 2), and the handler scrolls there.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainPreviousClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainPreviousClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentPage != 0)
            fragment.handler.sendMessage(fragment.handler.obtainMessage(1, fragment.currentPage - 1, fragment.currentPage - 1));
    }
}
