package com.quanelio.kullo.ishangdai.fragment;

/**
 * The pay-way dialog: ready for the form's pay way, and a pay way picked.
 */
public interface FragmentCallback {
	public void onPaywayDialogReady();
	public void onPaywaySelected(int payway);
}
