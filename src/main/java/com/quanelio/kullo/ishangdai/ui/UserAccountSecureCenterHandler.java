/*
 * Main-thread handler that passes a loaded SafeStatus or an error string to
 * UserAccountSecureCenter, which it holds weakly so pending messages do not keep it alive.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.SafeStatus;

import java.lang.ref.WeakReference;

class UserAccountSecureCenterHandler extends Handler {

WeakReference<UserAccountSecureCenter> centerRef;

@Override
public void handleMessage(Message msg) {
	UserAccountSecureCenter center = centerRef.get();
	if (center != null) {
		switch (msg.what) {
		case 41057:
			center.onSafeStatusLoaded((SafeStatus)msg.obj);
			break;
		case 41058:
			center.showError((String)msg.obj);
			break;
		}
	}
}

public UserAccountSecureCenterHandler(UserAccountSecureCenter center) {
	super();
	centerRef = new WeakReference<UserAccountSecureCenter>(center);
}

}
