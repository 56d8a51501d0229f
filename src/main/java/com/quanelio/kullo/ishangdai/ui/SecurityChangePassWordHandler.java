/*
 * Main-thread handler that passes password-change success or failure strings to
 * SecurityChangePassWordActivity, doing nothing when the weakly held activity is gone or the code
 * is not one of its two.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SecurityChangePassWordHandler extends Handler {

WeakReference<SecurityChangePassWordActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	SecurityChangePassWordActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 41063:
			activity.onChangeSucceeded((String)msg.obj);
			break;
		case 41064:
			activity.onChangeFailed((String)msg.obj);
		}
	}
}

public SecurityChangePassWordHandler(SecurityChangePassWordActivity activity) {
	super();
	activityRef = new WeakReference<SecurityChangePassWordActivity>(activity);
}

}
