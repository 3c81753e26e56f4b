/*
 * Sends the user to a store page for one app or for a publisher search. launchStore builds a
 * market: URI from a prefix and a target; if an activity in the package "com.android.vending" can
 * handle it, the intent is pinned to that package, otherwise an equivalent https play.google.com
 * URL is opened instead. The three public methods differ only in the prefix and target they pass,
 * except that rateApp first saves a commented flag in shared preferences and sends a broadcast.
 */
package com.lordavia.common.store;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lordavia.soundmeter.utils.BroadcastHelper;
import com.lordavia.soundmeter.config.PrefKeys;

import java.util.List;

public class StoreLauncher {

    // Opens the target in the Play Store app if present, otherwise in the browser
    private static void launchStore(Context context, String pre, String target) {
        String url = pre + target;
        final Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        final Uri launchUri = Uri.parse(url);
        launchIntent.setData(launchUri);
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(launchIntent, 0);

        boolean installed = false;
        // Only the package name of each resolving activity is checked; the first match pins the
        // intent to that package, so no other handler is offered.
        for (int i = 0; i < list.size(); i++) {
            final ResolveInfo info = list.get(i);
            if (info.activityInfo.packageName.equals("com.android.vending")) {
                launchIntent.setPackage("com.android.vending");
                installed = true;
                break;
            }
        }

        if (installed) {
            context.startActivity(launchIntent);
        } else {
            String storeUrl;
            if (pre.contains("search")) {
                storeUrl = "https://play.google.com/store/search?q=pub:" + target;
            } else {
                storeUrl = "https://play.google.com/store/apps/details?id=" + target;
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
        }
    }

    public static void rateApp(Context context) {
        // apply returns before the write reaches disk, so the broadcast and the store launch do
        // not wait for it.
        SharedPreferences.Editor editor = context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(PrefKeys.isCommentedKey, true);
        editor.apply();
        BroadcastHelper.sendCommentedBroadcast();

        launchStore(context, "market://details?id=", context.getPackageName());
    }

    public static void openAppDetails(Context context, String target) {
        launchStore(context, "market://details?id=", target);
    }

    public static void openMoreApps(Context context) {
        launchStore(context, "market://search?q=pub:", "M.T Player");
    }
}
