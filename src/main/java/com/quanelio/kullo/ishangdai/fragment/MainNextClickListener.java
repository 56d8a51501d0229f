/*
 * Next button: unless the current page is the last project, it posts message 1 with the next page
 * index, and the handler scrolls there.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainNextClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainNextClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        if (fragment.currentPage != (fragment.projects.size() - 1))
            fragment.handler.sendMessage(fragment.handler.obtainMessage(1, fragment.currentPage + 1,
                    fragment.currentPage + 1));

    }
}
