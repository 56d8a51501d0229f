package com.quanelio.kullo.ishangdai.fragment;

/**
 * Screen contract for the invest page: loading state, detail rows, errors and refresh.
 */
public interface InvestView
{

    void showLoading();

    void hideLoading();

    void showDetail(String property, String value);

    void showError(String message);

    void refresh();

}
