/*
 * Delivers load results to a FragmentMainInvestChange on the handler's thread. Code 40981 passes
 * the loaded list to onCreditsLoaded, and 40982 resets the loading state and shows the error text
 * carried in msg.obj. Code 40960 shows a fixed network error text, and other codes are ignored.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 处理 FragmentMainInvestChange 数据请求结果的 Handler 类.
 */
class InvestChangeHandler extends Handler
{
    /**
     * Held weakly so that a queued message does not keep the fragment alive; once the fragment is
     * collected, handleMessage drops every message.
     */
    WeakReference<FragmentMainInvestChange> changeRef;

    public InvestChangeHandler(FragmentMainInvestChange change)
    {
        changeRef = new WeakReference<>(change);
    }

    @Override
    public void handleMessage(Message msg)
    {
        FragmentMainInvestChange change = changeRef.get();
        if (change != null)
        {
            switch (msg.what)
            {
                // 设置数据请求成功的状态
                case 40981:
                    change.onCreditsLoaded((ArrayList) msg.obj);
                    break;

                // 设置数据请求失败的状态
                case 40982:
                    // msg.obj must be a String here because it is both logged and cast for
                    // showError; arg1 equal to 101 only adds the log line.
                    change.startLoadingMore();
                    change.hideProgress();
                    if (msg.arg1 == 101)
                    {
                        AppUtils.log("demo", "(String) msg.obj--> " + msg.obj);
                    }
                    change.showError((String) msg.obj);
                    break;

                // 网络出错
                case 40960:
                    change.showError("网络出错了");
                    break;

                default:
                    break;
            }
        }
    }
}
