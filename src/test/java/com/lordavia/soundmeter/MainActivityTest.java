/*
 * Runs MainActivity on queued amplitude readings and checks the levels shown after each 100 ms
 * poll, along with the message list, the banner and the More button. startQuiet grants the
 * microphone and resets the tracker's static state before each test, so the results depend only on
 * the readings each test queues.
 */
package com.lordavia.soundmeter;

import android.Manifest;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavia.ad.api.BannerView;
import com.lordavia.soundmeter.audio.SoundLevelTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAmplitudeRecorder.class)
public class MainActivityTest extends TestSupport {

    @Before
    public void startQuiet() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAmplitudeRecorder.readings.clear();
        // Base and current start at 40. Min 100 and max 0 make the first reading set both
        // extremes, and reloadFactor rereads the calibration factor, which is unset here.
        SoundLevelTracker.currentLevel = SoundLevelTracker.baseLevel = 40;
        SoundLevelTracker.minLevel = 100;
        SoundLevelTracker.maxLevel = 0;
        SoundLevelTracker.reloadFactor();
    }

    /**
     * Compares each label with the activity's own formatted string, so the check does not depend
     * on locale or number format.
     */
    private void assertShown(MainActivity activity, float current, float min, float max) {
        assertEquals(activity.getString(R.string.level_current, current), text(activity, R.id.tv_current_level));
        assertEquals(activity.getString(R.string.level_min, min), text(activity, R.id.tv_min_level));
        assertEquals(activity.getString(R.string.level_max, max), text(activity, R.id.tv_max_level));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void measuresListsShowsBannerAndOpensMore() {
        // 1000 is 60 dB and 10 is 20 dB; the tracker moves a fifth of the way each time.
        ShadowAmplitudeRecorder.readings.addAll(Arrays.asList(1000, 10));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 ms is exactly one poll, which uses up one reading.
        idleFor(100);
        assertShown(activity, 44f, 44f, 44f);
        idleFor(100);
        assertShown(activity, 39.2f, 39.2f, 44f);

        ListView list = (ListView) activity.findViewById(R.id.lv_sound_msg);
        // One list row for each entry of the soundmsg array.
        assertEquals(activity.getResources().getStringArray(R.array.soundmsg).length, list.getAdapter().getCount());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.ll_banner);
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        activity.findViewById(R.id.btn_more).performClick();
        assertEquals(MoreActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calibrationFactorShiftsSteadyLevelOnce() {
        // Factor 2, with the tracker already at 60 and readings of 60 dB. The current level stays
        // at 62, not 64, so the factor is applied once and not added again with each reading.
        prefs().edit().putFloat("factor_sound", 2f).commit();
        SoundLevelTracker.reloadFactor();
        SoundLevelTracker.currentLevel = SoundLevelTracker.baseLevel = 60;
        ShadowAmplitudeRecorder.readings.addAll(Arrays.asList(1000, 1000));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(200);
        assertShown(activity, 62f, 61.9f, 62f);
    }

    @Test
    public void failedReadingChangesNothingShown() {
        // null is a failed reading. The second poll skips it, which leaves the 44 from the first
        // poll.
        ShadowAmplitudeRecorder.readings.addAll(Arrays.asList(1000, null));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(200);
        assertShown(activity, 44f, 44f, 44f);
    }

    @Test
    public void leavingStopsMeasuringAndDeletesRecording() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Setup has started recording, so the cache holds the one recording file.
        assertEquals(1, app.getCacheDir().listFiles().length);
        // Leaving before any reading makes stop throw; the recorder is released all the same.
        controller.pause();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ShadowAmplitudeRecorder.latest.getState());
        assertEquals(0, app.getCacheDir().listFiles().length);
        // A reading queued after the pause stays unread, because polling stopped along with the
        // recorder.
        ShadowAmplitudeRecorder.readings.add(1000);
        idleFor(500);
        assertEquals(1, ShadowAmplitudeRecorder.readings.size());
        // No reading was ever taken, so the label still shows the unknown-level text.
        assertEquals(app.getString(R.string.level_unknown), text(controller.get(), R.id.tv_current_level));
    }

    @Test
    public void noBannerWhileAdsRemoved() {
        // With ads removed the manager returns no banner view, so the container stays empty.
        prefs().edit().putBoolean("KEY_IS_BUY_REMOVE_AD", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ll_banner)).getChildCount());
    }
}
