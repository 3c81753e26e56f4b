/*
 * Manages a single AdMob interstitial: it creates the ad once, loads it on demand, shows it, and
 * relays open, close and load-state events to registered listeners. showAd shows at once when
 * loaded; otherwise it sets showPending and starts a load through requestAd. The ad callbacks then
 * set loaded and loading and call notifyLoadState, which informs listeners and runs the pending
 * show. Whether a failed load is retried depends on retryCount.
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
 * 插页广告 Admob
 */
public class InterstitialAdService implements InterstitialAd2 {
    private Context context;
    private String adUnitId;
    private boolean loaded = false;
    private boolean showPending = false;
    private boolean loading = false;
    private int retryCount = 1;
    private String backupAdUnitId;
    /**
     * Held as Object, so each use checks instanceof InterstitialAd before casting.
     */
    private Object ad;
    private AdRequest adRequest;
    /**
     * Guards createAd, so the interstitial and its request are built only once per service.
     */
    private boolean adCreated = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Vector<AdStateListener> listeners = new Vector<>();

    public InterstitialAdService(Context context, String adUnitId) {
        this(context, adUnitId, null);
    }

    public InterstitialAdService(Context context, final String adUnitId, final String backupAdUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.backupAdUnitId = backupAdUnitId;
        init();
    }

    private void init() {
        createAdIfNeeded();
    }

    private void createAdIfNeeded() {
        if (!adCreated) {
            createAd();
        }
    }

    private void createAd() {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdLog.logDebug("admob InterstitialAd onAdLoaded");
                loaded = true;
                loading = false;
                notifyLoadState();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdLog.logWarn(String.format("admob InterstitialAd onAdFailedToLoad (%s)", "errorCode:" + errorCode));
                // The failure is reported to listeners first. showPending stays set, so a later
                // successful load still shows the ad.
                loaded = false;
                notifyLoadState();
                // A retry runs only while retryCount is 0 or less, and each retry raises it by
                // one. startLoading sets it to 1, so a load started there takes the else branch on
                // its first failure.
                if (retryCount <= 0) {
                    AdLog.logDebug("admob InterstitialAdService 加载重试");
                    retryCount++;
                    requestAd();
                } else {
                    AdLog.logDebug("admob InterstitialAdService 重试完成");
                    loading = false;
                }
            }

            @Override
            public void onAdClosed() {
                notifyClosed();
            }

            @Override
            public void onAdOpened() {
                notifyOpened();
            }

        });
        interstitialAd.setAdUnitId(adUnitId);

        // One request is built here and reused by every requestAd call.
        adRequest = new AdRequest.Builder().build();
        ad = interstitialAd;
        adCreated = true;
    }

    private void notifyLoadState() {
        for (AdStateListener listener : listeners) {
            listener.onLoadStateChanged(loaded);
        }
        // showPending is cleared before showLoadedAd runs. The nested notifyLoadState call then
        // sees loaded as false and returns without showing again.
        if (showPending && loaded) {
            showPending = false;
            showLoadedAd();
        }
    }

    private void notifyClosed() {
        for (AdStateListener listener : listeners) {
            listener.onAdClosed();
        }
    }

    private void notifyOpened() {
        for (AdStateListener listener : listeners) {
            listener.onAdOpened();
        }
    }

    /**
     * 展示已加载的广告
     */
    public void showLoadedAd() {
        // Shows only if the ad reports content, but loaded is cleared either way, so the next
        // showAd starts a new load.
        if (ad instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) ad;
            if (interstitialAd.isLoaded())
                interstitialAd.show();
        }

        loaded = false;
        notifyLoadState();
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

    private void startLoading() {
        // Repeated showAd calls during a load only set showPending, and the request in flight is
        // not duplicated.
        if (!loading) {
            loading = true;
            retryCount = 1;
            requestAd();
        }
    }

    /**
     * 请求广告
     */
    private void requestAd() {
        if (ad instanceof InterstitialAd) {
            InterstitialAd interstitialAd = (InterstitialAd) ad;
            // If the SDK already holds content, the load ends as onAdLoaded ends it and no request
            // is sent.
            if (interstitialAd.isLoaded()) {
                loaded = true;
                loading = false;
                notifyLoadState();
            } else {
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * 注册广告状态监听器
     */
    public void registerInterstitialAdListener(AdStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeInterstitialAdListener(AdBase.AdStateListener listener) {
        listeners.remove(listener);
    }

}
