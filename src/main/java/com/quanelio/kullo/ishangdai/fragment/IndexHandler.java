/*
 * Delivers project-detail results and countdown ticks to the project index fragment, which it
 * holds weakly so that messages arriving after the fragment is gone are dropped.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.ProjectBean;

import java.lang.ref.WeakReference;

class IndexHandler extends Handler {

	WeakReference<FragmentProjectDetailsIndexNew> fragmentRef;

	public IndexHandler(FragmentProjectDetailsIndexNew fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		FragmentProjectDetailsIndexNew fragment = fragmentRef.get();
		if(fragment == null)
			return;
		// Message 40960 shows a fixed network-error text and 40992 an error string from obj.
		// Message 40985 carries a ProjectBean, and 65535 carries the Long millis left, posted by
		// CountdownThread.
		switch (msg.what) {
			case 40960:
				fragment.showError("网络出错了");
				break;
			case 65535:
				// Ticks are ignored while isHidden() is true; a value at or below zero stops the
				// countdown.
				if (!fragment.isHidden()) {
					fragment.showLimitTime((Long) msg.obj);
					if(0L >= (Long)msg.obj) {
						fragment.stopCountDown();
					}
				}
				break;
			case 40985:
				fragment.showProject((ProjectBean) msg.obj);
				break;
			case 40992:
				fragment.showError((String)msg.obj);
				break;
		}
	}

}
