package com.quanelio.kullo.ishangdai.fragment;

/**
 * The item-type dialog: item types picked, and the dialog ready for the form's item types.
 */
public interface TextActionListener {
    void onItemtypeSelected(String itemtype);

    void onItemtypeDialogReady();
}
