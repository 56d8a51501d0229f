/*
 * Keeps navigation inside the WebView of a WebPayCastActivity, logs each loaded resource, and
 * tells the activity when a page fails to load.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanelio.kullo.ishangdai.util.AppUtils;

class WebPayViewClient extends WebViewClient {

    final WebPayCastActivity activity;

    WebPayViewClient(WebPayCastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        AppUtils.log("demo", "url--> " + url);
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The super call runs first, then the activity is told through its delayed message.
        activity.sendDelayedMessage();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for every URL keeps the system from handling any link: other URLs are
        // reloaded here, and those containing "tel:" are dropped.
        if (!url.contains("tel:")) {
            view.loadUrl(url);
        }
        return true;
    }
}
