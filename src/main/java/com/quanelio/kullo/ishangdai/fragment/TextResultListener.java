package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback that receives a single text result.
 */
public interface TextResultListener {
    void onTextResult(String result);
}
