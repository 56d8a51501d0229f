package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback of the pay-password dialog: cancelled, or a pay password entered.
 */
public interface NamedSelectionListener {
    void onPayWordCancel(int requestCode);

    void onPayWordEntered(int requestCode, String payWord);
}
