/*
 * Carries countdown ticks and register replies to UserRegisterActivity on the handler's own
 * thread. It reaches the activity through a weak reference and drops messages once the activity is
 * collected.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class UserRegisterHandler extends Handler {

    WeakReference<UserRegisterActivity> activityRef;

    public UserRegisterHandler(UserRegisterActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        UserRegisterActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 8193:
                    activity.onCountdownTick(msg.arg1);
                    break;
                // 8194 calls onCountdownTick with -1, which is below any value the countdown
                // thread sends in 8193.
                case 8194:
                    activity.onCountdownTick(-1);
                    break;
                case 41011:
                    activity.onRegisterSucceeded();
                    break;
                case 41012:
                    activity.onRegisterFailed((String) msg.obj);
                    break;
                // 41015 and 41016 each pass a String from msg.obj, as 41012 does; 41011 passes
                // nothing.
                case 41015:
                    activity.onCodeSent((String) msg.obj);
                    break;
                case 41016:
                    activity.onCodeFailed((String) msg.obj);
                    break;
            }
        }
    }
}
