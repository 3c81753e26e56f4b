/*
 * A FrameLayout that passes the playback start, pause and completion it is told about through its
 * onPlay methods to the MediaViewListener set last. While no listener is set, those calls do
 * nothing.
 */
package com.lordavia.ad.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps a native ad view and passes its media playback events on to the listener.
 */
public class NativeAdContainer extends FrameLayout implements MediaAdView {
    /**
     * Each set call replaces it, and null is allowed, which silences the events.
     */
    private MediaViewListener listener;

    public NativeAdContainer(Context context) {
        super(context);
    }

    @Override
    public void setLordaviaMediaViewListener(MediaViewListener listener) {
        this.listener = listener;
    }

    public void onPlayStarted() {
        if (listener != null) {
            listener.onMediaStarted();
        }
    }

    public void onPlayPaused() {
        if (listener != null) {
            listener.onMediaPaused();
        }
    }

    public void onPlayCompleted() {
        if (listener != null) {
            listener.onMediaCompleted();
        }
    }
}
