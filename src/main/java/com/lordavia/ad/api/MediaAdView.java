/*
 * Lets an ad view with video content report playback start, pause and completion to one listener.
 */
package com.lordavia.ad.api;

/**
 * 带视频素材的广告 View
 */
public interface MediaAdView {
    void setLordaviaMediaViewListener(MediaViewListener listener);

    interface MediaViewListener {
        void onMediaStarted();

        void onMediaPaused();

        void onMediaCompleted();
    }
}
