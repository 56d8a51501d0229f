package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.Account;

/**
 * Callbacks for account changes, logout and load or reset steps.
 */
public interface MineActionListener {
    void onAccountChanged(Account account);
    void onAccountUpdated(Account account);
    void onAccountSaved(Account account);
    void onLogout();
    void onRefresh();
    void onLoadStart();
    void onLoadFinish();
    void onCancel();
    void onClear();
    void onReset();
}
