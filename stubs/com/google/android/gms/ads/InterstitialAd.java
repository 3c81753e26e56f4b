/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): only the members the app calls. Loads
 * finish later on the main looper and succeed, unless a test has called AdRequest.failNextLoad().
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Showing a loaded ad uses it up and reports that it opened.
 */
public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Loads without an ad unit id, where the SDK throws.
     */
    public void loadAd(AdRequest adRequest) {
        AdRequest.load(adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }
    }
}
