/*
 * A base banner container: a LinearLayout whose load, destroy, pause, resume and setAdSize hooks
 * do nothing here. Callers can hold any banner through this type, and subclasses such as
 * BannerAdView override the hooks.
 */
package com.lordavia.ad.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BannerView extends LinearLayout {
    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadAd(){};
    public void destroy(){};
    public void pause(){};
    public void resume(){};

    public void setAdSize(BannerAdFactory.BannerSize bannerSize) {

    }
}
