/*
 * Stand-in for the Facebook Audience Network SDK (an ad service), with only the members the app
 * calls. Loads finish later on the main looper and succeed, unless a test has called
 * AdError.failNextLoad().
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Showing a loaded ad uses it up and logs an impression.
 */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.load(this, adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Shows nothing, unlike the SDK; only the impression is reported.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (adListener != null) {
            adListener.onLoggingImpression(this);
        }
        return true;
    }
}
