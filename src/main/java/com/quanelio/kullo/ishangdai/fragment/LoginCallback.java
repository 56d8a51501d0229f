package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.User;

/**
 * Callbacks of the login tab: logged in, and its register, find-password and service-phone buttons.
 */
public interface LoginCallback {
    void onLoggedIn(User user, int startType);
    void onRegisterClick();
    void onFindPasswordClick();
    void onServicePhoneClick();
}
