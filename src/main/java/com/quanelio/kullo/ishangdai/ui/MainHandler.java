/*
 * Passes user updates to MainActivity on the handler's thread: 41013 carries a User in msg.obj for
 * onUserUpdated, and 41014 resets the mine fragment. The weak reference lets the activity be
 * collected while messages are still queued.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.User;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {

    WeakReference<MainActivity> activityRef;

    public MainHandler(MainActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        MainActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 41013:
                    activity.onUserUpdated((User) msg.obj);
                    break;
                case 41014:
                    activity.resetMineFragment();
                    break;
            }
        }
    }
}
