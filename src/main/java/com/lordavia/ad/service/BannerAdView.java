/*
 * Wraps a Google Mobile Ads AdView in a BannerView, so banners can be built in code or inflated
 * from layout XML. Both constructors settle the size and unit id first and then run initView.
 * initView creates the AdView with those values, attaches a logging listener and adds the AdView
 * as the only child. loadAd, pause, resume and destroy forward to that AdView, and loadAd reuses a
 * request built once.
 */
package com.lordavia.ad.service;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lordavia.ad.AdResources;
import com.lordavia.ad.api.AdLog;
import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;

/**
 * Banner 广告 Admob
 */
public class BannerAdView extends BannerView {
    private BannerAdFactory.BannerSize size;
    private String adUnitId;
    private AdRequest adRequest;
    /**
     * Typed as View, so each forwarding method checks instanceof AdView before casting; that check
     * is also false while the field is still null.
     */
    private View adView;

    public BannerAdView(Context context, BannerAdFactory.BannerSize size, String adUnitId) {
        super(context);
        this.size = size;
        this.adUnitId = adUnitId;
        // initView must run after size and adUnitId are set, because createAdView reads both.
        initView();
    }

    public BannerAdView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the size code and defaults to BANNER's code 0 when the attribute is absent.
        // fromValue also maps any other unknown code to BANNER.
        TypedArray a = context.obtainStyledAttributes(attrs, AdResources.Styleable.BannerAdView);
        size = BannerAdFactory.BannerSize.fromValue(a.getInt(AdResources.Styleable.BannerAdView_adMobSize,
                BannerAdFactory.BannerSize.BANNER.getValue()));
        // Each TypedArray is recycled once its value is read, before the next one is obtained.
        a.recycle();
        TypedArray ads = context.obtainStyledAttributes(attrs, AdResources.Styleable.AdsAttrs);
        // getString returns null when the attribute is not set, and that null is passed on to
        // setAdUnitId.
        adUnitId = ads.getString(AdResources.Styleable.AdsAttrs_adUnitId);
        ads.recycle();
        initView();
    }

    private void initView(){
        createAdView();
        addView(adView);
    }

    private void createAdView() {
        AdView adView = new AdView(getContext());
        adView.setAdSize(getAdMobSize());
        adView.setAdUnitId(adUnitId);

        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdLog.logDebug( "admob banner onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdLog.logWarnTagged("admob banner onAdFailedToLoad",String.format("onAdFailedToLoad (%s)","errorCode:" + errorCode));

            }
        });

        // Full width and wrapped height, centred inside this LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adView.setLayoutParams(layoutParams);
        adView.setBackgroundResource(android.R.color.transparent);

        this.adView = adView;
    }

    public void loadAd() {
        if(adView instanceof AdView){
            ((AdView)adView).loadAd(adRequest);
        }
    }

    public void destroy() {
        if(adView instanceof AdView){
            ((AdView)adView).destroy();
        }
    }

    public void pause() {
        if(adView instanceof AdView){
            ((AdView)adView).pause();
        }

    }

    public void resume() {
        if(adView instanceof AdView){
            ((AdView)adView).resume();
        }
    }

    /**
     * Only stores the size. The AdView's size was already fixed by getAdMobSize when createAdView
     * ran during construction.
     */
    public void setAdSize(BannerAdFactory.BannerSize bannerSize) {
        size = bannerSize;
    }

    /**
     * Maps each BannerSize one-to-one onto the AdSize constant of the same name, and the default
     * branch returns BANNER.
     */
    private AdSize getAdMobSize(){
        AdSize adSize;
        switch (size){
            case BANNER:
                adSize = AdSize.BANNER;
                break;
            case LARGE_BANNER:
                adSize = AdSize.LARGE_BANNER;
                break;
            case MEDIUM_RECTANGLE:
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case FULL_BANNER:
                adSize = AdSize.FULL_BANNER;
                break;
            case LEADERBOARD:
                adSize = AdSize.LEADERBOARD;
                break;
            case SMART_BANNER:
                adSize = AdSize.SMART_BANNER;
                break;
            default:
                adSize = AdSize.BANNER;
                break;
        }

        return adSize;
    }
}
