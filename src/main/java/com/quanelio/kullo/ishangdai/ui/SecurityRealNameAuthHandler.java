/*
 * Main-thread handler that forwards real-name authentication results, each a string in msg.obj, to
 * the success or failure callback of SecurityRealNameAuthActivity; other codes and a collected
 * activity are ignored.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SecurityRealNameAuthHandler extends Handler {

WeakReference<SecurityRealNameAuthActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	SecurityRealNameAuthActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 41059:
			activity.onAuthSucceeded((String)msg.obj);
			break;
		case 41060:
			activity.onAuthFailed((String)msg.obj);
			break;
		}
	}
}

public SecurityRealNameAuthHandler(SecurityRealNameAuthActivity activity) {
	super();
	activityRef = new WeakReference<SecurityRealNameAuthActivity>(activity);
}

}
