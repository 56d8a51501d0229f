// Stand-in for the JPush push SDK (cn.jpush.android.api), not the SDK itself: it keeps the names
// the app calls, starts no push service and connects to nothing. A push reaches the app as a
// broadcast with one of the cn.jpush.android.intent.* actions, sent to JPushReceiver.
package cn.jpush.android.api;

import android.content.Context;

public class d {

    // Keys of the extras JPushReceiver reads from a MESSAGE_RECEIVED broadcast, in the order of
    // PMBPushMessage's constructor: title, message, extras (JSON), content type, file.
    public static final String v = "cn.jpush.android.TITLE";
    public static final String t = "cn.jpush.android.MESSAGE";
    public static final String w = "cn.jpush.android.EXTRA";
    public static final String u = "cn.jpush.android.CONTENT_TYPE";
    public static final String z = "cn.jpush.android.FILE_PATH";
    public static final String q = "cn.jpush.android.MSG_ID";

    // Listed by JPushReceiver in an array it never reads.
    public static final String o = "cn.jpush.android.KEY_O";
    public static final String s = "cn.jpush.android.KEY_S";
    public static final String B = "cn.jpush.android.KEY_B";
    public static final String C = "cn.jpush.android.KEY_C";
    public static final String x = "cn.jpush.android.KEY_X";

    /**
     * Start-up initialisation: nothing to start here.
     */
    public static void a(Context context) {
    }

    /**
     * Called from an activity's onResume: nothing to do here.
     */
    public static void b(Context context) {
    }

    /**
     * Called from an activity's onPause: nothing to do here.
     */
    public static void c(Context context) {
    }
}
