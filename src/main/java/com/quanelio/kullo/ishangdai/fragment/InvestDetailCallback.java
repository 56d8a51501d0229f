package com.quanelio.kullo.ishangdai.fragment;

/**
 * A credit-transfer row was tapped: open the claim with these ids.
 */
public interface InvestDetailCallback {
    void onCreditClick(String rid, String pid);
}
