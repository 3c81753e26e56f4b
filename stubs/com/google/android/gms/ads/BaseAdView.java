/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): only the members the app calls. Loads
 * finish later on the main looper and succeed, unless a test has called AdRequest.failNextLoad().
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * Takes its ad size in dp and, once loaded, draws one solid block in place of the ad.
 */
public class BaseAdView extends View {
    private AdSize adSize = AdSize.BANNER;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public BaseAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Like the SDK, refuses to load before the ad unit id is set.
     */
    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("ad unit id not set");
        }
        AdRequest.load(adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
                invalidate();
            }
        });
    }

    public void destroy() {
        loaded = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() == AdSize.FULL_WIDTH ? MeasureSpec.getSize(widthMeasureSpec)
                : (int) (adSize.getWidth() * density);
        // Auto height is always 50 dp here, whereas the SDK picks it by screen height.
        int height = (int) ((adSize.getHeight() == AdSize.AUTO_HEIGHT ? 50 : adSize.getHeight()) * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loaded) {
            canvas.drawColor(Color.rgb(0x1E, 0x88, 0xE5));
        }
    }
}
