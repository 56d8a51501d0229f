/*
 * Main-thread handler for PayCastActivity that turns each result code into a callback: a fixed
 * network error text, loaded project data as ProjectT, and string payloads for session expiry,
 * invest and change success or failure, and payment errors. Codes not listed are ignored.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.ProjectT;

import java.lang.ref.WeakReference;

class PayCastHandler extends Handler {

WeakReference<PayCastActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	// Weak reference: after the activity has been collected, queued results are dropped.
	PayCastActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 40960:
			activity.onRequestFailed("\u7f51\u7edc\u51fa\u9519\u4e86");
			break;
		case 41033:
			activity.onProjectInfoLoaded((ProjectT)msg.obj);
			break;
		case 41040:
			activity.onSessionExpired((String)msg.obj);
			break;
		case 41041:
			activity.onInvestSucceeded((String)msg.obj);
			break;
		case 41042:
			activity.onInvestFailed((String)msg.obj);
			break;
		case 41043:
			activity.onChangeSucceeded((String)msg.obj);
			break;
		case 41044:
			activity.onChangeFailed((String)msg.obj);
			break;
		case 41089:
			activity.onPaymentError((String)msg.obj);
			break;
		}
	}
}

public PayCastHandler(PayCastActivity activity) {
	super();
	activityRef = new WeakReference<PayCastActivity>(activity);
}

}
