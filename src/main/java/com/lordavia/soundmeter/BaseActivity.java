/*
 * Base for the app's screens that ties interstitial ads and a rate prompt to leaving the app and
 * coming back. When the activity stops while another app is in front, onStop sets the
 * application's ad flag. The next onResume of any subclass other than SplashActivity reads that
 * flag, clears it, advances the rate-prompt counter kept in shared preferences, and shows an
 * interstitial unless this is the instance's first such resume or the channel is excluded. The
 * preferences are opened in onCreate, so getPrefs and the rate logic need onCreate to have run
 * first.
 */
package com.lordavia.soundmeter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lordavia.ad.api.AdBase;
import com.lordavia.common.store.StoreLauncher;
import com.lordavia.soundmeter.application.BaseApplication;
import com.lordavia.soundmeter.ads.AdManager;
import com.lordavia.soundmeter.config.PrefKeys;
import com.lordavia.soundmeter.view.DefaultDialog;

import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds between deciding to prompt for a rating and showing the dialog.
     */
    private final int delayMs = 1000;
    /**
     * The rate prompt fires once the stored counter is at least this value; the value is shared by
     * all instances.
     */
    public static int rateThreshold = 1;
    private boolean handled = false;
    int pendingRequestCode = 1002;
    public boolean destroyed = false;//判断activity的状态是否被销毁了
    /**
     * True from show until dismiss of the rate dialog, which stops a second dialog from being
     * queued while one is up.
     */
    public boolean rateDialogShowing;
    /**
     * Reset in each onCreate and cleared by the first resume that finds ads enabled, so that
     * resume shows no interstitial.
     */
    private boolean firstResume = true;
    private SharedPreferences prefs;
    private AdBase.AdStateListener lifecycleListener = new AdBase.AdStateListener() {
        @Override
        public void onLoadStateChanged(boolean success) {

        }

        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstResume = true;
        this.prefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected SharedPreferences getPrefs() {
        return prefs;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a move to another app arms the ad flag; a stop caused by another screen of this app
        // coming forward leaves the flag unchanged.
        if (isOtherAppOnTop()) {
            ((BaseApplication) getApplication()).enableAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof SplashActivity) return;
        // The flag is cleared right after it is read, so each return from another app yields at
        // most one rate check and one interstitial.
        if (((BaseApplication) getApplication()).isAdEnabled()) {
            showRateDialogIfNeeded();
            ((BaseApplication) getApplication()).disableAd();
            // 第一次进入不显示插屏广告
            if (!firstResume && !BaseApplication.isXiaomiVivo360()) {
                AdManager.getInstance().showInterstitial(this);
            } else {
                // Also reached on every resume on the excluded channel, so there firstResume is
                // cleared but no interstitial is shown.
                firstResume = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before super so that the rate-dialog runnable, posted with a delay, finds it and
        // does nothing.
        destroyed = true;
        super.onDestroy();
        AdManager.getInstance().removeInterstitialListener(this, lifecycleListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isOtherAppOnTop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // getRunningTasks lists only the app's own tasks here, so the process's importance
            // tells whether another app is in front.
            ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(processInfo);
            // Any importance other than foreground counts as another app being on top.
            return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTaskInfos = null;
        try {
            // getRunningTasks may throw. A failure leaves the list null, and the counter path below
            // is used.
            recentTaskInfos = am.getRunningTasks(1);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (recentTaskInfos == null) {
            //获取不到数据时，按计数周期性地返回true
            if (BaseApplication.adCounter >= BaseApplication.adCountLimit) {
                // Returns false while incrementing the shared counter until it reaches
                // adCountLimit, then resets it to 0 and returns true. Starting from 0, this gives
                // true on every (adCountLimit + 1)th call.
                BaseApplication.adCounter = 0;
                return true;
            }else {
                BaseApplication.adCounter++;
                return false;
            }
        }
        if (recentTaskInfos != null && !recentTaskInfos.isEmpty()) {
            ComponentName topActivity = recentTaskInfos.get(0).topActivity;
            // Compares the package of the front task's top activity with this app's own package.
            return !topActivity.getPackageName().equals(getPackageName());
        }
        // An empty task list counts as this app still being in front.
        return false;
    }

    private void showRateDialogIfNeeded() {
        // Skipped while a dialog is showing, on domestic channels, and once the commented flag is
        // set.
        if (!rateDialogShowing && !BaseApplication.isDomesticChannel() && !(prefs.getBoolean(PrefKeys.isCommentedKey, false))) {
            final SharedPreferences.Editor editor = prefs.edit();
            // Worked example: with rateThreshold 1 and no stored value, count defaults to 0, so
            // the first call stores 1. Each later call reads 1, which is at least 1, writes 1 back
            // and posts the dialog. From the second qualifying resume on, every one prompts until
            // the commented flag is set.
            final int count = prefs.getInt(PrefKeys.remainNoCommentCountKey, rateThreshold - 1);
            if (count >= rateThreshold) {//超过rateThreshold就显示评论
                editor.putInt(PrefKeys.remainNoCommentCountKey, 1).apply();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showRateDialog(BaseActivity.this);
                    }
                };
                // Posted to the main looper after delayMs; the activity may be destroyed by then,
                // which showRateDialog checks.
                new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
            } else {
                editor.putInt(PrefKeys.remainNoCommentCountKey, count + 1).apply();
            }
        }
    }

    private void showRateDialog(final Activity activity) {
        if (!destroyed) {
            // Re-read because the flag may have been set during the delay.
            if (!prefs.getBoolean(PrefKeys.isCommentedKey, false)) {
                DefaultDialog defaultDialog = new DefaultDialog(activity);
                // Back and outside touches do not close the dialog.
                defaultDialog.setCancelable(false);
                defaultDialog.setCanceledOnTouchOutside(false);
                defaultDialog.showFiveStar();
                defaultDialog.setTitle(R.string.dlg_rate_notification);
                defaultDialog.setOkButton(R.string.goto_now, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StoreLauncher.rateApp(activity);
                    }
                });
                defaultDialog.setCancelButton(R.string.no_thanks, null);
                defaultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Reset on any dismissal so that a later resume can queue a new prompt.
                        rateDialogShowing = false;
                    }
                });
                defaultDialog.show();
                rateDialogShowing = true;
            }
        }
    }
}
