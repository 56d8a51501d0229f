/*
 * Main-thread handler that hands a page of investment records, as a raw ArrayList, or an error
 * string to UserAccountInvestInfoNew; the weakly held activity stops receiving once collected.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class UserAccountInvestInfoNewHandler extends Handler {

WeakReference<UserAccountInvestInfoNew> activityRef;

@SuppressWarnings("unchecked")
@Override
public void handleMessage(Message msg) {
	UserAccountInvestInfoNew activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 41045:
			activity.onRecordsReceived((ArrayList)msg.obj);
			break;
		case 41046:
			activity.onLoadError((String)msg.obj);
			break;
		}
	}
}

public UserAccountInvestInfoNewHandler(UserAccountInvestInfoNew activity) {
	super();
	this.activityRef = new WeakReference<UserAccountInvestInfoNew>(activity);
}

}
