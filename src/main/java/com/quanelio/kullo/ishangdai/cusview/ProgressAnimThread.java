/*
 * Runs off the main thread but changes CrProgressView's fields directly, and asks view.handler to
 * redraw because only the main thread may invalidate a view.
 */
package com.quanelio.kullo.ishangdai.cusview;

/**
 * Moves progressValue one percent every 10 ms toward progress, which may change while it runs,
 * and has the view redrawn after each step. Without animation the value is set at once.
 */
class ProgressAnimThread extends Thread {

    final CrProgressView view;

    ProgressAnimThread(CrProgressView view) {
        this.view = view;
        // 在启动线程前置位，避免重复启动
        view.animating = true;
    }

    @Override
    public void run() {
        if (view.animEnabled) {
            while (view.progressValue != view.progress) {
                float diff = view.progress - view.progressValue;
                // Snapping the last step lets the exact float comparison in the loop succeed:
                // progress 37.5 from 35 goes to 36, then 37, then 37.5, and the loop stops.
                if (Math.abs(diff) <= 1f) {
                    view.progressValue = view.progress;
                } else {
                    view.progressValue += diff > 0 ? 1f : -1f;
                }
                view.handler.sendEmptyMessage(0);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt stops the steps early; animating is still cleared below.
                    break;
                }
            }
        } else {
            view.progressValue = view.progress;
            view.handler.sendEmptyMessage(0);
        }
        view.animating = false;
    }
}
