/*
 * Forwards countdown ticks and password-reset replies to MineFindPaswordActivity on the thread
 * that created the handler, and drops them once the activity is collected.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MineFindPasswordHandler extends Handler {

    WeakReference<MineFindPaswordActivity> activityRef;

    public MineFindPasswordHandler(MineFindPaswordActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        MineFindPaswordActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 8193:
                    activity.handleUpdateCountdown(msg.arg1);
                    break;
                case 8194:
                    // 8194 reuses handleUpdateCountdown with -1, which is below any value the
                    // countdown thread sends in 8193.
                    activity.handleUpdateCountdown(-1);
                    break;
                // 41024 shows the String from msg.obj as a toast; 41027 and 41028 carry no data.
                case 41024:
                    activity.showToast((String) msg.obj);
                    break;
                case 41027:
                    activity.onResetSuccess();
                    break;
                case 41028:
                    activity.onResetFailed();
                    break;
            }
        }
    }
}
