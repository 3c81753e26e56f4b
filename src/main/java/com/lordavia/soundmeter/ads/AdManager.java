/*
 * Shows an interstitial ad unless ad removal was bought or a no-ad period is still running; both
 * are read from the shared preferences file. A single lazily built instance holds the provider
 * made by the ad service factory. showInterstitial and removeInterstitialListener both branch on
 * the provider's type: an ActivityAd is driven through onResume and onPause with the activity,
 * while any other interstitial is shown or detached directly.
 */
package com.lordavia.soundmeter.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.lordavia.ad.api.AdBase;
import com.lordavia.ad.api.ActivityAd;
import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.api.InterstitialAd2;
import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.soundmeter.application.BaseApplication;
import com.lordavia.soundmeter.config.PrefKeys;

/**
 * 插屏广告管理，已购买去广告或免广告未过期时不显示
 */

public class AdManager implements AdBase{
    private static AdManager instance;
    private AdBase adProvider;
    private SharedPreferences prefs;

    public static int adShowInterval = 12;
    private AdManager(){
        prefs = BaseApplication.getAppContext().getSharedPreferences(PrefKeys.prefsName,Context.MODE_PRIVATE);
        adProvider = AdServiceFactory.getInstance().createInterstitialAd(AdFactory.AdPlatform.Default);
    }

    public static final synchronized AdManager getInstance(){
        if (instance ==null){
            instance = new AdManager();
        }
        return instance;
    }

    public void showInterstitial(Activity activity) {
        boolean isRemoved = prefs.getBoolean("KEY_IS_BUY_REMOVE_AD",false);
        if (isRemoved){
            return;
        }
        // -1 means no period was ever stored, and a stored time at or before now has expired; an
        // expiry one hour ahead blocks the ad until that hour passes.
        long expDate = prefs.getLong("KEY_NO_AD_EXPIRE", -1);
        if (expDate == -1 || System.currentTimeMillis() >= expDate) {
            if (adProvider != null) {
                if (adProvider instanceof ActivityAd){
                    ((ActivityAd) adProvider).onResume(activity);
                }else {
                    ((InterstitialAd2) adProvider).showAd();
                }
            }
        }
    }

    public void removeInterstitialListener(Activity activity, AdBase.AdStateListener listener) {
        if (adProvider != null) {
            if (adProvider instanceof ActivityAd){
                ((ActivityAd) adProvider).onPause(activity);
            }else {
                ((InterstitialAd2) adProvider).removeInterstitialAdListener(listener);
            }
        }
    }
}
