/*
 * Main-thread handler that routes deposit results to UserAccountDepositNew: success or failure
 * strings, a no-bound-bank notice, a toast, a raw bank list, and CalcData for the calculated
 * figures. The network error code reuses onDepositFailed with a fixed text, so failures from
 * either source take one path.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.CalcData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class UserAccountDepositNewHandler extends Handler {

WeakReference<UserAccountDepositNew> activityRef;

@SuppressWarnings("unchecked")
@Override
public void handleMessage(Message msg) {
	UserAccountDepositNew activity = activityRef.get();
	if (activity != null) {
		switch (msg.what) {
		case 40960:
			activity.onDepositFailed("\u7f51\u7edc\u51fa\u9519\u4e86");
			break;
		case 41049:
			activity.onDepositSucceed((String)msg.obj);
			break;
		case 41056:
			activity.onDepositFailed((String)msg.obj);
			break;
		case 41048:
			activity.onNoBoundBank((String)msg.obj);
			break;
		case 41076:
			activity.showToast((String)msg.obj);
			break;
		case 41075:
			activity.onBankListLoaded((ArrayList)msg.obj);
			break;
		case 41047:
			activity.showCalcData((CalcData)msg.obj);
			break;
		}
	}
}

public UserAccountDepositNewHandler(UserAccountDepositNew activity) {
	super();
	this.activityRef = new WeakReference<UserAccountDepositNew>(activity);
}

}
