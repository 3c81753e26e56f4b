/*
 * Stand-in for the Facebook Audience Network SDK (an ad service), under the one-letter names the
 * app calls. Loads finish later on the main looper and succeed, unless a test has called
 * AdError.failNextLoad().
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    /**
     * The ad loaded.
     */
    void a(Ad ad);

    /**
     * The ad was clicked.
     */
    void b(Ad ad);

    /**
     * An impression was logged.
     */
    void c(Ad ad);
}
