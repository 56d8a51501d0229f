/*
 * Item-click listener bound to UserCapitalRecord whose onItemClick body is empty, so row taps do
 * nothing.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;
import android.widget.AdapterView;

class UserCapitalRecordItemClickListener implements AdapterView.OnItemClickListener {

final UserCapitalRecord record;

UserCapitalRecordItemClickListener(UserCapitalRecord record) {
	this.record = record;
}

@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
}

}
