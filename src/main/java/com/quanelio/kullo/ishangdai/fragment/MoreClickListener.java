package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

/**
 * Holds a strong reference to the fragment. Clicks run no code.
 */
class MoreClickListener implements View.OnClickListener{

    final FragmentMainMore more;
    
    MoreClickListener(FragmentMainMore more){
	this.more = more;
    }
    
    @Override
    public void onClick(View v) {
    }

}
