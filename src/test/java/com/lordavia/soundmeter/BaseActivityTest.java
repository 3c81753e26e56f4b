/*
 * Takes MainActivity out to another app and back, and checks what happens on each return: a rate
 * dialog until the user has rated, and an interstitial unless ads are removed or an ad-free period
 * is still running. A first launch on its own shows neither. Between returns the tests write
 * preferences directly to switch the ad and rating states.
 */
package com.lordavia.soundmeter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.lordavia.ad.api.AdBase;
import com.lordavia.ad.api.AdFactory;
import com.lordavia.ad.service.InterstitialAdService;
import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.soundmeter.view.DefaultDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest extends TestSupport {
    /**
     * Counts onAdOpened calls from the interstitial listener registered in
     * startCountingInterstitials.
     */
    private int opened = 0;

    /**
     * Another app comes to the front while the screen stops, then the user comes back. As on
     * current platforms, the running tasks show only the app's own task; the process drops out of
     * the foreground.
     */
    private void returnFromOtherApp(ActivityController<MainActivity> controller) {
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo ownTask = new ActivityManager.RunningTaskInfo();
        ownTask.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf(activityManager).setTasks(Collections.singletonList(ownTask));
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        // Cached importance during the stop marks the process as being in the background at that
        // moment.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        controller.pause().stop();
        shadowOf(activityManager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        controller.restart().start().resume();
        // One second of idling lets work posted on resume run, such as showing a dialog or an ad.
        idleFor(1000);
    }

    /**
     * The listener is registered before the activity is built, so an ad opened during setup would
     * also be counted; idle() runs what setup posted.
     */
    private ActivityController<MainActivity> startCountingInterstitials() {
        InterstitialAdService interstitial = (InterstitialAdService) AdServiceFactory.getInstance()
                .createInterstitialAd(AdFactory.AdPlatform.Default);
        interstitial.registerInterstitialAdListener(new AdBase.AdStateListener() {
            @Override
            public void onAdOpened() {
                opened++;
            }

            @Override
            public void onLoadStateChanged(boolean isLoaded) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    @Test
    public void rateDialogAfterReturnUntilCommented() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds after a plain launch, no dialog has appeared.
        idleFor(2000);
        assertNull(ShadowDialog.getLatestDialog());

        returnFromOtherApp(controller);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DefaultDialog);
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dlg_rate_notification),
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rb_five_star).getVisibility());
        assertEquals(app.getString(R.string.no_thanks),
                ((TextView) dialog.findViewById(R.id.btn_dialog_cancel)).getText().toString());

        // OK stores KEY_IS_COMMENTED, dismisses the dialog and opens the store listing for the
        // app's package.
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("KEY_IS_COMMENTED", false));
        assertEquals("https://play.google.com/store/apps/details?id=com.lordavia.soundmeter",
                nextStartedActivity().getDataString());

        // Once the app is rated, two more returns create no new dialog, so the latest dialog is
        // still the dismissed one.
        returnFromOtherApp(controller);
        returnFromOtherApp(controller);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void interstitialOnLaterReturnOnly() {
        ActivityController<MainActivity> controller = startCountingInterstitials();
        // The first launch shows no interstitial; the return shows exactly one.
        assertEquals(0, opened);
        returnFromOtherApp(controller);
        assertEquals(1, opened);
    }

    @Test
    public void noInterstitialWhileAdsRemovedOrAdFree() {
        ActivityController<MainActivity> controller = startCountingInterstitials();
        // Returns open nothing with the remove-ad flag set, nor later with an expiry one minute
        // ahead.
        prefs().edit().putBoolean("KEY_IS_BUY_REMOVE_AD", true).commit();
        returnFromOtherApp(controller);
        prefs().edit().putBoolean("KEY_IS_BUY_REMOVE_AD", false)
                .putLong("KEY_NO_AD_EXPIRE", ShadowSystem.currentTimeMillis() + 60000).commit();
        returnFromOtherApp(controller);
        assertEquals(0, opened);

        // An expiry one millisecond in the past no longer blocks, so the next return opens one
        // interstitial.
        prefs().edit().putLong("KEY_NO_AD_EXPIRE", ShadowSystem.currentTimeMillis() - 1).commit();
        returnFromOtherApp(controller);
        assertEquals(1, opened);
    }
}
