/*
 * Main-thread handler that forwards pay-password modification results, each a string in msg.obj,
 * to the success or failure callback of SecurityModifiPayWordActivity; other codes and a collected
 * activity are ignored.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SecurityModifiPayWordHandler extends Handler {

WeakReference<SecurityModifiPayWordActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	SecurityModifiPayWordActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 41073:
			activity.onModifySucceeded((String)msg.obj);
			break;
		case 41074:
			activity.onModifyFailed((String)msg.obj);
			break;
		}
	}
}

public SecurityModifiPayWordHandler(SecurityModifiPayWordActivity activity) {
	super();
	activityRef = new WeakReference<SecurityModifiPayWordActivity>(activity);
}

}
