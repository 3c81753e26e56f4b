/*
 * Checks StoreLauncher's two routes to a store page. When no store app resolves a market link,
 * rating the app opens the web page with no target package. When the store app does resolve it,
 * the market URI goes to that package. Rating also marks the app as commented and sends a
 * broadcast saying so.
 */
package com.lordavia.soundmeter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lordavia.common.store.StoreLauncher;
import com.lordavia.soundmeter.utils.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLauncherTest extends TestSupport {

    @Test
    public void rateAppMarksCommentedBroadcastsAndFallsBackToWebPage() {
        // A bare Activity is built but not set up; it only serves to start the intent.
        StoreLauncher.rateApp(Robolectric.buildActivity(Activity.class).get());
        assertTrue(prefs().getBoolean("KEY_IS_COMMENTED", false));
        assertEquals(BroadcastHelper.ACTION_COMMENTED, shadowOf(app).getBroadcastIntents().get(0).getAction());
        Intent intent = nextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.lordavia.soundmeter", intent.getDataString());
        // No package means the web fallback handles the page, not a store app.
        assertNull(intent.getPackage());
    }

    @Test
    public void opensPlayStoreAppWhenInstalled() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        // Registers the store app as able to resolve this exact market link, so openAppDetails
        // treats it as installed.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lordavia.soundmeter.pro")), store);

        StoreLauncher.openAppDetails(Robolectric.buildActivity(Activity.class).get(), "com.lordavia.soundmeter.pro");
        Intent intent = nextStartedActivity();
        assertEquals("market://details?id=com.lordavia.soundmeter.pro", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }
}
