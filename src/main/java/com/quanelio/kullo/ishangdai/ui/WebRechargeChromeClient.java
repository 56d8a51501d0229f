package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps progressBar visible and updated. When progress reaches exactly 100, it calls
 * sendDelayedMessage once per such callback.
 */
class WebRechargeChromeClient extends WebChromeClient {

    final WebRechargeActivity activity;

    WebRechargeChromeClient(WebRechargeActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.sendDelayedMessage();
        }
    }
}
