/*
 * Callback with one method that receives an int index.
 */
package com.quanelio.kullo.ishangdai.fragment;

public interface IndexChangeListener {
	void onIndexChanged(int index);
}
