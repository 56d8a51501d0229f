/*
 * Feeds the WebView's load progress into the activity's progressBar, so that field must be set
 * before loading starts or the first callback throws.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps progressBar visible and updated. At exactly 100 it calls sendDelayedMessage.
 */
class WebViewChromeClient extends WebChromeClient {

    final WebViewActivity activity;

    WebViewChromeClient(WebViewActivity activity) {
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
