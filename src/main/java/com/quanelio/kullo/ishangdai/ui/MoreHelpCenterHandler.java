/*
 * Main-thread handler that routes result messages by their what code to a MoreHelpCenterActivity:
 * a fixed error text, a loaded list of HelpMessage items, or the signal that no more data exists.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.HelpMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MoreHelpCenterHandler extends Handler {

WeakReference<MoreHelpCenterActivity> activityRef;

@SuppressWarnings("unchecked")
@Override
public void handleMessage(Message msg) {
	// The activity is held weakly, so once it has been collected any message still in the queue is
	// dropped without effect.
	MoreHelpCenterActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 40960:
			activity.showError("\u7f51\u7edc\u51fa\u9519\u4e86");
			break;
		case 41001:
			activity.onHelpMessagesLoaded((ArrayList<HelpMessage>)msg.obj);
			break;
		case 41008:
			activity.markNoMoreData();
			break;
		}
	}
}

public MoreHelpCenterHandler(MoreHelpCenterActivity activity) {
	super();
	activityRef = new WeakReference<MoreHelpCenterActivity>(activity);
}

}
