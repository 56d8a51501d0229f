/*
 * Main-thread handler that shows account data on UserAccountPropertyInfoActivity: an Account
 * object on success, the string payload as a toast on failure, and a fixed error text on the
 * network error code.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.Account;

import java.lang.ref.WeakReference;

class UserAccountPropertyInfoHandler extends Handler {

WeakReference<UserAccountPropertyInfoActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	// A collected activity means the message is dropped.
	UserAccountPropertyInfoActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 40960:
			activity.showError("\u7f51\u7edc\u51fa\u9519\u4e86");
			break;
		case 41029:
			activity.onAccountLoaded((Account)msg.obj);
			break;
		case 41030:
			activity.showToast((String)msg.obj);
			break;
		}
	}
}

public UserAccountPropertyInfoHandler(UserAccountPropertyInfoActivity activity) {
	super();
	activityRef = new WeakReference<UserAccountPropertyInfoActivity>(activity);
}

}
