/*
 * Callback that receives the bank-type name picked from the bank-type list.
 */
package com.quanelio.kullo.ishangdai.fragment;

public interface BankTypeListener {
	void onBankTypePicked(String bankType);
}
