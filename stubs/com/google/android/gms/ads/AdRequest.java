/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): only the members the app calls. Loads
 * finish later on the main looper and succeed, unless a test has called AdRequest.failNextLoad().
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    private static int failingLoads = 0;

    private AdRequest() {
    }

    /**
     * For tests: the next load of any ad fails with ERROR_CODE_NO_FILL.
     */
    public static void failNextLoad() {
        failingLoads++;
    }

    /**
     * Answers a load on the main looper; onLoaded runs before the listener hears of it.
     */
    static void load(final AdListener listener, final Runnable onLoaded) {
        final boolean fail = failingLoads > 0;
        if (fail) {
            failingLoads--;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fail) {
                    onLoaded.run();
                }
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            // Ignores the device id, unlike the SDK.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
