/*
 * Keeps the feedback dialog's remaining-characters label current by recomputing it from the whole
 * input on every text change.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.quanelio.kullo.ishangdai.R;

class FeedbackTextWatcher implements TextWatcher {

    final FeedBackDialogFragment fragment;

    FeedbackTextWatcher(FeedBackDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = fragment.messageInput.getText().toString();
        // The remaining count is 300 minus the current length, so 120 typed characters show 180.
        fragment.residueCountView.setText(String.format(fragment.getString(R.string.ui_text_message_residue_count), 300 - text.length()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
