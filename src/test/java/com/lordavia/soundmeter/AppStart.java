/*
 * Runs the launch path end to end. The microphone is granted and eight amplitude readings are
 * queued, then the launcher activity is built from the package's launch intent. Once its
 * background task has finished and the splash has idled, the activity it starts next is built from
 * that intent and captured as well. screenshot renders each decor view into a bitmap and writes it
 * out as a PNG.
 */
package com.lordavia.soundmeter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the manifest's launcher activity as Android would, lets the
 * splash run its course, and writes a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAmplitudeRecorder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends TestSupport {

    /**
     * The bitmap takes the decor view's laid-out size, so the activity must be set up and idled
     * first; a size of zero would make createBitmap throw.
     */
    private static void screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        // Creates target/screens on first use. The quality of 100 has no effect on PNG, which is
        // lossless.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAmplitudeRecorder.readings.addAll(Arrays.asList(800, 1200, 900, 1500, 1100, 700, 1300, 1000));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The count is taken before setup, so the wait below is measured against tasks completed
        // from this point on.
        long done = completedBackgroundTasks();
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        awaitBackgroundTask(done);
        idleFor(2000);
        screenshot(splash, "splash.png");

        Intent next;
        // Idles in half-second steps until the splash has started its next activity.
        while ((next = nextStartedActivity()) == null) {
            idleFor(500);
        }
        // The next screen is built from the same intent the splash sent, so its extras reach it
        // unchanged.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // One second allows up to ten 100 ms polls, so queued readings have been shown by the time
        // of the capture.
        idleFor(1000);
        screenshot(main, "main.png");
    }
}
