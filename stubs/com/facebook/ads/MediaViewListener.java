/*
 * Stand-in for the Facebook Audience Network SDK (an ad service), under the one-letter names the
 * app calls. Loads finish later on the main looper and succeed, unless a test has called
 * AdError.failNextLoad().
 */
package com.facebook.ads;

public interface MediaViewListener {
    /**
     * Playback started.
     */
    void a(MediaView mediaView);

    /**
     * Playback paused.
     */
    void b(MediaView mediaView);

    /**
     * Playback completed.
     */
    void c(MediaView mediaView);

    void d(MediaView mediaView);

    void e(MediaView mediaView);

    void f(MediaView mediaView);

    void g(MediaView mediaView);

    void onVolumeChange(MediaView mediaView, float volume);
}
