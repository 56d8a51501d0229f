/*
 * Background countdown for phone binding that posts one tick per second to the activity's
 * callbackHandler and a final message after the last tick.
 */
package com.quanelio.kullo.ishangdai.ui;

class SecurityBindingPhoneCountdownThread extends Thread {

final SecurityBindingPhoneActivity activity;

final int seconds;

SecurityBindingPhoneCountdownThread(SecurityBindingPhoneActivity activity,
		int seconds) {
	super();
	this.activity = activity;
	this.seconds = seconds;
}

@Override
public void run() {
	super.run();
	try {
		// Counts down to 0 inclusive: 60 yields 61 ticks carrying 60 to 0 in arg1 and arg2, then
		// the done message; a destroyed activity or an interrupt ends it without the done message.
		for (int i = seconds; i > -1; i--) {
			if (activity.destroyed) return;
			activity.callbackHandler.obtainMessage(8193, 
					i, i).sendToTarget();
			sleep(1000);
		}
		activity.callbackHandler.obtainMessage(
				8194).sendToTarget();
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
}

}
