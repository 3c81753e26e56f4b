/*
 * Measures the sound level while the screen is in front. onResume, or a granted permission, starts
 * a SoundRecorder, and pollRunnable reads its amplitude every 100 ms, turns it into decibels and
 * passes it to SoundLevelTracker, whose static current, minimum and maximum are then shown.
 * onPause stops polling and discards the recorder, so each return to the front starts a new
 * recording. A banner ad is added when the ad manager returns one, and it follows the activity's
 * resume, pause and destroy.
 */
package com.lordavia.soundmeter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;
import com.lordavia.soundmeter.adapter.MessageAdapter;
import com.lordavia.soundmeter.ads.BannerAdManager;
import com.lordavia.soundmeter.audio.SoundLevelTracker;
import com.lordavia.soundmeter.audio.SoundRecorder;

import java.io.File;

/**
 * 分贝仪主界面：在前台时录音，把振幅换算成分贝并显示当前、最小、最大值
 */
public class MainActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult to tell the microphone grant apart from other results.
     */
    private static final int REQUEST_RECORD_AUDIO = 1001;
    private static final int POLL_INTERVAL_MS = 100;
    private Handler handler = new Handler(Looper.getMainLooper());
    private SoundRecorder soundRecorder;
    private BannerView bannerView;
    private TextView currentLevelView;
    private TextView minLevelView;
    private TextView maxLevelView;

    /**
     * Reschedules itself after every reading, valid or not, so polling goes on until onPause
     * removes it. The level is 20·log10 of the amplitude: 1000 gives 60 and 10 gives 20.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            float amplitude = soundRecorder.getAmplitude();
            // A failed reading gives -1024 and is skipped, like any reading of 0 or below.
            if (amplitude > 0) {
                SoundLevelTracker.update((float) (20 * Math.log10(amplitude)));
                showLevels();
            }
            handler.postDelayed(this, POLL_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        currentLevelView = (TextView) findViewById(R.id.tv_current_level);
        minLevelView = (TextView) findViewById(R.id.tv_min_level);
        maxLevelView = (TextView) findViewById(R.id.tv_max_level);
        ((ListView) findViewById(R.id.lv_sound_msg)).setAdapter(new MessageAdapter(this));
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MoreActivity.class));
            }
        });

        // No banner view comes back while ads are removed or the ad-free period runs.
        bannerView = BannerAdManager.getInstance().createBannerAdView(this, BannerAdFactory.BannerSize.BANNER, "YOUR_ADMOB_BANNER_AD_UNIT_ID");
        if (bannerView != null) {
            ((ViewGroup) findViewById(R.id.ll_banner)).addView(bannerView);
            bannerView.loadAd();
        }

        // Only asks here; measuring starts in onResume when the permission is already granted, or
        // in onRequestPermissionsResult once the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.resume();
        }
        // Without the permission nothing is recorded and the level views keep the text they
        // started with.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startMeasuring();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers a cancelled request, which returns empty results.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startMeasuring();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removed before the recorder is discarded and set to null, because a later run would call
        // getAmplitude on null.
        handler.removeCallbacks(pollRunnable);
        // discard stops the recorder and deletes its file.
        if (soundRecorder != null) {
            soundRecorder.discard();
            soundRecorder = null;
        }
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy();
        }
        super.onDestroy();
    }

    private void startMeasuring() {
        // onResume and the permission callback can both call this, and the null check keeps a
        // second recorder from starting. If start fails the recorder stays set, so there is no
        // retry until onPause clears it.
        if (soundRecorder != null) return;
        soundRecorder = new SoundRecorder();
        // The path in the cache directory never changes, so every session records to the same
        // file.
        soundRecorder.setOutputFile(new File(getCacheDir(), "sound_meter.3gp"));
        // Polling is scheduled only when recording has started.
        if (soundRecorder.start()) {
            handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
        }
    }

    /**
     * Each label is a format string filled with one of the tracker's static values, so the text
     * follows the latest update.
     */
    private void showLevels() {
        currentLevelView.setText(getString(R.string.level_current, SoundLevelTracker.currentLevel));
        minLevelView.setText(getString(R.string.level_min, SoundLevelTracker.minLevel));
        maxLevelView.setText(getString(R.string.level_max, SoundLevelTracker.maxLevel));
    }
}
