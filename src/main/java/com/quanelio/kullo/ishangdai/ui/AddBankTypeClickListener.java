/*
 * Holds the AddBankActivity passed in and hands every click to it, whichever view it was attached
 * to.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

/**
 * A click opens the bank type picker.
 */
class AddBankTypeClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor; the click only calls back into this activity.
     */
    final AddBankActivity activity;

    AddBankTypeClickListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBankTypePicker();
    }
}
