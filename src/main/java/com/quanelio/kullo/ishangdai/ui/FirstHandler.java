/*
 * Forwards two codes to FirstActivity while it is still reachable: 65294 passes msg.arg1 to
 * onCheckResult, and 65295 calls navigateNext. Any other code is ignored, as is every message
 * after the activity is collected.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class FirstHandler extends Handler {

    WeakReference<FirstActivity> activityRef;

    public FirstHandler(FirstActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        FirstActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 65294:
                    activity.onCheckResult(msg.arg1);
                    break;
                case 65295:
                    activity.navigateNext();
                    break;
            }
        }
    }
}
