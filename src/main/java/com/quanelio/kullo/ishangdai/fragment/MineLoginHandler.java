/*
 * Passes login results to FragmentMainMineLogin: a User goes to onLoginSuccess, and errors go to
 * showLoginError. Messages are ignored once the weakly held fragment is gone.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.User;

import java.lang.ref.WeakReference;

class MineLoginHandler extends Handler {

    WeakReference<FragmentMainMineLogin> loginRef;

    public MineLoginHandler(FragmentMainMineLogin fragment) {
	super();

	this.loginRef = new WeakReference<FragmentMainMineLogin>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
	FragmentMainMineLogin login = loginRef.get();
	if (login == null)
	    return;
	switch (msg.what) {
	case 40960:

	    // The network-error code passes null, while the other error code passes the message string
	    // from msg.obj.
	    login.showLoginError(null);
	    break;

	case 41013:

	    login.onLoginSuccess((User) msg.obj);
	    break;

	case 41014:

	    login.showLoginError((String) msg.obj);
	    break;

	default:
	    break;

	}

    }

}
