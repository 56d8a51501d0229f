/*
 * All three TextWatcher callbacks have empty bodies, so attaching it to a field leaves both the
 * text and the UserAccountDepositNew it holds untouched.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the deposit amount; it changes nothing on screen.
 */
class AmountTextWatcher implements TextWatcher {

    /**
     * Held from construction; none of the callbacks below touches it.
     */
    final UserAccountDepositNew activity;

    AmountTextWatcher(UserAccountDepositNew activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
