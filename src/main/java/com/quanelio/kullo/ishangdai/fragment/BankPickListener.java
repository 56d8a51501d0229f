package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.Bank;

/**
 * Callback for a picked bank or a dismissed picker.
 */
public interface BankPickListener {
	void onBankSelected(Bank bank);

	void onDismiss();
}
