/*
 * Holds the view weakly so queued redraws never keep a discarded CrProgressView alive; every
 * message, whatever its what, causes one invalidate.
 */
package com.quanelio.kullo.ishangdai.cusview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 动画线程每走一步发送消息，在主线程重绘CrProgressView
 */
class ProgressHandler extends Handler {

    WeakReference<CrProgressView> viewRef;

    public ProgressHandler(CrProgressView view) {
        viewRef = new WeakReference<>(view);
    }

    public void handleMessage(Message msg) {
        CrProgressView view = viewRef.get();
        if (view != null) {
            view.invalidate();
        }
    }
}
