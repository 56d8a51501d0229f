/*
 * One-method callback receiving the tapped banner page's index.
 */
package com.quanelio.kullo.ishangdai.cusview;

/**
 * 点击Banner回调
 */
public interface BannerClickListener {

    void onBannerClick(int page);
}
