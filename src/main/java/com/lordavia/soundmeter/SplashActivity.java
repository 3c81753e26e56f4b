/*
 * Launch screen that shows an ad chosen by distribution channel, runs optional background
 * preparation, and then opens MainActivity. initAd picks one of three paths: a splash ad straight
 * away, a runtime permission check followed by a splash ad, or a native ad with a 16-second
 * countdown. The background task and the ad callbacks all meet in scheduleNext on the main thread,
 * which reads adLoaded, adFailed and startTime to queue SplashHandler messages. Message 1 marks
 * the ad as failed and re-enters scheduleNext, message 2 opens MainActivity, and message 3 ticks
 * the countdown. skipToMain guards against opening MainActivity twice or after destruction.
 */
package com.lordavia.soundmeter;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lordavia.ad.api.AdLog;
import com.lordavia.ad.api.MediaAdView;
import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.ad.api.SplashAd;
import com.lordavia.soundmeter.application.BaseApplication;
import com.lordavia.soundmeter.ads.AdViewManager;
import com.lordavia.soundmeter.ads.SplashAdManager;
import com.lordavia.soundmeter.config.PrefKeys;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    /**
     * Set in onDestroy; handler messages, the native ad callbacks and skipToMain check it before
     * touching views or navigating.
     */
    private boolean destroyed2 = false;
    private SplashHandler handler;
    private View skipView;
    /**
     * Time the native ad view was shown. It stays 0 until then, which scheduleNext uses to tell
     * that no ad view is on screen.
     */
    private long startTime = 0;
    private boolean skipped = false;
    /**
     * Set by an ad failure callback or by message 1 timing out.
     */
    private boolean adFailed = false;
    /**
     * Set on the main thread after the background task started in onCreate finishes.
     */
    private boolean adLoaded = false;
    private ViewGroup adContainer;
    /**
     * Set once no permission request is pending; until then, scheduleNext does nothing when isOppo
     * holds.
     */
    private boolean permissionsChecked = false;

    private ShimmerFrameLayout shimmerIcon;
    private ShimmerFrameLayout shimmerContainer;
    private TextView countTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        shimmerContainer = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        shimmerIcon = (ShimmerFrameLayout) findViewById(R.id.xiaomi_icon);
        if (shimmerContainer != null) {
            shimmerContainer.setBaseAlpha(0.5f);
            shimmerContainer.setDropoff(1.0f);
        }
        if (shimmerIcon != null) {
            shimmerIcon.setBaseAlpha(0.5f);
            shimmerIcon.setDropoff(1.0f);
        }

        boolean isCommented = getPrefs().getBoolean(PrefKeys.isCommentedKey, false);
        // Free-channel installs are marked as already commented, so BaseActivity never shows them
        // the rate prompt.
        if (!isCommented && BaseApplication.isFreeChannel()) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putBoolean(PrefKeys.isCommentedKey, true);
            editor.apply();
        }

        // Created on the main thread in onCreate, so its messages and posted runnables run on the
        // main thread.
        handler = new SplashHandler(this);
        skipView = findViewById(R.id.tv_skip);
        countTimeView = (TextView) findViewById(R.id.tv_count_time);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToMain();
            }
        });
        // initAd runs before the background task starts, so an ad callback can arrive either
        // before or after adLoaded is set.
        initAd();

        // Runs on a pool thread; adLoaded and scheduleNext are handed back to the main thread, where
        // the ad callbacks read and write the same flags.
        BaseApplication.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // On the free channel the subclass hook is skipped, but adLoaded is still set
                // below.
                if (!BaseApplication.isFreeChannel()) {
                    prepareInBackground();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        adLoaded = true;
                        scheduleNext();
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (shimmerContainer != null) {
            shimmerContainer.startShimmerAnimation();
        }
        if (shimmerIcon != null) {
            shimmerIcon.startShimmerAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shimmerContainer != null) {
            shimmerContainer.stopShimmerAnimation();
        }
        if (shimmerIcon != null) {
            shimmerIcon.stopShimmerAnimation();
        }
    }

    // Hook for subclasses, run on a background thread before the app counts as loaded
    protected void prepareInBackground() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed so the splash cannot be left with Back; key repeats
        // still reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed2 = true;
    }

    private void initAd() {
        // The first channel check loads the splash ad at once. The three checks of the next branch
        // ask for permissions first on API 23 and above. Any other channel shows a native ad.
        if (BaseApplication.isHuaweiDomestic()) {
            permissionsChecked = true;
            loadSplashAd();
        } else if (BaseApplication.isGdtUnion() || BaseApplication.isXiaomiVivo360() || BaseApplication.isOppo()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermissions();
            } else {
                permissionsChecked = true;
                loadFallbackAd();
            }
        } else {
            showNativeAd();
        }
    }

    private void scheduleNext() {
        // For these channel checks scheduleNext queues nothing. For isOppo this holds only until
        // the permission step has ended.
        if ((BaseApplication.isGdtUnion() || BaseApplication.isXiaomiVivo360() || (BaseApplication.isOppo() && !permissionsChecked))) return;
        if (adFailed && adLoaded) {//广告失败并且应用已经加载好了，就直接进入主界面
            // Message 2 opens MainActivity after 500 ms; repeated messages are harmless because
            // skipToMain acts only once.
            handler.sendEmptyMessageDelayed(SplashHandler.MSG_SKIP_TO_MAIN, 500);
        }
        // The app is ready but the ad is still pending (no ad view shown, so startTime is unset),
        // so message 1 is queued. When it fires it marks the ad failed and calls back in here,
        // which then sends message 2. A shown ad keeps its own 16 s message 1.
        if (adLoaded && !adFailed && startTime == 0) {
            AdLog.logDebug("app已加载好，广告还没加载完成");
            if (!BaseApplication.isGdtUnion()) {
                int delay;
                // Channels matching these checks give the ad 500 ms before message 1 gives up; the
                // others give it 3000 ms. If showAdView runs first, it removes this message and
                // queues its own.
                if ((BaseApplication.isGooglePro() || BaseApplication.isThirdMarketPro())) {
                    delay = 500;
                } else {
                    delay = 3000;
                }
                handler.sendEmptyMessageDelayed(SplashHandler.MSG_SWITCH_TO_MAIN, delay);
            }
        }
    }

    private void skipToMain() {
        // The skipped flag makes every call after the first do nothing, so duplicate messages or a
        // tap racing the timer open MainActivity only once.
        if (skipped || destroyed2) return;
        skipped = true;
        finish();
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        AdLog.logDebug("skip start MainActivity");
        startActivity(intent);
    }

    private void showNativeAd() {
        // A non-null returned view is shown at once; otherwise a view or a failure can arrive
        // later through the listener.
        View nativeAdView = AdViewManager.getInstance().getAdView(AdViewManager.bannerAd, new NativeAdManager.NativeAdListener() {
            @Override
            public boolean onAdLoaded(View nativeAdView) {
                AdLog.logDebug("showNativeAd onLoadAdView");
                // Returns false once the activity is destroyed, and true after showing the view.
                if (destroyed2) return false;
                showAdView(nativeAdView);
                // Only this callback path hides the shimmer container; the immediate path below
                // leaves it running.
                shimmerContainer.setVisibility(View.GONE);
                bindMediaViewListener(nativeAdView);
                return true;
            }

            @Override
            public void onAdFailed() {//这里声明的接口是广告加载失败的回调
                AdLog.logDebug("showNativeAd onLoadFaildAdView");
                if (destroyed2) return;
                // Marks the failure and re-enters scheduleNext, which moves on to MainActivity
                // only once adLoaded is also true.
                adFailed = true;
                scheduleNext();
            }
        });
        if (nativeAdView != null) {
            showAdView(nativeAdView);
            bindMediaViewListener(nativeAdView);
        }
    }

    private void bindMediaViewListener(View adView) {
        if (adView instanceof MediaAdView) {
            ((MediaAdView) adView).setLordaviaMediaViewListener(new MediaAdView.MediaViewListener() {

                @Override
                public void onMediaCompleted() {
                    //显示跳过按钮
                    skipView.setVisibility(View.VISIBLE);
                    countTimeView.setVisibility(View.GONE);
                    // Removing all three messages stops the countdown and both timers, so after a
                    // video ends the screen waits for a tap on skip.
                    handler.removeMessages(SplashHandler.MSG_REFRESH_COUNT_TIME);
                    handler.removeMessages(SplashHandler.MSG_SWITCH_TO_MAIN);
                    handler.removeMessages(SplashHandler.MSG_SKIP_TO_MAIN);
                }

                @Override
                public void onMediaStarted() {

                }

                @Override
                public void onMediaPaused() {

                }
            });
        }
    }

    private void showAdView(View nativeAdView) {
        findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
        RelativeLayout fl_adplaceholder = (RelativeLayout) findViewById(R.id.fl_adplaceholder);
        // Clears any earlier ad view before adding this one.
        fl_adplaceholder.removeAllViews();
        fl_adplaceholder.addView(nativeAdView);
        // 启动计时器，最多显示16秒
        handler.removeMessages(SplashHandler.MSG_SWITCH_TO_MAIN);
        handler.sendEmptyMessageDelayed(SplashHandler.MSG_SWITCH_TO_MAIN, 16000);
        // A non-zero startTime from here on keeps scheduleNext from queuing its short timeout
        // again.
        startTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(SplashHandler.MSG_REFRESH_COUNT_TIME, 1000);
        countTimeView.setVisibility(View.VISIBLE);
        countTimeView.setText(getString(R.string.skip_time, 16L));
    }

    /**
     * Shows the splash ad in the ll_ad container. Only failure is reported back, which sets
     * adFailed and re-runs scheduleNext.
     */
    private void loadSplashAd() {
        adContainer = (ViewGroup) findViewById(R.id.ll_ad);
        adContainer.setVisibility(View.VISIBLE);
        SplashAdManager.getInstance().showIn(adContainer, new SplashAd.SplashAdListener() {
            @Override
            public void onAdFailed(String message) {
                AdLog.logWarn("onAdFailed :" + message);
                adFailed = true;
                scheduleNext();
            }
        });
    }

    /**
     * Same display and failure handling as loadSplashAd, used after the permission step or below
     * API 23.
     */
    private void loadFallbackAd() {
        adContainer = (ViewGroup) findViewById(R.id.ll_ad);
        adContainer.setVisibility(View.VISIBLE);
        SplashAdManager.getInstance().showIn(adContainer, new SplashAd.SplashAdListener() {
            @Override
            public void onAdFailed(String message) {
                AdLog.logWarn("onAdFailed :" + message);
                adFailed = true;
                scheduleNext();
            }
        });
    }

    @TargetApi(23)
    private void checkAndRequestPermissions() {
        // Collects only the permissions not yet granted; the request code 1024 is matched in
        // onRequestPermissionsResult.
        List<String> permissions = new ArrayList<String>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        AdLog.logErrorMessage("checkAndRequestPermission: " + permissions.size());
        if (permissions.size() == 0) {
            //所有权限都被授权，不需要运行时申请
            permissionsChecked = true;
            loadFallbackAd();
        } else {
            String[] permissionsArray = new String[permissions.size()];
            permissions.toArray(permissionsArray);
            // The answer arrives in onRequestPermissionsResult, which loads the ad whatever the
            // outcome.
            requestPermissions(permissionsArray, 1024);
        }
    }

    //判断是否所有的权限都已经授予了
    private boolean allGranted(int[] grantResults) {
        // An empty results array yields true.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    //请求权限后回调的方法
    //参数： requestCode  是我们自己定义的权限请求码
    //参数： permissions  是我们请求的权限名称数组
    //参数： grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set before loading so that scheduleNext stops returning early for isOppo.
        permissionsChecked = true;
        if (requestCode == 1024 && allGranted(grantResults)) {
            loadFallbackAd();
        } else {
            // Shown on a denial or a different request code, yet the ad is still loaded.
            Toast.makeText(this, "应用缺少必要的权限！将会导致运行异常，请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            loadFallbackAd();
        }
    }

    /**
     * Static, and holds the activity through a weak reference, so queued delayed messages do not
     * keep a finished activity alive.
     */
    private static class SplashHandler extends Handler {
        public static final int MSG_SWITCH_TO_MAIN = 1;
        public static final int MSG_SKIP_TO_MAIN = 2;
        public static final int MSG_REFRESH_COUNT_TIME = 3;
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(final SplashActivity splashAdActivity) {
            activityRef = new WeakReference<>(splashAdActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = activityRef.get();
            // Messages that arrive after the activity is collected or destroyed are dropped.
            if (activity == null || activity.destroyed2) return;
            switch (msg.what) {
                case MSG_SWITCH_TO_MAIN://通知切换到主界面
                    activity.adFailed = true;
                    activity.scheduleNext();
                    break;
                case MSG_SKIP_TO_MAIN://跳过
                    activity.skipToMain();
                    break;
                case MSG_REFRESH_COUNT_TIME://刷新倒计时
                    // Worked example: 5.2 s after startTime, 5200 / 1000 is 5 in integer division,
                    // so 11 is shown. From 16 s on the result is 0 or less, and the countdown
                    // gives way to the skip view.
                    long secondsLeft = 16 - (System.currentTimeMillis() - activity.startTime) / 1000;
                    if (secondsLeft >= 1) {
                        activity.countTimeView.setText(activity.getString(R.string.skip_time, secondsLeft));
                    } else {
                        activity.countTimeView.setVisibility(View.GONE);
                        activity.skipView.setVisibility(View.VISIBLE);
                    }
                    // Re-queues itself each second until onMediaCompleted removes it or the check
                    // above drops it.
                    activity.handler.sendEmptyMessageDelayed(MSG_REFRESH_COUNT_TIME, 1000);
                    break;
            }
        }
    }
}
