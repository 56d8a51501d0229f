package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback for the start and end of a load.
 */
public interface LoadProgressListener {
    void onLoadStart();

    void onLoadEnd();
}
