// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not the SDK itself: it keeps the
// members the app calls and records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
