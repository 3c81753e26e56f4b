/*
 * Wraps a single Facebook InterstitialAd for one placement and shows it on demand. showAd shows at
 * once when an ad is loaded; otherwise it marks a show as pending and starts a load. The SDK
 * callbacks and checkAdLoaded update the loaded and loading flags and then call notifyListeners.
 * notifyListeners reports the loaded state to every registered listener and then runs any pending
 * show. Showing clears loaded, so the next showAd starts a fresh load.
 */
package com.lordavia.ad.service.facebookad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.lordavia.ad.api.AdBase;
import com.lordavia.ad.api.AdLog;
import com.lordavia.ad.api.FullScreenAd;

import java.util.Vector;

public class InterstitialAdService implements FullScreenAd {

	private final String placementId;
	private boolean requested = false;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Vector<AdBase.AdStateListener> listeners = new Vector<AdBase.AdStateListener>();
	private boolean loaded = false;
	private InterstitialAd interstitialAd;
	private boolean showPending = false;
	private Context context;
	private boolean loading = false;
	private int loadAttempt = 1;

	public InterstitialAdService(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
		createAd();
	}

	/**
	 * Called once from the constructor; the same InterstitialAd and listener serve every later
	 * load.
	 */
	private void createAd() {
		interstitialAd = new InterstitialAd(context, placementId);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				AdLog.logWarn("facebook InterstitialAd onError error:" + adError.getErrorCode() + " " + adError.getErrorMessage());
				// showPending is left set on error, so a later successful load still shows the ad.
				loaded = false;
				loading = false;
				notifyListeners();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				AdLog.logDebug("facebook InterstitialAd onAdLoaded");
				loaded = true;
				loading = false;
				notifyListeners();
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
	}

	/**
	 * After a show, showLoadedAd clears loaded and calls back here; with loaded now false the
	 * pending check fails, so the recursion stops after one extra round of listener calls.
	 */
	private void notifyListeners() {
		for (AdBase.AdStateListener listener : listeners) {
			listener.onLoadStateChanged(loaded);
		}
		if (showPending && loaded) {
			showPending = false;
			showLoadedAd();
		}
	}

	public void showLoadedAd() {
		if (interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
		// Cleared even when the SDK had no ad to show, so the next showAd goes through loadAd.
		loaded = false;
		notifyListeners();
	}

	@Override
	public void showAd() {
		if (loaded) {
			showLoadedAd();
		} else {
			showPending = true;
			loadAd();
		}
	}

	private void loadAd() {
		// A load already in progress is not restarted; the load callbacks clear loading.
		if (!loading) {
			loading = true;
			loadAttempt = 1;
			checkAdLoaded();
		}
	}

	private void checkAdLoaded() {
		if (interstitialAd.isAdLoaded()) {
			// Ends the load as the load callback does, so a pending show runs from here too.
			loaded = true;
			loading = false;
			notifyListeners();
		} else {
			// The result arrives through the listener set in createAd, which clears loading.
			interstitialAd.loadAd();
		}
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void registerInterstitialAdListener(AdBase.AdStateListener listener) {
		// Listeners receive every later load-state change until removed.
		listeners.add(listener);
	}

	@Override
	public void removeInterstitialAdListener(AdBase.AdStateListener listener) {
		listeners.remove(listener);
	}
}
