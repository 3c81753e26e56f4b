/*
 * Creates banner views through the default provider from the ad service factory, held by a single
 * lazily built instance. Before delegating, it returns null when ad removal was bought or the
 * no-ad expiry time is still ahead. The preferences are read through the caller's context rather
 * than the application context.
 */
package com.lordavia.soundmeter.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;
import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.soundmeter.config.PrefKeys;

/**
 * 横幅广告管理，已购买去广告或免广告未过期时不创建
 */

public class BannerAdManager implements BannerAdFactory {
    private static BannerAdManager instance;
    private BannerAdFactory adProvider;
    private BannerAdManager(){
        adProvider = AdServiceFactory.getInstance().createBannerAdFactory(AdFactory.AdPlatform.Default);
    }

    public static final synchronized BannerAdManager getInstance(){
        if (instance ==null){
            instance =new BannerAdManager();
        }
        return instance;
    }

    /**
     * Creates the banner ad view.
     * Returns null if ads are removed, the no-ad period has not expired, or no provider is available.
     */
    @Override
    public BannerView createBannerAdView(Context context, BannerSize size, String unit) {
        SharedPreferences pref = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        boolean isPro = pref.getBoolean("KEY_IS_BUY_REMOVE_AD", false);
        if (isPro) {
            return null;
        }
        // -1 means no period was stored, so the banner is created; an expiry at or before now also
        // lets it through.
        long expDate = pref.getLong("KEY_NO_AD_EXPIRE", -1);
        if (expDate != -1 && System.currentTimeMillis() < expDate) {
            return null;
        }
        if (adProvider != null) {
            return adProvider.createBannerAdView(context, size, unit);
        }
        return null;
    }
}
