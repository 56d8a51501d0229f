package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

/**
 * A click only opens the bank type picker. Nothing is reloaded here.
 */
class AddBankRefreshListener implements View.OnClickListener {

    final AddBankActivity activity;

    AddBankRefreshListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showBankTypePicker();
    }
}
