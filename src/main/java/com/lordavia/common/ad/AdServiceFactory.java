/*
 * Singleton ad factory that hands out interstitial, banner and native services by platform.
 * initialize must run first: it builds one of each service for both service packages and registers
 * the preset Facebook native items. Before that, the create methods return null fields. Default
 * and AdMob map to the com.lordavia.ad.service services and Facebook to the facebookad ones; any
 * other platform logs a warning and gets null. The preset native items are also published through
 * static fields of AdViewManager.
 */
package com.lordavia.common.ad;

import android.app.Application;

import com.lordavia.ad.api.AdBase;
import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.api.AdLog;
import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.ad.api.SplashAd;
import com.lordavia.ad.api.model.AdItem;
import com.lordavia.ad.service.BannerAdService;
import com.lordavia.ad.service.InterstitialAdService;
import com.lordavia.ad.service.facebookad.NativeAdService;
import com.lordavia.soundmeter.R;
import com.lordavia.soundmeter.ads.AdViewManager;

public class AdServiceFactory implements AdFactory {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static AdFactory instance = null;
    private Application application;
    private AdBase interstitialService;
    private AdBase facebookInterstitialService;
    private BannerAdFactory defaultBannerService;
    private NativeAdManager defaultNativeService;
    private BannerAdFactory facebookBannerService;
    private NativeAdManager facebookNativeService;


    private AdServiceFactory() {
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized AdFactory getInstance() {
        if (instance == null) {
            instance = new AdServiceFactory();
        }
        return instance;
    }

    @Override
    public void initialize(Application application) {
        // Calling initialize again replaces every service with a new one, and the interstitial
        // constructors create new SDK ads.
        this.application = application;
        interstitialService = new InterstitialAdService(this.application, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
        facebookInterstitialService = new com.lordavia.ad.service.facebookad.InterstitialAdService(this.application, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        defaultBannerService = new BannerAdService(false, this.application);
        facebookBannerService = new com.lordavia.ad.service.facebookad.BannerAdService(false, this.application);
        defaultNativeService = new com.lordavia.ad.service.NativeAdService(false, this.application);
        facebookNativeService = new NativeAdService(false, this.application);
        // Runs last because it needs facebookNativeService, built on the line above.
        initFacebookAds();
    }

    @Override
    public AdBase createInterstitialAd(AdPlatform platform) {
        if (platform == AdPlatform.Default || platform == AdPlatform.AdMob || platform == AdPlatform.Facebook) {
            // Example: Facebook falls through the ternary to facebookInterstitialService, while
            // AdMob and Default share interstitialService.
            return platform == AdPlatform.Default || platform == AdPlatform.AdMob ? interstitialService : facebookInterstitialService;
        } else {
            AdLog.logWarn(platform + " unsupported in this AdServiceFactory");
            return null;
        }
    }

    @Override
    public SplashAd createSplashAd(AdPlatform platform) {
        // Every platform, Default included, gets null here.
        AdLog.logWarn(platform + " unsupported in this AdServiceFactory");
        return null;
    }

    @Override
    public BannerAdFactory createBannerAdFactory(AdPlatform platform) {
        if (platform == AdPlatform.Default || platform == AdPlatform.AdMob || platform == AdPlatform.Facebook) {
            return platform == AdPlatform.Default || platform == AdPlatform.AdMob ? defaultBannerService : facebookBannerService;
        } else {
            AdLog.logWarn(platform + " unsupported in this AdServiceFactory");
            return null;
        }
    }

    @Override
    public NativeAdManager createNativeAdManager(AdPlatform platform) {
        if (platform == AdPlatform.Default || platform == AdPlatform.AdMob || platform == AdPlatform.Facebook) {
            return platform == AdPlatform.Default || platform == AdPlatform.AdMob ? defaultNativeService : facebookNativeService;
        } else {
            AdLog.logWarn(platform + " unsupported in this AdServiceFactory");
            return null;
        }
    }


    private void initFacebookAds() {
        // Always non-null when reached from initialize, which builds the service just before.
        if (facebookNativeService != null) {
            AdViewManager.nativeAd = new AdItem("YOUR_FACEBOOK_PLACEMENT_ID_1", AdItem.AdType.TYPE_FACEBOOK_SMALL);
            // createAdView inflates this layout; an index of -1 would make every load of this item
            // fail.
            AdViewManager.nativeAd.setIndex(R.layout.native_facebook_ad_small_view);
            facebookNativeService.addInitAd(AdViewManager.nativeAd);

            // A second small native item with its own placement and the same layout.
            AdViewManager.interstitialAd = new AdItem("YOUR_FACEBOOK_PLACEMENT_ID_2", AdItem.AdType.TYPE_FACEBOOK_SMALL);
            AdViewManager.interstitialAd.setIndex(R.layout.native_facebook_ad_small_view);
            facebookNativeService.addInitAd(AdViewManager.interstitialAd);

            // Uses TYPE_FACEBOOK_ALL and the splash layout; getAdView handles both Facebook types
            // the same way.
            AdViewManager.bannerAd = new AdItem("YOUR_FACEBOOK_PLACEMENT_ID_3", AdItem.AdType.TYPE_FACEBOOK_ALL);
            AdViewManager.bannerAd.setIndex(R.layout.native_splash_facebook_ad);
            facebookNativeService.addInitAd(AdViewManager.bannerAd);
        }
    }
}
