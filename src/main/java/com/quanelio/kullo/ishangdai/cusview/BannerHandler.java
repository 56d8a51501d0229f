/*
 * Holds BannerLayout weakly, so a queued auto-scroll message never keeps a discarded view alive;
 * once the view is collected, messages are dropped without effect.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Passes msg.what to BannerLayout: the auto-scroll token or -1 once a scroll has settled.
 */
class BannerHandler extends Handler {

    WeakReference<BannerLayout> viewRef;

    public BannerHandler(BannerLayout view) {
        viewRef = new WeakReference<>(view);
    }

    public void handleMessage(Message msg) {
        BannerLayout view = viewRef.get();
        if (view != null) {
            view.handleMessage(msg.what);
        }
    }
}
