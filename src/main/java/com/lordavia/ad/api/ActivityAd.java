/*
 * An ad contract whose implementations receive the host Activity's resume and pause calls.
 */
package com.lordavia.ad.api;

import android.app.Activity;

/**
 * 与 Activity 生命周期关系紧密的广告
 *
 */
public interface ActivityAd extends AdBase {

    void onResume(Activity activity);

    void onPause(Activity activity);
}
