/*
 * Background ticker for the register screen. It sends one 8193 message a second to the activity's
 * handler, with the remaining seconds in both arg1 and arg2, then sends 8194.
 */
package com.quanelio.kullo.ishangdai.ui;

class RegisterCountdownThread extends Thread {

    final UserRegisterActivity activity;
    final int seconds;

    RegisterCountdownThread(UserRegisterActivity activity, int seconds) {
        super();
        this.activity = activity;
        this.seconds = seconds;
    }

    public void run() {
        super.run();
        try {
            // Runs seconds+1 times: seconds 0 sends one tick and then 8194 a second later, while a
            // negative value sends 8194 at once.
            for (int i = seconds; i > -1; i--) {
                // Stops at once, without sending 8194, when countdownStopped is true. An interrupt
                // also ends it without 8194.
                if (activity.countdownStopped) {
                    return;
                }
                activity.handler.obtainMessage(8193, i, i).sendToTarget();
                sleep(1000);
            }
            activity.handler.obtainMessage(8194).sendToTarget();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
