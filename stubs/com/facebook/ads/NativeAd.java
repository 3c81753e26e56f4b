/*
 * Stand-in for the Facebook Audience Network SDK (an ad service), with only the members the app
 * calls. Loads finish later on the main looper and succeed, unless a test has called
 * AdError.failNextLoad().
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Its texts and icon are the stand-in's own; like the SDK's, they are null until the ad loads.
 */
public class NativeAd implements Ad {
    private final Context context;
    private final String placementId;
    private AdListener adListener;
    private boolean loaded = false;

    public NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AdError.load(this, adListener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public Image getAdIcon() {
        return loaded ? new Image(Color.rgb(0xFB, 0x8C, 0x00)) : null;
    }

    public String getAdTitle() {
        return loaded ? "Sample ad" : null;
    }

    public String getAdBody() {
        return loaded ? "A stand-in native ad" : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Learn more" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Sponsored" : null;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            // Sets a colour, not a downloaded image.
            imageView.setImageDrawable(new ColorDrawable(image.color));
        }
    }

    /**
     * A click on any of the views reports that the ad was clicked.
     */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
        // Only reports clicks; the SDK also logs impressions and opens the ad.
        for (View clickable : clickableViews) {
            if (clickable != null) {
                clickable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adListener != null) {
                            adListener.onAdClicked(NativeAd.this);
                        }
                    }
                });
            }
        }
    }

    public static class Image {
        private final int color;

        Image(int color) {
            this.color = color;
        }
    }
}
