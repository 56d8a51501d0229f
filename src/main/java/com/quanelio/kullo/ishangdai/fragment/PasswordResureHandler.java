/*
 * Calls notifyResult on the password-confirm dialog when message 40961 arrives. The dialog is held
 * weakly, so a message that arrives after it is gone does nothing.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PasswordResureHandler extends Handler {

	WeakReference<PassWordResureDialogFragment> fragmentRef;

	public PasswordResureHandler(PassWordResureDialogFragment fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		PassWordResureDialogFragment fragment = fragmentRef.get();
		if(fragment == null)
			return;
		switch (msg.what) {
		case 40961:
			fragment.notifyResult();
			break;
		}
	}

}
