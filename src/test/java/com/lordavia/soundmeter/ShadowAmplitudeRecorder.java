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
 * reading, an empty queue reads 0), and start creates the output file as recording would.
 */
@Implements(MediaRecorder.class)
public class ShadowAmplitudeRecorder extends ShadowMediaRecorder {
    public static final LinkedList<Integer> readings = new LinkedList<>();

    @Implementation
    @Override
    protected void start() {
        super.start();
        try {
            new File(getOutputPath()).createNewFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected int getMaxAmplitude() {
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
