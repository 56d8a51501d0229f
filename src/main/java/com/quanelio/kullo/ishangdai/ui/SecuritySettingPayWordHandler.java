/*
 * Main-thread handler for pay-password setup: one code shows its string as the success result, the
 * other shows its string as a toast; it holds the activity weakly and drops messages once it is
 * gone.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SecuritySettingPayWordHandler extends Handler {

WeakReference<SecuritySettingPayWordActivity> activityRef;

@Override
public void handleMessage(Message msg) {
	SecuritySettingPayWordActivity activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 41065:
			activity.showSetSucceed((String)msg.obj);
			break;
		case 41072:
			activity.showToast((String)msg.obj);
			break;
		}
	}
}

public SecuritySettingPayWordHandler(SecuritySettingPayWordActivity activity) {
	super();
	activityRef = new WeakReference<SecuritySettingPayWordActivity>(activity);
}

}
