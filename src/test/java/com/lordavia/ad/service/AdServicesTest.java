/*
 * Tests the ad services under Robolectric: the service the factory picks for each platform, native
 * loading with retry and handover, interstitials that load on demand or fall back to a second id,
 * a banner sized from layout attributes, and a grid layout manager that survives errors while
 * binding. Both shared listeners add their callbacks to events in order, so each test checks the
 * exact sequence it expects.
 */
package com.lordavia.ad.service;

import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.lordavia.ad.api.AdBase;
import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;
import com.lordavia.ad.api.InterstitialAd2;
import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.ad.api.model.AdItem;
import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.common.widget.WrapGridLayoutManager;
import com.lordavia.soundmeter.R;
import com.lordavia.soundmeter.TestSupport;
import com.lordavia.soundmeter.ads.AdViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdServicesTest extends TestSupport {
    /**
     * Holds "opened" when an interstitial opens, a Boolean for each load-state change, the
     * delivered View for a native load and "failed" for a native failure.
     */
    private final List<Object> events = new ArrayList<>();

    private final AdBase.AdStateListener stateListener = new AdBase.AdStateListener() {
        @Override
        public void onAdOpened() {
            events.add("opened");
        }

        @Override
        public void onLoadStateChanged(boolean isLoaded) {
            events.add(isLoaded);
        }

        @Override
        public void onAdClosed() {
        }
    };

    /**
     * Returning true marks each delivered view as used, which leaves the item's slot empty for the
     * next request.
     */
    private final NativeAdManager.NativeAdListener nativeListener = new NativeAdManager.NativeAdListener() {
        @Override
        public boolean onAdLoaded(View adView) {
            events.add(adView);
            return true;
        }

        @Override
        public void onAdFailed() {
            events.add("failed");
        }
    };

    @Test
    public void factoryBuildsEveryPlatformSlot() {
        AdFactory factory = AdServiceFactory.getInstance();
        assertTrue(factory.createInterstitialAd(AdFactory.AdPlatform.Facebook) instanceof com.lordavia.ad.service.facebookad.InterstitialAdService);
        assertTrue(factory.createNativeAdManager(AdFactory.AdPlatform.AdMob) instanceof NativeAdService);
        // A platform with no interstitial service gives null, not a default service.
        assertNull(factory.createInterstitialAd(AdFactory.AdPlatform.XiaoMi));

        BannerView facebookBanner = factory.createBannerAdFactory(AdFactory.AdPlatform.Facebook)
                .createBannerAdView(app, BannerAdFactory.BannerSize.BANNER, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID");
        assertTrue(facebookBanner instanceof com.lordavia.ad.service.facebookad.BannerAdView);
        // Loading in the test environment adds no child view to the Facebook banner.
        facebookBanner.loadAd();
        assertEquals(0, facebookBanner.getChildCount());
    }

    @Test
    public void adMobNativeServiceRetriesAfterFailureAndHandsOverView() {
        NativeAdManager service = AdServiceFactory.getInstance().createNativeAdManager(AdFactory.AdPlatform.Default);
        AdItem item = new AdItem("YOUR_ADMOB_NATIVE_AD_UNIT_ID", AdItem.AdType.TYPE_ADHUB);
        // The first load fails. getAdView returns null both times because no view is ready, and
        // the second call starts a new load that succeeds, so events become "failed" and then the
        // view.
        AdRequest.failNextLoad();
        assertNull(service.getAdView(item, nativeListener));
        idle();
        assertNull(service.getAdView(item, nativeListener));
        idle();
        assertEquals("failed", events.get(0));
        assertTrue(events.get(1) instanceof NativeExpressAdView);

        // An equal copy of the item, with the slot now empty, loads into the stored item.
        assertNull(service.getAdView(new AdItem("YOUR_ADMOB_NATIVE_AD_UNIT_ID", AdItem.AdType.TYPE_ADHUB), nativeListener));
        idle();
        // Three events in all: the earlier failure, the earlier view and this new one.
        assertEquals(3, events.size());
        assertTrue(events.get(2) instanceof NativeExpressAdView);
    }

    @Test
    public void facebookNativeItemsLoadTheirOwnAdsForTheirListeners() {
        NativeAdManager service = AdServiceFactory.getInstance().createNativeAdManager(AdFactory.AdPlatform.Facebook);
        AdItem copy = new AdItem("YOUR_FACEBOOK_PLACEMENT_ID_1", AdItem.AdType.TYPE_FACEBOOK_SMALL);
        copy.setIndex(R.layout.native_facebook_ad_small_view);
        // Two loads overlap: an equal copy of the registered nativeAd item, then another item.
        assertNull(service.getAdView(copy, nativeListener));
        assertNull(service.getAdView(AdViewManager.interstitialAd, nativeListener));
        // After idling, both listeners have received a view from their own load, and each view
        // shows the title bound into its layout.
        idle();
        assertEquals(2, events.size());
        for (Object adView : events) {
            assertEquals("Sample ad", ((TextView) ((View) adView).findViewById(R.id.ad_title)).getText().toString());
        }
    }

    @Test
    public void facebookInterstitialShowsOnceLoadedAndLoadsAgainAfterError() {
        com.lordavia.ad.service.facebookad.InterstitialAdService service = (com.lordavia.ad.service.facebookad.InterstitialAdService)
                AdServiceFactory.getInstance().createInterstitialAd(AdFactory.AdPlatform.Facebook);
        service.registerInterstitialAdListener(stateListener);
        // The next load fails, so the first showAd only starts a load, which reports false.
        AdError.failNextLoad();
        service.showAd();
        idle();
        assertEquals(Arrays.<Object>asList(false), events);
        // No ad is ready, so showAd starts another load and returns before anything is reported.
        service.showAd();
        assertEquals(1, events.size());
        idle();
        // Loaded, then the pending show uses the ad up.
        assertEquals(Arrays.<Object>asList(false, true, false), events);
    }

    @Test
    public void doubleIdInterstitialFallsBackToBackupId() {
        // Built with a primary id and a backup id. A failure on the primary is not reported;
        // loading moves on to the backup.
        DoubleIdInterstitialAdService service = new DoubleIdInterstitialAdService(app, "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID", "YOUR_ADMOB_BACKUP_INTERSTITIAL_AD_UNIT_ID");
        service.registerInterstitialAdListener(stateListener);
        AdRequest.failNextLoad();
        service.showAd();
        idle();
        // The backup loaded (true), then the pending show used it up (false).
        assertEquals(Arrays.<Object>asList(true, false), events);

        // Both ids fail, so one false is reported and nothing is left loaded.
        AdRequest.failNextLoad();
        AdRequest.failNextLoad();
        service.showAd();
        idle();
        assertEquals(Arrays.<Object>asList(true, false, false), events);
        assertFalse(service.isAdLoaded());
    }

    @Test
    public void bannerAdViewTakesAdMobSizeFromLayout() {
        assertEquals(2130772132, R.attr.adMobSize);
        // The size value and unit id come in as layout attributes, as they would from an inflated
        // layout.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adMobSize, "2")
                .addAttribute(R.attr.adUnitId, "YOUR_ADMOB_BANNER_AD_UNIT_ID").build();
        BannerAdView banner = new BannerAdView(app, attrs);
        // The stand-in, like the SDK, refuses a load without the unit id.
        banner.loadAd();
        // The width is exact and the height may be up to 1000 px, so the child can take its own
        // height.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        float density = app.getResources().getDisplayMetrics().density;
        // 250 dp in pixels: at density 1.5 that is 375.
        assertEquals((int) (250 * density), banner.getChildAt(0).getMeasuredHeight());
    }

    @Test
    public void gridSurvivesIndexErrorsDuringLayout() {
        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new WrapGridLayoutManager(app, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Every bind throws. Measure and layout must still finish without the exception
                // escaping, and no child may stay attached.
                throw new IndexOutOfBoundsException("position " + position);
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 400);
        assertEquals(0, recyclerView.getChildCount());
    }
}
