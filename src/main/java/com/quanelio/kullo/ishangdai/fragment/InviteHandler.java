package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Routes invite results to the dialog, held weakly; 41079 shows the message and 41080 a toast.
 */
class InviteHandler extends Handler {

	WeakReference<InviteFriendDialogFragment> fragmentRef;

	public InviteHandler(InviteFriendDialogFragment fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		InviteFriendDialogFragment fragment = fragmentRef.get();
		if(fragment == null)
			return;
		switch (msg.what) {
		case 41079:
			fragment.showMessage((String) msg.obj);
			break;
		case 41080:
			fragment.showToast((String) msg.obj);
			break;
		}
	}

}
