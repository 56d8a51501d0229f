/*
 * Routes borrower-info results to the borrower fragment, which it holds weakly so a queued message
 * cannot keep a closed fragment alive. Message 40960 shows a fixed network-error text, and 40993
 * shows the Borrower in obj.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.Borrower;

import java.lang.ref.WeakReference;

class BorrowerInfoHandler extends Handler {

	WeakReference<FragmentProjectDetailsBorrowerInfoNew> fragmentRef;

	public BorrowerInfoHandler(FragmentProjectDetailsBorrowerInfoNew fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		FragmentProjectDetailsBorrowerInfoNew fragment = fragmentRef.get();
		if(fragment == null)
			return;
		switch (msg.what) {
		case 40960:
            fragment.showError("网络出错了");
			break;
		case 40993:
			fragment.showBorrower((Borrower)msg.obj);
			break;
		}
	}

}
