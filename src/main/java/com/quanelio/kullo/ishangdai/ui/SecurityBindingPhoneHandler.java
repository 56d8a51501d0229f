/*
 * Main-thread receiver for the countdown thread's ticks and for phone-binding results: each tick
 * value goes to updateCountdown, the done message passes -1, and binding outcomes arrive as
 * strings.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SecurityBindingPhoneHandler extends Handler {

WeakReference<SecurityBindingPhoneActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	SecurityBindingPhoneActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 8194:
			// -1 marks the end of the countdown, after the tick that carried 0.
			activity.updateCountdown(-1);
			break;
		case 8193:
			activity.updateCountdown(msg.arg1);
			break;
		case 41061:
			activity.onBindingSucceeded((String)msg.obj);
			break;
		case 41062:
			activity.onBindingFailed((String)msg.obj);
			break;
		}
	}
}

public SecurityBindingPhoneHandler(SecurityBindingPhoneActivity activity) {
	super();
	activityRef = new WeakReference<SecurityBindingPhoneActivity>(activity);
}

}
