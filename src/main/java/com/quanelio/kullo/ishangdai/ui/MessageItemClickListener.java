/*
 * Opens the tapped message's URL in the activity's web view screen.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * The position indexes messages directly. The title passed is empty.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // If messages has no more than position entries, get throws IndexOutOfBoundsException; a
        // null entry fails at getUrl.
        activity.openWebView("", activity.messages.get(position).getUrl());
    }

}
