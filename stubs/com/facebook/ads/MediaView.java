/*
 * Stand-in for the Facebook Audience Network SDK (an ad service), with only the members the app
 * calls. Loads finish later on the main looper and succeed, unless a test has called
 * AdError.failNextLoad().
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stand-in's ads carry an image, not a video: it draws one solid block and never plays.
 */
public class MediaView extends View {
    private NativeAd nativeAd;
    private MediaViewListener listener;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        invalidate();
    }

    public void setListener(MediaViewListener listener) {
        // Never called here, whereas the SDK reports playback through it.
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (nativeAd != null) {
            canvas.drawColor(Color.rgb(0x43, 0xA0, 0x47));
        }
    }
}
