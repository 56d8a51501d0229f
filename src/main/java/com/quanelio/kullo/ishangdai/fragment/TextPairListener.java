package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback that receives primary and secondary texts.
 */
public interface TextPairListener {
    void onPrimaryText(String text);

    void onSecondaryText(String text);
}
