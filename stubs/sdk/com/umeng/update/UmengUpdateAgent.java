// Stand-in for the Umeng update SDK (com.umeng.update), not the SDK itself: there is no update
// server here, so every check reports "no update" (status 1, no response) to the registered
// listener, on the main looper, as the SDK reports its result.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener updateListener;

    /**
     * The flag is ignored in this stub, while the Umeng SDK, when the flag is true, shows its own
     * update dialog on finding an update.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void update(Context context) {
        reportNoUpdate();
    }

    public static void forceUpdate(Context context) {
        reportNoUpdate();
    }

    /**
     * Never reached with a response here, since no update is ever reported; shows nothing.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }

    private static void reportNoUpdate() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(1, null);
            }
        });
    }
}
