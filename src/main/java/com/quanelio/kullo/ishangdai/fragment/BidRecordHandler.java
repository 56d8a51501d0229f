/*
 * Delivers bid-record results to the bid-record fragment on the handler's thread. The handler
 * holds the fragment weakly, so a queued message does not keep a closed fragment alive; messages
 * that arrive after the fragment is collected are dropped.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class BidRecordHandler extends Handler {

    WeakReference<FragmentProjectDetailsBidRecord> recordRef;

    public BidRecordHandler(FragmentProjectDetailsBidRecord view) {
        recordRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        FragmentProjectDetailsBidRecord view = recordRef.get();
        if(view == null)
            return;
        switch (msg.what) {
            // Messages 40960 and 40996 both carry a String in obj, while 40995 carries the list of
            // bids.
            case 40960:
                view.showError((String) msg.obj);
                break;
            case 40995:
                view.showBids((ArrayList) msg.obj);
                break;
            case 40996:
                view.startLoadingMore();
                view.hideProgress();
                view.showError((String) msg.obj);
                break;
        }
    }
}
