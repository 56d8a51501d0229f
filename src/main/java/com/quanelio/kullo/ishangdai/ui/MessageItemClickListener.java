package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quanelio.kullo.ishangdai.bean.NoticMessage;

/**
 * The position indexes messages directly, and each item must be a NoticMessage. The title passed
 * is empty.
 */
class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MessageActivity activity;

    MessageItemClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        activity.openWebView("", ((NoticMessage) activity.messages.get(position)).getUrl());
    }

}
