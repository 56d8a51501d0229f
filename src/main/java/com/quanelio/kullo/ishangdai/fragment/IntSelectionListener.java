package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callback that reports the selected position.
 */
public interface IntSelectionListener {
	void onSelected(int position);
}
