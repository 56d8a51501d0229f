package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

/**
 * A click only opens the city picker. Nothing is cancelled here.
 */
class AddBankCancelListener implements View.OnClickListener {

    final AddBankActivity activity;

    AddBankCancelListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCityPicker();
    }
}
