package com.quanelio.kullo.ishangdai.fragment;

/**
 * Receives a loaded detail as a property name and its value.
 */
public interface InvestDetailCallback {
    void onDetailLoaded(String property, String value);
}
