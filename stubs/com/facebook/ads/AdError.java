/*
 * Stand-in for the Facebook Audience Network SDK (an ad service), with only the members the app
 * calls. Loads finish later on the main looper and succeed, unless a test has called
 * AdError.failNextLoad().
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;
    private static int failingLoads = 0;
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * For tests: the next load of any ad fails with NO_FILL_ERROR_CODE.
     */
    public static void failNextLoad() {
        failingLoads++;
    }

    /**
     * Answers a load on the main looper; onLoaded runs before the listener hears of it.
     */
    static void load(final Ad ad, final AdListener listener, final Runnable onLoaded) {
        // The outcome is fixed when the load starts. A load with no listener still uses up a
        // failure.
        final boolean fail = failingLoads > 0;
        if (fail) {
            failingLoads--;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fail && onLoaded != null) {
                    onLoaded.run();
                }
                if (listener == null) {
                    return;
                }
                if (fail) {
                    listener.onError(ad, new AdError(NO_FILL_ERROR_CODE, "No fill"));
                } else {
                    listener.onAdLoaded(ad);
                }
            }
        });
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
