package com.quanelio.kullo.ishangdai.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BaseListFragmentHandler extends Handler {
    WeakReference<BaseListFragment> fragmentRef;

    public BaseListFragmentHandler(BaseListFragment fragment) {
        // A weak reference stops pending messages from keeping a detached fragment in memory.
        fragmentRef = new WeakReference<BaseListFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseListFragment fragment = fragmentRef.get();
        switch (msg.what) {
            // 65533 ends the pull-to-refresh state and 65534 hides the overlay once the bar
            // animation is done; all other codes are ignored.
            case 65533:
                fragment.onRefreshComplete();
                break;
            case 65534:
                fragment.hideProgress();
                break;
            default:
                break;
        }
    }

}
