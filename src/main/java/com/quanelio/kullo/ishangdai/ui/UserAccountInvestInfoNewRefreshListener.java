/*
 * Lets a SwipeRefreshLayout pull gesture reach UserAccountInvestInfoNew through the activity held
 * in a final field.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Forwards the onRefresh callback to the activity's onRefreshDone.
 */
class UserAccountInvestInfoNewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

final UserAccountInvestInfoNew activity;

UserAccountInvestInfoNewRefreshListener(UserAccountInvestInfoNew activity) {
	this.activity = activity;
}

@Override
public void onRefresh() {
	activity.onRefreshDone();
}

}
