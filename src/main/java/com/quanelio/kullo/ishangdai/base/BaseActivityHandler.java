package com.quanelio.kullo.ishangdai.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BaseActivityHandler extends Handler {
    WeakReference<BaseActivity> activityRef;

    public BaseActivityHandler(BaseActivity activity) {
        // A weak reference stops queued messages from keeping a finished activity in memory.
        activityRef = new WeakReference<BaseActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity activity = activityRef.get();
        switch (msg.what) {
            // This code hides the progress page once the bar animation is done; every other code
            // is ignored.
            case 65311:
                activity.hideProgress();
                break;
            default:
                break;
        }
    }

}
