/*
 * Click listener that makes a view on the message screen act like the back key through
 * onBackPressed.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

class MessageBackListener implements View.OnClickListener {

    final MessageActivity activity;

    MessageBackListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
