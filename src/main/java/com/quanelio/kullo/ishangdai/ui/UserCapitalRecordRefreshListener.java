package com.quanelio.kullo.ishangdai.ui;

import android.support.v4.widget.bp;

/**
 * Forwards the bp callback a() to onRefreshDone on the record.
 */
class UserCapitalRecordRefreshListener implements bp {

final UserCapitalRecord record;

UserCapitalRecordRefreshListener(UserCapitalRecord record) {
	this.record = record;
}

@Override
public void a() {
	record.onRefreshDone();
}

}
