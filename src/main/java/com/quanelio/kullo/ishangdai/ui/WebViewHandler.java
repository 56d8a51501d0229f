/*
 * Hides the progress bar of WebViewActivity when message 8195 arrives and the activity is still
 * reachable; other codes are ignored. The activity is read before the switch, but only 8195 uses
 * it.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class WebViewHandler extends Handler {

    WeakReference<WebViewActivity> activityRef;

    public WebViewHandler(WebViewActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        WebViewActivity activity = activityRef.get();
        switch (msg.what) {
            case 8195:
                if (activity != null) {
                    activity.hideProgressBar();
                }
                break;
        }
    }
}
