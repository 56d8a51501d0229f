/*
 * Mirrors the pay page's load progress into the activity's progressBar and makes the bar visible
 * on every update. Each callback at exactly 100 calls sendDelayedMessage, so repeated reports of
 * 100 call it repeatedly.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebPayChromeClient extends WebChromeClient {

    final WebPayCastActivity activity;

    WebPayChromeClient(WebPayCastActivity activity) {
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
