package com.quanelio.kullo.ishangdai.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class BaseFragmentHandler extends Handler {
    WeakReference<BaseFragment> fragmentRef;

    public BaseFragmentHandler(BaseFragment fragment) {
        // A weak reference stops queued messages from keeping the fragment in memory.
        fragmentRef = new WeakReference<BaseFragment>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseFragment fragment = fragmentRef.get();
        switch (msg.what) {
            // This code hides the overlay once the bar animation is done; all other codes are
            // ignored.
            case 65534:
                fragment.hideProgress();
                break;
            default:
                break;
        }
    }

}
