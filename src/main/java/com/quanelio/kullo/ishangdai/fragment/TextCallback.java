package com.quanelio.kullo.ishangdai.fragment;

/**
 * Single-method callback taking a message string to show.
 */
public interface TextCallback {
    void showMessage(String message);
}
