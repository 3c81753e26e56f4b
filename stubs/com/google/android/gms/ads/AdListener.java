/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): only the members the app calls. Loads
 * finish later on the main looper and succeed, unless a test has called AdRequest.failNextLoad().
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
