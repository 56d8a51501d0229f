/*
 * Click listener that makes a view on the add-bank screen behave like the back key through
 * onBackPressed.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

class AddBankBackListener implements View.OnClickListener {

    final AddBankActivity activity;

    AddBankBackListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
