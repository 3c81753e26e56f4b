package com.lordavia.ad.api;

import android.view.View;

import com.lordavia.ad.api.model.AdItem;

/**
 * 原生广告管理
 */
public interface NativeAdManager {
    /**
     * Registers an item to preload; an equal item is registered once.
     */
    void addInitAd(AdItem adItem);

    /**
     * Returns a ready view, or null while the ad loads and the listener waits for it.
     */
    View getAdView(AdItem adItem, NativeAdListener listener);

    /**
     * Receives the result of a getAdView call that returned null.
     */
    interface NativeAdListener {
        /**
         * Returns true when the view was used; false puts it back on the item.
         */
        boolean onAdLoaded(View adView);

        /**
         * The tests show that a later getAdView for the same item starts a new load.
         */
        void onAdFailed();
    }
}
