/*
 * Captures the SafeStatus type so Gson can parse the security status payload.
 */
package com.quanelio.kullo.ishangdai.api;

class SafeStatusTypeToken
		extends
		com.google.gson.reflect.TypeToken<com.quanelio.kullo.ishangdai.bean.SafeStatus> {
	final SafeStatusListener owner;

	SafeStatusTypeToken(final SafeStatusListener listener) {
		super();
		owner = listener;
	}
}
