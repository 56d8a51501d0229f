package com.quanelio.kullo.ishangdai.fragment;

/**
 * The sure and cancel buttons of the big yes-or-no dialog.
 */
public interface LoadProgressListener {
    void onSureClick();

    void onCancelClick();
}
