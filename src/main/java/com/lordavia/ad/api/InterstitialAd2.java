/*
 * An interstitial contract where the caller triggers display and can detach state listeners.
 */
package com.lordavia.ad.api;

/**
 * 手动加载的插页
 */
public interface InterstitialAd2 extends AdBase {
    /**
     * 展示加载完成的广告
     */
    void showAd();
    void removeInterstitialAdListener(AdStateListener listener);
}
