/*
 * Only onTextChanged does anything: it tells the AutoBidActivity that the amount changed and
 * passes no text, so the activity must read the field itself.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the single-bid amount (config_ismoney) and reports each change to the activity.
 */
class AutoBidTextWatcher implements TextWatcher {

    final AutoBidActivity activity;

    AutoBidTextWatcher(AutoBidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Also runs for programmatic setText calls, so the activity is told whenever the form is
        // filled, not only when the user types.
        activity.onAmountChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
