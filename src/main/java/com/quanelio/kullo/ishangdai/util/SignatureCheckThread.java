/*
 * Runs the APK signature check on its own thread and posts message 65294 to the handler, with 101
 * in both arguments when it passes, otherwise 0.
 */
package com.quanelio.kullo.ishangdai.util;

import android.os.Handler;
import android.os.Message;

final class SignatureCheckThread extends Thread {


    final Handler handler;

    SignatureCheckThread(Handler handler) {


        super();
        this.handler = handler;
    }


    @Override
    public void run() {
        super.run();

        boolean result = AppUtils.isSignatureTampered();

        int code = result ? 0 : 101;
        int reserved = result ? 0 : 101;

        Message msg = handler.obtainMessage(65294, code, reserved);

        msg.sendToTarget();

    }
}
