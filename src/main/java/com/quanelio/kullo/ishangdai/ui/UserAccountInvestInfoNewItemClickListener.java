/*
 * Item-click listener bound to UserAccountInvestInfoNew; its onItemClick body is empty, so taps on
 * rows trigger nothing.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.widget.AdapterView;

class UserAccountInvestInfoNewItemClickListener implements
		AdapterView.OnItemClickListener {

	final UserAccountInvestInfoNew activity;

	UserAccountInvestInfoNewItemClickListener(
			UserAccountInvestInfoNew activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

}
