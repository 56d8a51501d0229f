package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback that receives a single string value.
 */
public interface ValueCallback {
    void onValue(String golden);
}
