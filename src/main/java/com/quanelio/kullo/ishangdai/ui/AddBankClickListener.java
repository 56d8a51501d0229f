/*
 * Click listener that hands every click to showDeletePayWord on the AddBankActivity it was built
 * with.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

class AddBankClickListener implements View.OnClickListener {

final AddBankActivity activity;

AddBankClickListener(AddBankActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(View v) {
	activity.showDeletePayWord();
}

}
