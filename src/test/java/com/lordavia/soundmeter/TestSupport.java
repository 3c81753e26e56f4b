package com.lordavia.soundmeter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import com.lordavia.soundmeter.ads.AdManager;
import com.lordavia.soundmeter.ads.AdViewManager;
import com.lordavia.soundmeter.ads.BannerAdManager;
import com.lordavia.soundmeter.ads.SplashAdManager;
import com.lordavia.soundmeter.application.BaseApplication;
import com.lordavia.soundmeter.config.PrefKeys;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh application; the ad managers' singletons would keep the services of an
 * earlier one, so they are cleared first. Frames wait for the clock, so that drawing the shimmer
 * does not move it.
 */
public abstract class TestSupport {
    protected Application app;

    @Before
    public void clearSingletons() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        // Each manager must keep its singleton in a static field named instance, or every test
        // fails here.
        for (Class<?> manager : new Class<?>[]{AdManager.class, AdViewManager.class, BannerAdManager.class, SplashAdManager.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static long completedBackgroundTasks() {
        // The executor must be a ThreadPoolExecutor. Its completed count is approximate while
        // tasks run but never falls, so polling it works.
        return ((ThreadPoolExecutor) BaseApplication.getExecutor()).getCompletedTaskCount();
    }

    /**
     * Waits until BaseApplication's executor has finished one more task than it had.
     */
    public static void awaitBackgroundTask(long completedBefore) throws InterruptedException {
        // There is no time limit: the loop returns only once the count passes completedBefore.
        while (completedBackgroundTasks() <= completedBefore) {
            Thread.sleep(5);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the clock from task to task, so each runs at its own time and what it posts counts
     * from there (one idleFor would run them all at the end). A pending frame holds messages back
     * until its vsync, so the clock then moves 1 ms at a time.
     */
    public static void idleFor(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + millis;
        // Runs what is already due before the clock moves.
        looper.idle();
        long now;
        while ((now = SystemClock.uptimeMillis()) < end) {
            long next = looper.getNextScheduledTaskTime().toMillis();
            // Example: now 1000, end 1500. A task at 1200 gives one 200 ms step. With none due by
            // 1500, the clock moves in 1 ms steps until 1500.
            looper.idleFor(Duration.ofMillis(next > now && next <= end ? next - now : 1));
        }
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
    }

    protected Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
