package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.widget.AdapterView;

import com.quanelio.kullo.ishangdai.bean.HelpMessage;

class MoreHelpCenterItemClickListener implements AdapterView.OnItemClickListener {

final MoreHelpCenterActivity activity;

MoreHelpCenterItemClickListener(MoreHelpCenterActivity activity) {
	this.activity = activity;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// Position indexes helpMessages directly, so that list must keep the same order as the rows
	// shown.
	activity.openWebView(((HelpMessage) activity.helpMessages.get(position)).getTitle(), ((HelpMessage) activity.helpMessages.get(position)).getUrl());
}

}
