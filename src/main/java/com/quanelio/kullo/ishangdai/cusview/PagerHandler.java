/*
 * Holds the pager weakly so pending messages never keep a discarded one alive; once it is
 * collected, messages are dropped. It runs on the looper of the thread that creates it.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Passes msg.what to ProjectScrollPagerView; 255 reports the settled page.
 */
class PagerHandler extends Handler {

    WeakReference<ProjectScrollPagerView> viewRef;

    public PagerHandler(ProjectScrollPagerView view) {
        viewRef = new WeakReference<>(view);
    }

    public void handleMessage(Message msg) {
        ProjectScrollPagerView view = viewRef.get();
        if (view != null) {
            view.handleMessage(msg.what);
        }
    }
}
