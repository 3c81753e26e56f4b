/*
 * Loads Facebook native ads into AdItems and builds their views from each item's layout. getAdView
 * accepts only the two Facebook types. For a registered item it returns or keeps a cached view, or
 * starts a load; an unknown item is registered first and then loaded. Each load creates a new
 * NativeAd whose callback builds the view with createAdView on success. The view is offered to the
 * item's listener and kept in the item if the listener declines it. Failures notify the listener,
 * then clear the listener, the loading flag and the view.
 */
package com.lordavia.ad.service.facebookad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;
import com.facebook.ads.NativeAd;
import com.lordavia.ad.api.AdLog;
import com.lordavia.ad.api.NativeAdContainer;
import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.ad.api.model.AdItem;
import com.lordavia.soundmeter.R;

import java.util.ArrayList;
import java.util.List;

public class NativeAdService implements NativeAdManager {

	private NativeAd nativeAd;
	private long loadTime = 0L;
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Items registered up front or on first request; getAdView looks items up here by equals.
	 */
	private List<AdItem> initAds = new ArrayList<AdItem>();

	private Context context;

	public NativeAdService(Boolean enabled, Context context) {
		this.context = context;
	}

	@Override
	public void addInitAd(AdItem adItem) {
		// An item equal to one already registered is not added again.
		if (!this.initAds.contains(adItem)) {
			this.initAds.add(adItem);
		}
	}

	@Override
	public View getAdView(final AdItem adItem, NativeAdManager.NativeAdListener listener) {
		if (adItem.getType() == AdItem.AdType.TYPE_FACEBOOK_ALL || adItem.getType() == AdItem.AdType.TYPE_FACEBOOK_SMALL) {
			if (this.initAds.contains(adItem)) {//查找的广告是预加载进来的时
				// Works on the registered instance, which holds the cache and loading flag, even
				// when the caller passed an equal but different object.
				AdItem targetAdItem = this.initAds.get(this.initAds.indexOf(adItem));
				// Read before takeView so the time can be restored if the view goes back into the
				// item.
				long viewTime = targetAdItem.getViewTime();
				View view = targetAdItem.takeView();//先从缓存中查找再显示
				if (view != null) {
					// With a listener the caller shows the view; without one, the view is put back
					// into the registered item with its original view time.
					if (listener != null) {//有监听器则把view返回去显示
						return view;
					} else {//没有监听器则自己显示
						targetAdItem.setViewWithTime(view, viewTime);
						return null;
					}
				} else {//缓存为空,加载新广告
					targetAdItem.setListener(listener);
					// The registered item loads, so its callbacks see this listener.
					loadAd(targetAdItem);
				}
			} else {//查找的广告不是预加载进来的广告,用户自己添加,自行处理加载广告和恢复
				// Registered so later calls find its cached view instead of loading again.
				adItem.setListener(listener);
				this.initAds.add(adItem);
				loadAd(adItem);
			}
		} else {
			// Any other ad type is rejected with an unchecked exception.
			throw new RuntimeException("Admob NativeAdService not support adType:" + adItem.getType());
		}
		// A null return means no view is ready now; a started load delivers it to the listener
		// later.
		return null;
	}

	public void removeLordaviaNativeADListener(AdItem adItem) {
		// With the listener detached, a load still in flight keeps its view in the item instead of
		// reporting it.
		adItem.setListener(null);
	}

