/*
 * Main-thread handler that delivers platform info results to PlatformInfoActivity: a fixed error
 * text for the network failure code, a CTDate object on success, or a message string on failure.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.CTDate;

import java.lang.ref.WeakReference;

class PlatformInfoHandler extends Handler {

WeakReference<PlatformInfoActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	// Nothing runs once the weakly held activity has been collected.
	PlatformInfoActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 40960:
			activity.showError("\u7f51\u7edc\u51fa\u9519\u4e86");
			break;
		case 41106:
			activity.onInfoLoaded((CTDate)msg.obj);
			break;
		case 41107:
			activity.onInfoError((String)msg.obj);
			break;
		}
	}
}

public PlatformInfoHandler(PlatformInfoActivity activity) {
	super();
	activityRef = new WeakReference<PlatformInfoActivity>(activity);
}

}
