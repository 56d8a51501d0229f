package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

/**
 * The only thing a click does is call callServicePhone. No data is saved here.
 */
class AddBankSaveListener implements View.OnClickListener {

    final AddBankActivity activity;

    AddBankSaveListener(AddBankActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.callServicePhone();
    }
}
