package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback for entered text and for completion.
 */
public interface TextActionListener {
    void onText(String text);

    void onDone();
}
