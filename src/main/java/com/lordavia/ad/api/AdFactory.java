package com.lordavia.ad.api;

import android.app.Application;

/**
 * 广告工厂接口
 */
public interface  AdFactory {
    /**
     * 广告平台
     */
    enum AdPlatform{Default,AdMob,Facebook, XiaoMi, Oppo,GDT,Baidu,AdHub}

    /**
     * Called once with the Application before any create method, so implementations can set up
     * their platform.
     */
    void initialize(final Application context);

    /**
     * 创建通用 Banner 广告
     * @param platform 广告平台
     * @return 返回 Banner 广告
     */
    BannerAdFactory createBannerAdFactory(AdPlatform platform);

    /**
     * 创建原生广告管理
     * @param platform 广告平台
     * @return 返回原生广告管理
     */
    NativeAdManager createNativeAdManager(AdPlatform platform);

    /**
     * 创建插页式广告
     * @param platform 广告平台
     * @return 返回插页式广告
     */
    AdBase createInterstitialAd(AdPlatform platform);

    /**
     * 创建开屏广告
     * @param platform 广告平台
     * @return 返回开屏广告
     */
    SplashAd createSplashAd(AdPlatform platform);

}
