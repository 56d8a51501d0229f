/*
 * Hands loader results to FragmentMainInvestList, switching on msg.what. One code shows a fixed
 * network error text, one calls startLoadingMore and then shows the string in msg.obj, and one
 * passes the loaded project list to onProjectsLoaded.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class InvestListHandler extends Handler {

    WeakReference<FragmentMainInvestList> listRef;

    public InvestListHandler(FragmentMainInvestList fragment) {
	super();

	this.listRef = new WeakReference<FragmentMainInvestList>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
	// The fragment is held weakly, so once it has been collected any message is dropped.
	FragmentMainInvestList list = listRef.get();
	if (list == null)
	    return;
	switch (msg.what) {
	case 40960:

	    list.showError("网络出错了");
	    break;

	case 40980:
	    list.startLoadingMore();
	    if (msg.arg1 == 101) {
		AppUtils.log("demo", "(String) msg.obj--> " + msg.obj);
	    }

	    list.showError((String) msg.obj);
	    break;

	case 40979:
	    list.onProjectsLoaded((ArrayList) msg.obj);
	    break;

	default:
	    break;

	}

    }

}
