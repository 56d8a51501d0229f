package com.quanelio.kullo.ishangdai.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards the onRefresh callback to onRefreshDone on the record.
 */
class UserCapitalRecordRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

final UserCapitalRecord record;

UserCapitalRecordRefreshListener(UserCapitalRecord record) {
	this.record = record;
}

@Override
public void onRefresh() {
	record.onRefreshDone();
}

}
