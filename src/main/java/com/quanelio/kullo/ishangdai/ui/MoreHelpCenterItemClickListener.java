/*
 * Item-click listener that opens the tapped help entry in the activity's web view, taking its
 * title and URL from helpMessages at the clicked position, so list positions must line up with
 * that list.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.widget.AdapterView;

class MoreHelpCenterItemClickListener implements AdapterView.OnItemClickListener {

final MoreHelpCenterActivity activity;

MoreHelpCenterItemClickListener(MoreHelpCenterActivity activity) {
	this.activity = activity;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	activity.openWebView(activity.helpMessages.get(position).getTitle(), activity.helpMessages.get(position).getUrl());
}

}
