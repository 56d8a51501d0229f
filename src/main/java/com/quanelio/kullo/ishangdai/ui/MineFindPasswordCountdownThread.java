/*
 * Background ticker that posts a countdown to the handler of MineFindPaswordActivity once a
 * second.
 */
package com.quanelio.kullo.ishangdai.ui;

class MineFindPasswordCountdownThread extends Thread {

    final MineFindPaswordActivity activity;
    final int seconds;

    MineFindPasswordCountdownThread(MineFindPaswordActivity activity, int seconds) {
        super();
        this.activity = activity;
        this.seconds = seconds;
    }

    public void run() {
        super.run();
        try {
            // Counts from seconds down to 0 inclusive, so seconds 60 gives 61 ticks with arg1
            // going from 60 to 0, then 8194 after about 61 seconds.
            for (int i = seconds; i > -1; i--) {
                // When countdownStopped reads true, the thread exits with no final message.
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
