package com.quanelio.kullo.ishangdai.fragment;

/**
 * The feedback dialog's submit button: the feedback typed.
 */
public interface ValueCallback {
    void onFeedbackSubmit(String feedback);
}
