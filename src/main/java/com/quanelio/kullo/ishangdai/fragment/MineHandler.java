/*
 * Routes results for FragmentMainMine by msg.what: a fixed network error text, an Account to
 * display, or either of two codes that both lead to onNotLoggedIn. Messages that arrive after the
 * weakly held fragment is collected are ignored.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.Account;

import java.lang.ref.WeakReference;

class MineHandler extends Handler {

    WeakReference<FragmentMainMine> mineRef;

    public MineHandler(FragmentMainMine fragment) {
	super();

	this.mineRef = new WeakReference<FragmentMainMine>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
	FragmentMainMine mine = mineRef.get();
	if (mine == null)
	    return;
	switch (msg.what) {
	case 40960:

	    mine.showError("网络出错了");
	    break;

	case 41029:

	    mine.showAccount((Account) msg.obj);
	    break;

	case 41030:

	    mine.onNotLoggedIn();
	    break;

	case 41089:

	    mine.onNotLoggedIn();
	    break;

	default:
	    break;

	}

    }

}
