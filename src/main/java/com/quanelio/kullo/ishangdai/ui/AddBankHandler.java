/*
 * Passes message codes sent to the add-bank screen on to its methods. It holds the activity only
 * weakly, so a message that arrives after the activity is collected is dropped.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AddBankHandler extends Handler {

    WeakReference<AddBankActivity> activityRef;

    public AddBankHandler(AddBankActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        AddBankActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 40960:
                    activity.resetSubmitButton();
                    break;
                // Three success codes share one path and three failure codes share another. Each
                // of them needs a String or null in msg.obj, or the cast throws.
                case 41094:
                case 41096:
                case 41104:
                    activity.onSubmitSuccess((String) msg.obj);
                    break;
                case 41095:
                case 41097:
                case 41105:
                    activity.onSubmitFailure((String) msg.obj);
                    break;
            }
        }
    }
}
