/*
 * A click listener that keeps a final reference to the FragmentMainMineLogin it was built for.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MineLoginClickListener implements View.OnClickListener {

    final FragmentMainMineLogin login;

    MineLoginClickListener(FragmentMainMineLogin login) {
	this.login = login;
    }

    @Override
    public void onClick(View v) {
    }

}
