/*
 * Hands out native ad views, sending Facebook-type items to one provider and every other type to
 * the default provider. Both providers come from the ad service factory when the single lazy
 * instance is built. A missing provider makes addInitAd drop the item and getAdView return null.
 * The static AdItem fields are shared across the app, and bannerAd is checked by identity to
 * exempt it from the no-ad period.
 */
package com.lordavia.soundmeter.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.ad.api.model.AdItem;
import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.soundmeter.application.BaseApplication;
import com.lordavia.soundmeter.config.PrefKeys;

/**
 * 原生广告管理，Facebook类型的广告交给Facebook服务，其余交给默认服务
 */

public class AdViewManager implements NativeAdManager {
    private static AdViewManager instance;
    private NativeAdManager defaultProvider, facebookProvider;
    public static AdItem nativeAd, bannerAd, interstitialAd, lastShownAd;


    private AdViewManager() {
        defaultProvider = AdServiceFactory.getInstance().createNativeAdManager(AdFactory.AdPlatform.Default);
        facebookProvider = AdServiceFactory.getInstance().createNativeAdManager(AdFactory.AdPlatform.Facebook);
    }

    public static final synchronized AdViewManager getInstance() {
        if (instance == null) {
            instance = new AdViewManager();
        }
        return instance;
    }

    @Override
    public void addInitAd(AdItem adItem) {
        // Only the two Facebook types go to facebookProvider; any other type goes to the default
        // provider.
        if (adItem.getType() == AdItem.AdType.TYPE_FACEBOOK_ALL ||
                adItem.getType() == AdItem.AdType.TYPE_FACEBOOK_SMALL) {
            if (facebookProvider != null) {
                facebookProvider.addInitAd(adItem);
            }
        } else {
            if (defaultProvider != null) {
                defaultProvider.addInitAd(adItem);

            }
        }
    }

    /**
     * 获取广告View，如果返回null，则表示无广告可显示。
     */
    @Override
    public View getAdView(AdItem baseItem, NativeAdListener listener) {
        if (baseItem != null) {
            SharedPreferences pref = BaseApplication.getAppContext().
                    getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
            // A purchased removal blocks every item, including bannerAd, before any provider is
            // asked.
            boolean isPro = pref.getBoolean("KEY_IS_BUY_REMOVE_AD", false);
            if (isPro) {
                return null;
            }
            //bannerAd 不受免广告期限制
            if (AdViewManager.bannerAd != baseItem) {
                // The comparison is by reference, so only the exact object held in bannerAd skips
                // this check. For other items, -1 means no period was stored, and only an expiry
                // still in the future returns null.
                long expDate = pref.getLong("KEY_NO_AD_EXPIRE", -1);
                if (expDate != -1 && System.currentTimeMillis() < expDate) {
                    return null;
                }
            }
            if (baseItem.getType() == AdItem.AdType.TYPE_FACEBOOK_ALL ||
                    baseItem.getType() == AdItem.AdType.TYPE_FACEBOOK_SMALL) {
                if (facebookProvider != null) {
                    return facebookProvider.getAdView(baseItem, listener);
                }
            } else {
                if (defaultProvider != null) {
                    return defaultProvider.getAdView(baseItem, listener);
                }
            }
        }
        return null;
    }
}
