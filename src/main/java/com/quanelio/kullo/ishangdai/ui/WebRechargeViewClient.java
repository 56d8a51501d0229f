/*
 * Web view client for the recharge screen. It logs each resource URL, answers load errors with the
 * same sendDelayedMessage call the progress client makes at 100, and decides in
 * shouldOverrideUrlLoading which navigations load in this same view.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanelio.kullo.ishangdai.util.AppUtils;

class WebRechargeViewClient extends WebViewClient {

    final WebRechargeActivity activity;

    WebRechargeViewClient(WebRechargeActivity activity) {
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
        // A failed page therefore gets the same delayed call as one that finished loading.
        activity.sendDelayedMessage();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Script and the jlcfjs bridge are on in this view, so only pages of the pay page's own host
        // load here; links to other sites are not followed.
        String host = Uri.parse(url).getHost();
        // A URL with no host, such as about:blank, is dropped, as is any URL containing tel:. The
        // host comparison with startUrl ignores case.
        if (!url.contains("tel:") && host != null && host.equalsIgnoreCase(Uri.parse(activity.startUrl).getHost())) {
            view.loadUrl(url);
        }
        // Returning true always stops the WebView's own handling, so a dropped URL goes nowhere at
        // all.
        return true;
    }
}