	private void loadAd(final AdItem adItem) {
		// The loading flag is set when a request starts and cleared on every outcome, so a second
		// request for the same item is ignored.
		if (!adItem.isLoading()) {
			adItem.setLoading(true);
			// nativeAd is shared by all items; each load callback points it back at its own ad
			// before createAdView reads it.
			nativeAd = new NativeAd(context, adItem.getAdUnitId());

			nativeAd.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					AdLog.logWarn("onError error:" + adError.getErrorCode() + " " + adError.getErrorMessage());
					// The listener hears of the failure once and is then dropped; clearing loading
					// lets the next getAdView retry.
					if (adItem.getListener() != null) {
						adItem.getListener().onAdFailed();
					}
					adItem.setListener(null);
					adItem.setLoading(false);
					adItem.setView(null);
				}

				@Override
				public void onAdLoaded(Ad ad) {
					AdLog.logDebug("onAdLoaded  adParameter:" + adItem);
					nativeAd = (NativeAd) ad;
					View adView = createAdView(adItem);
					// createAdView returns null when the item has no layout or the layout lacks a
					// required view; that counts as a failure.
					if (adView == null) {
						if (adItem.getListener() != null) {
							adItem.getListener().onAdFailed();
						}
						adItem.setListener(null);
						adItem.setLoading(false);
						adItem.setView(null);
					} else {
						adItem.setView(adView);
						// Read right after setView so a declined view is put back with that same
						// time.
						long viewTime = adItem.getViewTime();
						if (adItem.getListener() != null) {
							// A false return means the listener did not take the view, so it goes
							// back into the item.
							if (!adItem.getListener().onAdLoaded(adItem.takeView())) {//没有处理广告,自己显示
								adItem.setViewWithTime(adView, viewTime);
							}
							adItem.setListener(null);
							adItem.setLoading(false);
						} else {
							// With no listener the view simply stays cached for the next getAdView
							// call.
							adItem.setLoading(false);
						}
					}
				}

				@Override
				public void onAdClicked(Ad ad) {
					AdLog.logWarn("onAdClicked ");
				}

				@Override
				public void onLoggingImpression(Ad ad) {
					AdLog.logDebug("onLoggingImpression ");
				}
			});
			nativeAd.loadAd();
		}
	}


	private View createAdView(AdItem adItem) {
		View adView;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Stamped on every build attempt, including ones that end with a null view.
		loadTime = System.currentTimeMillis();

		// The index holds the layout resource to inflate; -1 means none was set.
		if (adItem.getIndex() == -1) {
			AdLog.logErrorMessage("CustomAdView not set！");
			adView = null;
		} else {//自定义view
			// Inflated without a parent; it is attached to the wrapper below.
			adView = inflater.inflate(adItem.getIndex(), null, false);
			ImageView adLogo = adView.findViewById(R.id.ad_icon);
			TextView titleView = adView.findViewById(R.id.ad_title);
			TextView tvBody = adView.findViewById(R.id.ad_body);
			MediaView adMediaView = adView.findViewById(R.id.ad_media);
			TextView socialContextView = adView.findViewById(R.id.ad_social_context);
			Button actionButton = adView.findViewById(R.id.ad_action_btn);
			LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

			// Title, action button, AdChoices container and icon are required; body, media and
			// social text may be missing.
			if (titleView == null || actionButton == null || adChoicesContainer == null || adLogo == null) {
				AdLog.logErrorMessage("CustomAdView 必须包含控件 facebook_ad_title，facebook_ad_action_btn，" +
						"facebook_ad_choices_container,facebook_ad_icon");
				return null;
			}
			AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
			// Existing children are removed so the container holds exactly one AdChoices view
			// after each build.
			adChoicesContainer.removeAllViews();
			adChoicesContainer.addView(adChoicesView);
			NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adLogo);
			titleView.setText(nativeAd.getAdTitle());
			actionButton.setText(nativeAd.getAdCallToAction());
			// Optional views are filled only when the layout has them.
			if (socialContextView != null) {
				socialContextView.setText(nativeAd.getAdSocialContext());
			}
			if (tvBody != null) {
				tvBody.setText(nativeAd.getAdBody());
			}
			if (adMediaView != null) {
				adMediaView.setNativeAd(nativeAd);
			}
			// These views take clicks; the media view is bound separately through setNativeAd.
			List<View> clickableViews = new ArrayList<View>();
			clickableViews.add(titleView);
			clickableViews.add(actionButton);
			clickableViews.add(adLogo);
			if (socialContextView != null) {
				clickableViews.add(socialContextView);
			}
			if (tvBody != null) {
				clickableViews.add(tvBody);
			}
			nativeAd.registerViewForInteraction(adView, clickableViews);

			// The wrapper is what callers receive; the media listener below forwards play, pause
			// and completion to it.
			final NativeAdContainer adViewWrapper = new NativeAdContainer(context);
			adViewWrapper.addView(adView);

			if (adMediaView != null) {
				adMediaView.setListener(new MediaViewListener() {
					@Override
					public void onPlay(MediaView mediaView) {
						adViewWrapper.onPlayStarted();
					}

					@Override
					public void onPause(MediaView mediaView) {
						adViewWrapper.onPlayPaused();
					}

					@Override
					public void onComplete(MediaView mediaView) {
						adViewWrapper.onPlayCompleted();
					}

					@Override
					public void onEnterFullscreen(MediaView mediaView) {

					}

					@Override
					public void onExitFullscreen(MediaView mediaView) {

					}

					@Override
					public void onFullscreenBackground(MediaView mediaView) {

					}

					@Override
					public void onFullscreenForeground(MediaView mediaView) {

					}

					@Override
					public void onVolumeChange(MediaView mediaView, float volume) {

					}
				});
			}
			adView = adViewWrapper;
		}
		return adView;
	}
}
