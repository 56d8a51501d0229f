package com.quanelio.kullo.ishangdai.fragment;

/**
 * Tells the host of a dismissal or of a selected index.
 */
public interface FragmentCallback {
	public void onDismiss();
	public void onIndexSelected(int index);
}
