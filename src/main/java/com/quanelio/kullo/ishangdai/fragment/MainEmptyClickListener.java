/*
 * Click listener whose onClick does nothing beyond holding the home fragment.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MainEmptyClickListener implements View.OnClickListener {

    final FragmentMainIndexNew4 fragment;

    MainEmptyClickListener(FragmentMainIndexNew4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }

}
