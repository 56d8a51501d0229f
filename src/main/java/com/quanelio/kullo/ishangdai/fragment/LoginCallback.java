package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.User;

/**
 * Callbacks for picking a user and for each outcome of a login.
 */
public interface LoginCallback {
    void onUserSelected(User user, int position);
    void onLoginSuccess();
    void onLoginFailed();
    void onLoginCancel();
}
