package com.quanelio.kullo.ishangdai.ui;

import android.support.v4.widget.bp;

/**
 * Forwards the bp callback a() to the activity's onRefreshDone.
 */
class UserAccountInvestInfoNewRefreshListener implements bp {

final UserAccountInvestInfoNew activity;

UserAccountInvestInfoNewRefreshListener(UserAccountInvestInfoNew activity) {
	this.activity = activity;
}

@Override
public void a() {
	activity.onRefreshDone();
}

}
