/*
 * Loads an AdMob interstitial from a primary unit id and falls back to a backup unit id when the
 * primary fails, then shows whichever one holds content. showAd either shows at once or sets
 * showPending and starts a load. The load callbacks update the shared loaded and loading flags and
 * call notifyListeners. notifyListeners reports the state to listeners and runs a pending show.
 */
package com.lordavia.ad.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lordavia.ad.api.AdBase;
import com.lordavia.ad.api.AdLog;
import com.lordavia.ad.api.InterstitialAd2;

import java.util.Vector;

/**
 * 双 ID 的 Interstitial Ad
 */
public class DoubleIdInterstitialAdService implements InterstitialAd2 {
    private Context context;
    private String adUnitId;
    /**
     * True once either ad has content, and stays true until a show clears it.
     */
    private boolean loaded = false;
    private boolean showPending = false;
    private boolean loading = false;
    private int retryCount = 1;
    private int maxRetries = 1;
    private String backupAdUnitId;
    private InterstitialAd primaryAd;
    private InterstitialAd backupAd;
    private AdRequest primaryRequest;
    private AdRequest backupRequest;
    private boolean retryScheduled = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Vector<AdBase.AdStateListener> listeners = new Vector<>();

    /**
     * Both ads and both requests are created up front and reused for every load.
     */
    public DoubleIdInterstitialAdService(Context context, String adUnitId, String backupAdUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.backupAdUnitId = backupAdUnitId;
        primaryAd = createAd(adUnitId);
        backupAd = createAd(backupAdUnitId);
        primaryRequest = new AdRequest.Builder().build();
        backupRequest = new AdRequest.Builder().build();
    }

    private InterstitialAd createAd(String unitId) {
        // The final local lets the listener compare itself with primaryAd to tell which unit
        // failed.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdLog.logDebug("admob DoubleIdInterstitialAd onAdLoaded");
                loaded = true;
                loading = false;
                notifyListeners();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdLog.logWarn(String.format("admob DoubleIdInterstitialAd onAdFailedToLoad (%s)", "errorCode:" + errorCode));
                // A failed primary falls back to the backup id; a failed backup ends the load.
                if (interstitialAd == primaryAd) {
                    loadInto(backupAd);
                } else {
                    loaded = false;
                    loading = false;
                    notifyListeners();
                }
            }
        });
        interstitialAd.setAdUnitId(unitId);
        return interstitialAd;
    }

    public void showLoadedAd() {
        // The primary is preferred. If neither ad holds content, nothing is shown, yet loaded is
        // still cleared.
        if (primaryAd.isLoaded()) {
            primaryAd.show();
        } else if (backupAd.isLoaded()) {
            backupAd.show();
        }
        // loaded goes false before notifying, so notifyListeners does not start another show from
        // here.
        loaded = false;
        notifyListeners();
    }

    @Override
    public void showAd() {
        if (loaded) {
            showLoadedAd();
        } else {
            showPending = true;
            startLoading();
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void registerInterstitialAdListener(AdBase.AdStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeInterstitialAdListener(AdBase.AdStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AdStateListener listener : listeners) {
            listener.onLoadStateChanged(loaded);
        }
        // showPending is cleared before showLoadedAd runs. The nested notifyListeners call then
        // sees loaded as false and stops, so one pending show produces exactly one show.
        if (showPending && loaded) {
            showPending = false;
            showLoadedAd();
        }
    }

    private void startLoading() {
        // A load already in flight is not restarted, and each new load begins again from the
        // primary unit.
        if (!loading) {
            loading = true;
            retryCount = 1;
            loadInto(primaryAd);
        }
    }

    private void loadInto(InterstitialAd interstitialAd) {
        // An ad already holding content is reported at once without a new request, and a pending
        // show runs.
        if (interstitialAd.isLoaded()) {
            loaded = true;
            loading = false;
            notifyListeners();
        } else {
            // Each ad is paired with its own prebuilt request.
            if (interstitialAd == primaryAd) {
                interstitialAd.loadAd(primaryRequest);
            } else {
                interstitialAd.loadAd(backupRequest);
            }
        }
    }
}
