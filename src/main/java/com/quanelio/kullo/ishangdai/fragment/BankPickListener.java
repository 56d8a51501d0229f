package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.Bank;

/**
 * The bank picker: a bank picked, and the picker ready for the host's banks.
 */
public interface BankPickListener {
	void onBankSelected(Bank bank);

	void onBankDialogReady();
}
