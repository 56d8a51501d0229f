/*
 * Routes project-message results to the messages fragment, which it holds weakly so that messages
 * arriving after it is gone are dropped. Message 40960 shows a fixed network-error text, 40997 a
 * list of messages, 40998 hides the progress and 40999 reloads the list.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class MessageHandler extends Handler {

	WeakReference<FragmentProjectDetailsMessage> fragmentRef;

	public MessageHandler(FragmentProjectDetailsMessage fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		FragmentProjectDetailsMessage fragment = fragmentRef.get();
		if(fragment == null)
			return;
		switch (msg.what) {
		case 40960:
			fragment.showError("网络出错了");
			break;
		case 40997:
			fragment.showMessages((ArrayList) msg.obj);
			break;
		case 40998:
		    fragment.hideProgress();
			break;

        // The comment was sent: reloadMessages reloads the list.
        case 40999:
            fragment.reloadMessages();
            break;
		}
	}

}
