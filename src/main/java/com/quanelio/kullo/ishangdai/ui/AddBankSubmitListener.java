/*
 * Click listener that hands a tap straight to validateAndSubmit on the add-bank activity, where
 * the checks and the request happen.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

class AddBankSubmitListener implements View.OnClickListener {

    final AddBankActivity activity;

    AddBankSubmitListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.validateAndSubmit();
    }
}
