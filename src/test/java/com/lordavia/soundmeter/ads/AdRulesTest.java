/*
 * Checks the rules that keep ads from showing. An ad-free period, stored in the preferences as an
 * expiry time, blocks banners and the native item but still lets the banner item load. A bought ad
 * removal blocks banners and the banner item too. A splash request made while no ad service exists
 * reports its failure to the listener.
 */
package com.lordavia.soundmeter.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.ad.api.SplashAd;
import com.lordavia.ad.api.model.AdItem;
import com.lordavia.soundmeter.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends TestSupport {
    private int loadedViews = 0;
    private String splashFailure;

    private void startAdFreePeriod() {
        // The ad-free period ends one minute after the shadow clock's current time.
        prefs().edit().putLong("KEY_NO_AD_EXPIRE", ShadowSystem.currentTimeMillis() + 60000).commit();
    }

    private void requestNativeAd(AdItem item) {
        // getAdView returns null when no view is ready and answers later through the listener.
        // Only loaded views are counted, so a blocked request leaves the count unchanged.
        assertNull(AdViewManager.getInstance().getAdView(item, new NativeAdManager.NativeAdListener() {
            @Override
            public boolean onAdLoaded(View adView) {
                loadedViews++;
                return true;
            }

            @Override
            public void onAdFailed() {
            }
        }));
        idle();
    }

    @Test
    public void bannerOnlyOutsideRemovalAndAdFreePeriod() {
        BannerAdManager banners = BannerAdManager.getInstance();
        assertNotNull(banners.createBannerAdView(app, BannerAdFactory.BannerSize.BANNER, "YOUR_ADMOB_BANNER_AD_UNIT_ID"));
        startAdFreePeriod();
        assertNull(banners.createBannerAdView(app, BannerAdFactory.BannerSize.BANNER, "YOUR_ADMOB_BANNER_AD_UNIT_ID"));
        // An expiry equal to now no longer counts as ad-free, so banners come back.
        prefs().edit().putLong("KEY_NO_AD_EXPIRE", ShadowSystem.currentTimeMillis()).commit();
        assertNotNull(banners.createBannerAdView(app, BannerAdFactory.BannerSize.BANNER, "YOUR_ADMOB_BANNER_AD_UNIT_ID"));
        // A bought removal blocks banners whatever the expiry says.
        prefs().edit().putBoolean("KEY_IS_BUY_REMOVE_AD", true).commit();
        assertNull(banners.createBannerAdView(app, BannerAdFactory.BannerSize.BANNER, "YOUR_ADMOB_BANNER_AD_UNIT_ID"));
    }

    @Test
    public void adFreePeriodStopsNativeAdsButNotTheBannerItem() {
        startAdFreePeriod();
        requestNativeAd(AdViewManager.nativeAd);
        assertEquals(0, loadedViews);
        requestNativeAd(AdViewManager.bannerAd);
        assertEquals(1, loadedViews);

        prefs().edit().putBoolean("KEY_IS_BUY_REMOVE_AD", true).commit();
        requestNativeAd(AdViewManager.bannerAd);
        assertEquals(1, loadedViews);
    }

    @Test
    public void splashWithoutProviderReportsFailure() {
        SplashAdManager.getInstance().showIn(new FrameLayout(app), new SplashAd.SplashAdListener() {
            @Override
            public void onAdFailed(String errMsg) {
                splashFailure = errMsg;
            }
        });
        // The failure arrives during showIn itself, since it is checked without idling the looper.
        assertEquals("no splash ad service", splashFailure);
    }
}
