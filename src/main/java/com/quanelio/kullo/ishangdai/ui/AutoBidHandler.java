/*
 * Maps reply codes from the auto-bid requests to AutoBidActivity methods, on the thread that
 * created the handler. The activity is held weakly, and messages are also ignored once backPressed
 * is set, so replies that land while the screen is closing never reach it.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.AutoBidConfig;

import java.lang.ref.WeakReference;

class AutoBidHandler extends Handler {

    WeakReference<AutoBidActivity> activityRef;

    public AutoBidHandler(AutoBidActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        AutoBidActivity activity = activityRef.get();
        // The backPressed check drops every code after the user has left, including load results
        // and errors.
        if (activity != null && !activity.backPressed) {
            switch (msg.what) {
                // Code 40960 is taken off the queue and only calls doNothing.
                case 40960:
                    activity.doNothing();
                    break;
                // Codes 41221 to 41225 and 41232 to 41234 each pass a String from msg.obj, except
                // 41222, which must carry an AutoBidConfig or the cast throws.
                case 41221:
                    activity.onLoadConfigFailed((String) msg.obj);
                    break;
                case 41222:
                    activity.onLoadConfig((AutoBidConfig) msg.obj);
                    break;
                case 41223:
                    activity.onSaveSuccess((String) msg.obj);
                    break;
                case 41224:
                    activity.showMessage((String) msg.obj);
                    break;
                case 41225:
                    activity.onNetworkErrorOn((String) msg.obj);
                    break;
                case 41232:
                    activity.onAutoBidOff((String) msg.obj);
                    break;
                case 41233:
                    activity.onNetworkErrorOff((String) msg.obj);
                    break;
                case 41234:
                    activity.onAutoBidOn((String) msg.obj);
                    break;
            }
        }
    }
}
