/*
 * A click listener that keeps a final reference to the FragmentMainMine it was built for.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

class MineClickListener implements View.OnClickListener{

    final FragmentMainMine mine;
    
    MineClickListener(FragmentMainMine mine){
	this.mine = mine;
    }
    
    @Override
    public void onClick(View v) {
    }

}
