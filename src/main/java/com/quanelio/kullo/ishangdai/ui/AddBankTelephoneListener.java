/*
 * Holds the AddBankActivity passed in and hands every click to it, whichever view sent the click.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

/**
 * A click calls the service phone.
 */
class AddBankTelephoneListener implements View.OnClickListener {

    /**
     * Set once in the constructor; the click only calls back into this activity.
     */
    final AddBankActivity activity;

    AddBankTelephoneListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callServicePhone();
    }
}
