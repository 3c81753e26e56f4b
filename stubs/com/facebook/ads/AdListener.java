/*
 * Stand-in for the Facebook Audience Network SDK (an ad service), with only the members the app
 * calls. Loads finish later on the main looper and succeed, unless a test has called
 * AdError.failNextLoad().
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
