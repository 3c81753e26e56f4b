package com.lordavia.soundmeter;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

/**
 * A microphone for tests: getMaxAmplitude hands out the queued readings in turn (null fails the
 * reading, an empty queue reads 0), start creates the output file as recording would, and stop
 * throws, as a device does, while no reading has come in yet.
 */
@Implements(MediaRecorder.class)
public class ShadowAmplitudeRecorder extends ShadowMediaRecorder {
    /**
     * Static and shared by all tests, so readings one test leaves behind reach the next unless it
     * clears them.
     */
    public static final LinkedList<Integer> readings = new LinkedList<>();
    public static ShadowAmplitudeRecorder latest;
    private boolean captured = false;

    @Implementation
    @Override
    protected void start() {
        super.start();
        latest = this;
        try {
            // An output file must be set first. A file already there is left as it is.
            new File(getOutputPath()).createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    @Override
    protected void stop() {
        if (!captured) {
            throw new RuntimeException("stop failed");
        }
        super.stop();
    }

    @Implementation
    protected int getMaxAmplitude() {
        // Set before the queue is looked at, so even an empty or failing reading lets stop
        // succeed.
        captured = true;
        if (readings.isEmpty()) {
            return 0;
        }
        Integer reading = readings.removeFirst();
        if (reading == null) {
            throw new IllegalArgumentException("failed reading");
        }
        return reading;
    }
}
