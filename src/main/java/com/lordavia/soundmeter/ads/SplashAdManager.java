/*
 * Shows the launch-screen ad through the default provider that the ad service factory builds once.
 * showIn takes one of three paths: it reports failure to the listener when there is no provider,
 * loads through ActivityAdLoader with the app's name and description when the provider is one, or
 * otherwise lets the provider draw into the container itself.
 */
package com.lordavia.soundmeter.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;

import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.api.SplashAd;
import com.lordavia.ad.api.loader.ActivityAdLoader;
import com.lordavia.ad.api.model.AppInfo;
import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.soundmeter.R;

/**
 * 开屏广告管理
 */

public class SplashAdManager implements SplashAd {
    private static SplashAdManager instance;
    private SplashAd adProvider;

    private SplashAdManager() {
        adProvider = AdServiceFactory.getInstance().createSplashAd(AdFactory.AdPlatform.Default);
    }

    public static final synchronized SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    @Override
    public void showIn(ViewGroup container, SplashAdListener listener) {
        if (adProvider == null) {
            // With no listener, the missing provider goes unreported.
            if (listener != null) {
                listener.onAdFailed("no splash ad service");
            }
        } else if (adProvider instanceof ActivityAdLoader) {

            String appName = container.getContext().getString(R.string.app_name);
            String appDesc = container.getContext().getString(R.string.app_desc);
            AppInfo appInfo = new AppInfo(appName, appDesc);
            ((ActivityAdLoader) adProvider).loadAd(findActivity(container.getContext()), listener, appInfo);
        } else {
            adProvider.showIn(container, listener);
        }
    }

    /**
     * Walks down the ContextWrapper chain until it meets an Activity. If the chain ends in a
     * context that is not a wrapper without finding one, it returns null, and that null is what
     * loadAd then receives.
     */
    private Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
