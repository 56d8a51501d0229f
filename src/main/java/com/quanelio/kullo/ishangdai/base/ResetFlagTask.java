/*
 * TimerTask that, when its timer fires, sets the static BaseActivity.exitPrompted flag back to
 * false.
 */
package com.quanelio.kullo.ishangdai.base;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {
    final BaseActivity activity;

    ResetFlagTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseActivity.exitPrompted = false;
    }
}
