/*
 * Calls showVersion on MoreActivity for message code 0 if the activity is still reachable; every
 * other code is ignored. When code 0 is posted from another thread, that call moves onto this
 * handler's thread.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MoreHandler extends Handler {

    WeakReference<MoreActivity> activityRef;

    public MoreHandler(MoreActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        MoreActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 0:
                    activity.showVersion();
                    break;
            }
        }
    }
}
