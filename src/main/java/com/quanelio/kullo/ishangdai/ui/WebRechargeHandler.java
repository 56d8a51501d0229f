package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Only message 8195 is acted on, and only while the activity is still there. Every other code is
 * ignored.
 */
class WebRechargeHandler extends Handler {

    WeakReference<WebRechargeActivity> activityRef;

    public WebRechargeHandler(WebRechargeActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        WebRechargeActivity activity = activityRef.get();
        switch (msg.what) {
            case 8195:
                if (activity != null) {
                    activity.hideProgressBar();
                }
                break;
        }
    }
}
