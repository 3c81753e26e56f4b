/*
 * Checks what starting the application sets up: the app object as the shared context, a default
 * interstitial from the factory, and the layouts and type given to the AdViewManager items.
 */
package com.lordavia.soundmeter;

import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.api.model.AdItem;
import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.soundmeter.ads.AdViewManager;
import com.lordavia.soundmeter.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest extends TestSupport {

    @Test
    public void startSetsContextAndRegistersFacebookNativeItems() {
        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getAppContext());
        assertNotNull(AdServiceFactory.getInstance().createInterstitialAd(AdFactory.AdPlatform.Default));
        // The native and interstitial items share the small native layout, while the banner item
        // takes the splash layout and TYPE_FACEBOOK_ALL.
        assertEquals(R.layout.native_facebook_ad_small_view, AdViewManager.nativeAd.getIndex());
        assertEquals(R.layout.native_facebook_ad_small_view, AdViewManager.interstitialAd.getIndex());
        assertEquals(R.layout.native_splash_facebook_ad, AdViewManager.bannerAd.getIndex());
        assertEquals(AdItem.AdType.TYPE_FACEBOOK_ALL, AdViewManager.bannerAd.getType());
    }
}
