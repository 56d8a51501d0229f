// Stand-in for the Umeng update SDK (com.umeng.update), not the SDK itself.
package com.umeng.update;

public interface UmengUpdateListener {

    /**
     * status 0: an update is available, 1: no update, 3: timeout (the app ignores others).
     */
    void onUpdateReturned(int status, UpdateResponse response);
}
