/*
 * Click handler for a list fragment: while hasError is set, a click calls showLoading; otherwise
 * the click does nothing.
 */
package com.quanelio.kullo.ishangdai.base;

import android.view.View;

class BaseListFragmentClickListener implements View.OnClickListener {
    final BaseListFragment fragment;

    BaseListFragmentClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.hasError) {
            fragment.showLoading();
        }
    }

}
