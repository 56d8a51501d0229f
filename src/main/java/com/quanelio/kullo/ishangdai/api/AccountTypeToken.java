/*
 * Captures the Account bean type so Gson can read JSON into an Account, keeping the creating
 * listener.
 */
package com.quanelio.kullo.ishangdai.api;

class AccountTypeToken extends
		com.google.gson.reflect.TypeToken<com.quanelio.kullo.ishangdai.bean.Account> {
	final AccountInfoListener owner;

	AccountTypeToken(final AccountInfoListener listener) {
		super();
		owner = listener;
	}
}
