/*
 * Main-thread handler that feeds RightChangeActivity from background results: account and credit
 * data objects, an account load failure, a user reset, payment success or failure strings, and a
 * fixed network error text; codes not listed are ignored.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.bean.ProjectCredit;

import java.lang.ref.WeakReference;

class RightChangeHandler extends Handler {

WeakReference<RightChangeActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	// The weak reference lets the activity be collected while messages are pending; those messages
	// then do nothing.
	RightChangeActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 40960:
			activity.showError("\u7f51\u7edc\u51fa\u9519\u4e86");
			break;
		case 41029:
			activity.showAccount((Account)msg.obj);
			break;
		case 41030:
			activity.onAccountLoadFailed();
			break;
		case 41089:
			activity.resetUser();
			break;
		case 41043:
			activity.onPaySucceeded((String)msg.obj);
			break;
		case 41044:
			activity.onPayFailed((String)msg.obj);
			break;
		case 40983:
			activity.showCredit((ProjectCredit)msg.obj);
			break;
		}
	}
}

public RightChangeHandler(RightChangeActivity activity) {
	super();
	activityRef = new WeakReference<RightChangeActivity>(activity);
}

}
