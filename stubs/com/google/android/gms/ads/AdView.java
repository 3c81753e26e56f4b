/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): only the members the app calls. Loads
 * finish later on the main looper and succeed, unless a test has called AdRequest.failNextLoad().
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * These do nothing here, unlike the SDK.
     */
    public void pause() {
    }

    public void resume() {
    }
}
