package com.quanelio.kullo.ishangdai.fragment;

/**
 * The invite dialog's copy button: the text to copy.
 */
public interface TextResultListener {
    void onCopyText(String text);
}
