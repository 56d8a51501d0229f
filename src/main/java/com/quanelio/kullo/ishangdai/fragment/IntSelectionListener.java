package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback that reports a verified password with the dialog's request code.
 */
public interface IntSelectionListener {
	void onPasswordVerified(int requestCode);
}
