/*
 * Main-thread handler that passes a logged-in User object or a failure message to
 * UserLoginActivity, skipping delivery once the weakly held activity has been collected.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.User;

import java.lang.ref.WeakReference;

class UserLoginHandler extends Handler {

WeakReference<UserLoginActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	UserLoginActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 41013:
			activity.onLoginSuccess((User)msg.obj);
			break;
		case 41014:
			activity.onLoginFailed((String)msg.obj);
			break;
		}
	}
}

public UserLoginHandler(UserLoginActivity activity) {
	super();
	activityRef = new WeakReference<UserLoginActivity>(activity);
}

}
