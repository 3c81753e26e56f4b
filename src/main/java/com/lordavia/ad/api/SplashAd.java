/*
 * A splash-ad contract that shows inside a parent view and reports failure to a listener as a
 * message.
 */
package com.lordavia.ad.api;

import android.view.ViewGroup;

/**
 * 开屏广告
 *
 */
public interface SplashAd{
    void showIn(ViewGroup parent,SplashAdListener splashAdListener);

    interface SplashAdListener{
        void onAdFailed(String errMsg);
    }
}
