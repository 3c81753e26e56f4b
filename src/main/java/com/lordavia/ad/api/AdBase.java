/*
 * The root ad type, whose AdStateListener carries open, load-state and close callbacks to
 * observers.
 */
package com.lordavia.ad.api;

public interface AdBase {

    interface AdStateListener {
        void onAdOpened();

        void onLoadStateChanged(boolean isLoaded);

        void onAdClosed();
    }

}
