/*
 * Delivers home-page results to the home fragment on the handler's thread, holding it weakly so
 * that pending messages are dropped once it is collected. Loads report banners, projects, platform
 * figures or error strings. Message 1, posted by the previous and next buttons, scrolls to the
 * project index in arg1.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.CTDate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MainHandler extends Handler {

    WeakReference<FragmentMainIndexNew4> fragmentRef;

    public MainHandler(FragmentMainIndexNew4 fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        FragmentMainIndexNew4 fragment = fragmentRef.get();
        if (fragment == null)
            return;

        switch (msg.what) {
            case 40960:
                fragment.showError("网络出错了");
                break;
            case 40976:
                fragment.onProjectsEmpty((String) msg.obj);
                break;
            case 41106:
                fragment.showPlatformInfo((CTDate) msg.obj);
                break;
            case 40967:
                fragment.onBannersLoaded((ArrayList) msg.obj);
                break;
            case 41107:
                fragment.onLoadError((String) msg.obj);
                break;
            case 40969:
                fragment.onProjectsLoaded((ArrayList) msg.obj);
                break;
            // arg1 is the target page that the buttons computed; obj holds the same value, which
            // is unused here.
            case 1:
                fragment.scrollToProject(msg.arg1);
                break;
        }

    }

}
