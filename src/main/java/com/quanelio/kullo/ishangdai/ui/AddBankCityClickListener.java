/*
 * Holds the AddBankActivity passed in and hands every click to it, whichever view the click came
 * from.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

/**
 * A click opens the city picker.
 */
class AddBankCityClickListener implements View.OnClickListener {

    /**
     * Set once in the constructor and shared with the activity that owns this listener.
     */
    final AddBankActivity activity;

    AddBankCityClickListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCityPicker();
    }
}
