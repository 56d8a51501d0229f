/*
 * Delivers bank-list replies to BankManageActivity through a weak reference. Code 41075 passes the
 * raw list in msg.obj together with msg.arg2, 41076 passes an error String together with msg.arg1,
 * and 40960 shows a fixed network error text.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BankManageHandler extends Handler {

    WeakReference<BankManageActivity> activityRef;

    public BankManageHandler(BankManageActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        BankManageActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 40960:
                    activity.showError("网络出错了");
                    break;
                case 41075:
                    activity.onBankLoaded((ArrayList) msg.obj, msg.arg2);
                    break;
                case 41076:
                    activity.onBankError((String) msg.obj, msg.arg1);
                    break;
            }
        }
    }
}
