/*
 * A banner factory whose createBannerAdView returns a new BannerAdView built from the call's own
 * context, size and unit id. Every call yields a separate view, which the caller must load, pause,
 * resume and destroy.
 */
package com.lordavia.ad.service;

import android.content.Context;

import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;

/**
 * Banner 广告 Admob
 */
public class BannerAdService implements BannerAdFactory {
    private Context context;
    private boolean enabled;
    public BannerAdService(Boolean enabled, Context context){
        this.context = context;
        this.enabled = enabled;
    }

    @Override
    public BannerView createBannerAdView(Context context, BannerSize bannerSize, String adUnitId) {
        return new BannerAdView(context,bannerSize,adUnitId);
    }
}
