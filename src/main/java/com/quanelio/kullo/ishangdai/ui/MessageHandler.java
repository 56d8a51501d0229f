/*
 * Routes message-list replies to MessageActivity while it is still reachable. Code 40977 hands the
 * raw list to onMessagesLoaded, 40978 hands a String to onLoadFailed, and 40960 shows a fixed
 * network error text. A wrong object type in msg.obj throws at the cast.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MessageHandler extends Handler {

    WeakReference<MessageActivity> activityRef;

    public MessageHandler(MessageActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void handleMessage(Message msg) {
        MessageActivity activity = activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 40960:
                    activity.showError("网络出错了");
                    break;
                case 40977:
                    activity.onMessagesLoaded((ArrayList) msg.obj);
                    break;
                case 40978:
                    activity.onLoadFailed((String) msg.obj);
                    break;
            }
        }
    }
}
