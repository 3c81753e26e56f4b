/*
 * Shows a screen of option rows that open store pages: rate this app, view the pro package's
 * details, or search the publisher's apps. A toolbar back arrow finishes the activity. onCreate
 * sets the status-bar style, inflates the layout, then runs findViewButton before
 * setClickListeners. findViewButton also asks for an ad view to place in a container and hides
 * rows by channel and package.
 */
package com.lordavia.soundmeter;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lordavia.ad.api.NativeAdManager;
import com.lordavia.common.store.StoreLauncher;
import com.lordavia.soundmeter.ads.AdViewManager;
import com.lordavia.soundmeter.application.BaseApplication;

public class MoreActivity extends BaseActivity {
    private Toolbar toolbar;
    private LinearLayout opinionLayout;
    private LinearLayout buyProLayout;
    private LinearLayout moreAppLayout;
    /**
     * Hidden unconditionally in findViewButton, and its click listener does nothing.
     */
    private LinearLayout lucyLayout;
    /**
     * Container for the ad view; findViewButton makes it visible only when it adds an ad view.
     */
    private LinearLayout adLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Let the layout draw behind a transparent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Must come before findViewButton, because findViewById finds none of these views until a
        // layout is set.
        setContentView(R.layout.activity_more);

        findViewButton();
        setClickListeners();
    }

    private void findViewButton() {
        opinionLayout = (LinearLayout) findViewById(R.id.ll_opinion);
        buyProLayout = (LinearLayout) findViewById(R.id.ll_buypro);
        moreAppLayout = (LinearLayout) findViewById(R.id.ll_moreapp);
        lucyLayout = (LinearLayout) findViewById(R.id.ll_lucy);
        toolbar = (Toolbar) findViewById(R.id.toolbar_more);
        toolbar.setTitle(R.string.getmore);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        adLayout = (LinearLayout) findViewById(R.id.lv_ads_more);
        // The ad may arrive now as a return value or later through onAdLoaded; both paths add it
        // to adLayout and show the container.
        final View adView = AdViewManager.getInstance().getAdView(AdViewManager.interstitialAd, new NativeAdManager.NativeAdListener() {
            @Override
            public boolean onAdLoaded(View adView) {
                boolean result = false;
                // When destroyed is true, a late ad is not added and false is returned; true tells
                // the caller the view was used.
                if (!destroyed) {
                    adLayout.addView(adView);
                    adLayout.setVisibility(View.VISIBLE);
                    result = true;
                }
                return result;
            }

            @Override
            public void onAdFailed() {

            }
        });
        // A null return means no ad is ready yet, so nothing is added here and any later ad
        // arrives through onAdLoaded.
        if (adView!=null){
            adLayout.setVisibility(View.VISIBLE);
            adLayout.addView(adView);
        }


        //去掉赞助我们
        lucyLayout.setVisibility(View.GONE);
        if ("com.lordavia.soundmeter".equals("com.lordavia.soundmeter.pro")) {
            adLayout.setVisibility(View.GONE);
            buyProLayout.setVisibility(View.GONE);
        }
        // On the domestic channel the pro and more-apps rows are hidden, so their listeners stay
        // attached but cannot be tapped.
        if (BaseApplication.isDomesticChannel()){
            buyProLayout.setVisibility(View.GONE);
            moreAppLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after findViewButton has assigned the views and toolbar.
     */
    private void setClickListeners() {
        opinionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides opening this app's store page, this saves the commented flag and sends
                // its broadcast.
                StoreLauncher.rateApp(MoreActivity.this);
            }
        });
        buyProLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Targets the pro package name, so the store shows that app rather than this one.
                StoreLauncher.openAppDetails(MoreActivity.this, "com.lordavia.soundmeter.pro");
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, returning to the activity below it on the back stack.
                finish();
            }
        });
        moreAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publisher search with a fixed publisher name instead of a package
                // name.
                StoreLauncher.openMoreApps(MoreActivity.this);
            }
        });
        lucyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


}
