/*
 * Declares one no-argument callback per button, so an implementer learns which button was tapped
 * only from which method is called.
 */
package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callbacks for the buttons of the "more" screen.
 */
public interface OnInvestListener {
    void onLoginClick();

    void onLogoutClick();

    void onTelephoneClick();

    void onFeedbackClick();

    void onHelpClick();

    void onCheckVersionClick();

    void onAddFriendsClick();

    void onAboutUsClick();
}
