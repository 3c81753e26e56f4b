/*
 * Keeps a list of AdItem slots and loads AdMob native express views for them, caching each result
 * in its item until a caller takes it. getAdView finds a slot by AdItem equality, then either
 * returns a cached view or registers the listener and starts loadNativeAd. The load callback then
 * hands the view to the listener, or leaves it cached for later. Each item's loading flag blocks a
 * second load for the same slot while one is running.
 */
package com.lordavia.ad.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lordavia.ad.api.AdLog;
import com.lordavia.ad.api.AdUtils;
import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.ad.api.model.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Admob	原生广告管理
 */
public class NativeAdService implements NativeAdManager {
    private final boolean testMode;
    private Context context;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<AdItem> items = new ArrayList<>();

    public NativeAdService(Boolean testMode, Context context){
        this.testMode = testMode;
        this.context = context;
    }

    /**
     * 功能：添加预加载广告
     * 参数：adItem 广告 item，包含广告 ID ，广告尺寸，广告类型
     */
    @Override
    public void addInitAd(AdItem adItem) {
        // Membership uses AdItem.equals, so an item equal to a stored one is dropped and the
        // stored instance keeps its cache.
        if (!items.contains(adItem)) {
            items.add(adItem);
        }
    }

    /**
     * 功能：取广告
     * @param listener 监听器,null 会预加载广告
     * @return 返回预加载的广告，没有则返回 null 并开始加载
     */
    @Override
    public View getAdView(final AdItem adItem, NativeAdListener listener) {
        // 广告请求
        if (items.contains(adItem)) {
            // The stored instance is used rather than the argument, because it holds the cached
            // view and the loading flag.
            AdItem item = items.get(items.indexOf(adItem));
            long viewTime = item.getViewTime();
            View view = item.takeView();
            // 1.广告已经准备好
            if (view != null) {
                // A null listener only asks for preloading, so the ready view is put back onto the
                // stored item with its original time.
                if (listener == null) {
                    item.setViewWithTime(view,viewTime);
                } else {
                    return view;
                }
            }
            // 2.广告未准备好, 设置监听器，开始加载
            else {
                // Replaces any earlier listener. If a load is already running, loadNativeAd
                // returns at once and the new listener receives that load's result.
                item.setListener(listener);
                loadNativeAd(item);
            }
        } else {
            adItem.setListener(listener);
            items.add(adItem);
            loadNativeAd(adItem);
        }
        // Every path except a ready view with a listener ends here and returns null.
        return null;
    }

    public void removeLordaviaNativeADListener(AdItem adItem) {
        adItem.setListener(null);
    }

    /**
     * 加载 Admob 原生广告
     */
    private void loadNativeAd(final AdItem item) {
        if (!item.isLoading()) {
            item.setLoading(true);

            final NativeExpressAdView adView = new NativeExpressAdView(context);
            adView.setAdSize(new AdSize(item.getWidth(), item.getHeight()));
            adView.setAdUnitId(item.getAdUnitId());

            AdRequest.Builder builder = new AdRequest.Builder();
            if (testMode) {
                // In test mode, the device's hashed ANDROID_ID is registered as a test device on
                // this request.
                builder.addTestDevice(AdUtils.getHashedDeviceId(context));
            }

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    super.onAdFailedToLoad(error);

                    if (item.getListener() != null) {
                        item.getListener().onAdFailed();
                    }
                    item.setListener(null);
                    item.setLoading(false);
                    // setView(null) also stamps the current time, leaving no view so the next
                    // getAdView starts a fresh load.
                    item.setView(null);
                    AdLog.logWarn("admob " + "NativeAdService onAdFailedToLoad " + "error:" + error);
                }

                @Override
                public void onAdLoaded() {
                    AdLog.logDebug("admob " + "AdmobNativeAdService onAdLoaded " + " adParameter:" + item);
                    super.onAdLoaded();
                    // 1.设置 View 到 adItem
                    item.setView(adView);
                    // The time is saved before takeView resets it to -1, so a view the listener
                    // rejects is put back with its load time.
                    long viewTime = item.getViewTime();
                    // 2.如果有监听器则回调
                    if (item.getListener() != null) {
                        // 2.1.取出 View，未被使用则放回
                        if (!item.getListener().onAdLoaded(item.takeView())) {
                            item.setViewWithTime(adView,viewTime);
                        }
                        item.setListener(null);
                        item.setLoading(false);
                    }
                    else {
                        // 3.无监听器则做预加载用
                        item.setLoading(false);
                    }
                }

            });
            adView.loadAd(builder.build());
        }
     }
}
