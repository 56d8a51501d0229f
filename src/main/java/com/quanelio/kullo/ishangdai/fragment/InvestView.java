package com.quanelio.kullo.ishangdai.fragment;

/**
 * Callbacks of the home tab: its message, more, banner, project and platform-data taps.
 */
public interface InvestView
{

    void onHomeMessageClick();

    void onHomeMoreClick();

    void onHomeBannerClick(String title, String url);

    void onHomeProjectClick(String pid);

    void onHomePlatformInfoClick();

}
