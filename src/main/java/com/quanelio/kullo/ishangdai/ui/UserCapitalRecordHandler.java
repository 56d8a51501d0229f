/*
 * Main-thread handler that delivers a page of capital records as a raw ArrayList, or an error
 * string, to UserCapitalRecord; messages that arrive after it is collected are ignored.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class UserCapitalRecordHandler extends Handler {

WeakReference<UserCapitalRecord> recordRef;

@SuppressWarnings("unchecked")
@Override
public void handleMessage(Message msg) {
	UserCapitalRecord record = recordRef.get();
	if (record != null) {
		switch (msg.what) {
		case 41077:
			record.onCapitalsLoaded((ArrayList)msg.obj);
			break;
		case 41078:
			record.onLoadError((String)msg.obj);
			break;
		}
	}
}

public UserCapitalRecordHandler(UserCapitalRecord record) {
	super();
	recordRef = new WeakReference<UserCapitalRecord>(record);
}

}
