/*
 * A splash ad loader that can also start a load tied to an Activity, a listener and an AdConfig.
 */
package com.lordavia.ad.api.loader;

import android.app.Activity;

import com.lordavia.ad.api.SplashAd;
import com.lordavia.ad.api.model.AdConfig;

/**
 * 与 Activity 相关的广告载入器 Loader
 *
 */
public interface ActivityAdLoader extends SplashAd {

    void loadAd(Activity activity, SplashAdListener splashAdListener, AdConfig adConfig);
}
