/*
 * Drives the splash screen through each ad outcome and checks when it hands over to MainActivity.
 * A loaded or cached native ad shows a sixteen-second countdown; a finished video turns the
 * countdown into a skip button; a failed load moves on after half a second; no answer moves on
 * after three and a half seconds. Time moves only through idleFor, so each deadline is checked one
 * millisecond before and exactly at its mark. assertOpensMainOnce then runs twenty more seconds to
 * show that no leftover timer opens MainActivity a second time.
 */
package com.lordavia.soundmeter;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdError;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.ad.api.NativeAdContainer;
import com.lordavia.soundmeter.ads.AdViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends TestSupport {

    /**
     * Waits until BaseApplication's executor has finished one more task than before setup, so the
     * activity's background work is done before any test moves the clock.
     */
    private ActivityController<SplashActivity> launch() throws InterruptedException {
        long done = completedBackgroundTasks();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        awaitBackgroundTask(done);
        return controller;
    }

    private void assertOpensMainOnce() {
        Intent intent = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        idleFor(20000);
        assertNull(nextStartedActivity());
    }

    @Test
    public void showsLoadedAdWithCountdownThenOpensMainAfterSixteenSeconds() throws Exception {
        SplashActivity activity = launch().get();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
        ViewGroup placeholder = (ViewGroup) activity.findViewById(R.id.fl_adplaceholder);
        assertTrue(placeholder.getChildAt(0) instanceof NativeAdContainer);
        assertTrue(placeholder.findViewById(R.id.ad_media) != null);
        TextView countTime = (TextView) activity.findViewById(R.id.tv_count_time);
        // skip_time is formatted with a long count of seconds, and 16 shows right after the ad
        // appears.
        assertEquals(activity.getString(R.string.skip_time, 16L), countTime.getText().toString());

        idleFor(1000);
        assertEquals(activity.getString(R.string.skip_time, 15L), countTime.getText().toString());
        // At 1000 + 15000 = 16000 ms the countdown has run out and the skip text has replaced it,
        // yet nothing has started; MainActivity opens 500 ms later, at 16.5 s.
        idleFor(15000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.GONE, countTime.getVisibility());
        assertNull(nextStartedActivity());
        idleFor(500);
        assertOpensMainOnce();
    }

    @Test
    public void cachedAdShownAtOnceKeepsItsSixteenSeconds() throws Exception {
        // Requesting the banner item before launch leaves a ready view, so the splash shows it
        // without waiting. Its timer still runs the full 16.5 s, checked at 16499 and 16500 ms.
        AdViewManager.getInstance().getAdView(AdViewManager.bannerAd, null);
        idle();
        SplashActivity activity = launch().get();
        assertTrue(((ViewGroup) activity.findViewById(R.id.fl_adplaceholder)).getChildAt(0) instanceof NativeAdContainer);
        idleFor(16499);
        assertNull(nextStartedActivity());
        idleFor(1);
        assertOpensMainOnce();
    }

    @Test
    public void shimmerRunsOnlyWhileResumed() throws Exception {
        ActivityController<SplashActivity> controller = launch();
        ShimmerFrameLayout icon = (ShimmerFrameLayout) controller.get().findViewById(R.id.xiaomi_icon);
        idleFor(100);
        assertTrue(icon.isAnimationStarted());
        controller.pause();
        assertFalse(icon.isAnimationStarted());
    }

    @Test
    public void mediaCompletionShowsSkipWhichOpensMainOnce() throws Exception {
        SplashActivity activity = launch().get();
        idle();
        // Back is consumed while the ad is showing, so it cannot leave the splash early.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ViewGroup placeholder = (ViewGroup) activity.findViewById(R.id.fl_adplaceholder);
        ((NativeAdContainer) placeholder.getChildAt(0)).onPlayCompleted();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_count_time).getVisibility());
        // Once playback has completed, no timer opens MainActivity; even after 30 s only the skip
        // button does.
        idleFor(30000);
        assertNull(nextStartedActivity());

        // The second click must not start MainActivity again.
        activity.findViewById(R.id.tv_skip).performClick();
        activity.findViewById(R.id.tv_skip).performClick();
        assertOpensMainOnce();
    }

    @Test
    public void failedAdOpensMainHalfASecondLater() throws Exception {
        // Only the next ad load fails, with a no-fill error.
        AdError.failNextLoad();
        launch();
        idleFor(499);
        assertNull(nextStartedActivity());
        idleFor(1);
        assertOpensMainOnce();
    }

    @Test
    public void slowAdOpensMainAfterThreeAndAHalfSeconds() throws Exception {
        // An earlier request for the item is still under way, so no answer comes in time.
        AdViewManager.bannerAd.setLoading(true);
        launch();
        // With no answer at all, MainActivity opens at 3500 ms and not a millisecond sooner.
        idleFor(3499);
        assertNull(nextStartedActivity());
        idleFor(1);
        assertOpensMainOnce();
    }
}
