/*
 * Maps three system broadcasts onto ApplicationContext's active state and ignores every other
 * action.
 */
package com.quanelio.kullo.ishangdai.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen off marks the app inactive; the user's return (screen on or unlock) resumes it, which
 * shows the gesture lock when one is stored.
 */
class ScreenReceiver extends BroadcastReceiver {
    final ApplicationContext app;

    ScreenReceiver(ApplicationContext app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            app.setAppActive(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            app.resumeAppState();
        }
    }
}
