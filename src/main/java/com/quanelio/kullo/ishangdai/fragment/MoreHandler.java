/*
 * Forwards messages to FragmentMainMore through a weak reference. Only what equal to 0 has an
 * effect, and it calls onVersionCheck. Every other code, or a collected fragment, is ignored.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MoreHandler extends Handler {

    WeakReference<FragmentMainMore> moreRef;

    public MoreHandler(FragmentMainMore fragment) {
	super();

	this.moreRef = new WeakReference<FragmentMainMore>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
	FragmentMainMore more = moreRef.get();
	if (more == null)
	    return;
	switch (msg.what) {

	case 0:
	    more.onVersionCheck();
	    break;

	default:
	    break;

	}

    }

}
