package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.Account;

/**
 * Callbacks of the mine tab's buttons, and of a tab shown without a user.
 */
public interface MineActionListener {
    void onRechargeClick(Account account);
    void onDepositClick(Account account);
    void onPropertyInfoClick(Account account);
    void onMessageClick();
    void onInvestInfoClick();
    void onCapitalRecordClick();
    void onBankCardsClick();
    void onSecureCenterClick();
    void onLoginNeeded();
    void onAutoBidClick();
}
