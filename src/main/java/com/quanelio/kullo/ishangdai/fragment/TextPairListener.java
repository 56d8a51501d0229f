package com.quanelio.kullo.ishangdai.fragment;

/**
 * The yes and no buttons of the yes-or-no dialog; each passes the dialog's tag.
 */
public interface TextPairListener {
    void onYes(String tag);

    void onNo(String tag);
}
