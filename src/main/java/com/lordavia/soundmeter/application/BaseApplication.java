/*
 * Application subclass that stores itself and its context in static fields during onCreate, so
 * other code can reach them without a Context, and initializes the ad service factory there. It
 * also exposes a shared pool of four threads, an adEnabled switch, public ad counters and channel
 * checks. Each channel check compares the fixed string "google_free" with a channel name. As a
 * result only isGoogleFree is true, isFreeChannel and isDomesticChannel are false, and the
 * KEY_IS_COMMENTED write in onCreate does not run.
 */
package com.lordavia.soundmeter.application;

import android.app.Application;
import android.content.Context;

import com.lordavia.common.ad.AdServiceFactory;
import com.lordavia.soundmeter.utils.Preferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

	private static BaseApplication instance;
    private static Context appContext;
	/**
	 * Built when the class loads; every caller of getExecutor shares these four threads.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(4);
    private boolean adEnabled =true;
	/*
     * 本参数控制界面上的广告显示频率
     */
    public static int adCountLimit = 10;
    public static int adCounter =0;
	public static ExecutorService getExecutor() {
		return executor;
	}

	@Override
	public void onCreate() {
		super.onCreate();
        // Both static references stay null until onCreate runs, so getAppContext called earlier,
        // for example from an ad manager constructor, yields null.
        appContext = this;
		instance = this;
		AdServiceFactory.getInstance().initialize(this);
        //国内渠道默认视为已评论
        if (isDomesticChannel()){
            Preferences.putBoolean("KEY_IS_COMMENTED",true);
        }
	}
    public void enableAd(){adEnabled=true;}
    public static Context getAppContext() {
        return appContext;
    }

    public static Application getApp() {
        return instance;
    }
    public boolean isAdEnabled(){
        return adEnabled;
    }

    public void disableAd() {
        adEnabled=false;
    }


    /**
     * 是否是google_play_free渠道
     */
    public static boolean isGoogleFree() {
        return "google_free".equals("google_free");
    }

    /**
     * 是否是google_play_pro渠道
     */
    public static boolean isGooglePro(){
        return "google_free".equals("google_pro");
    }

    /**
     * 是否是OPPO渠道
     */
    public static boolean isOppo(){
        return "google_free".equals("oppo");
    }


    /**
     * 是否是阿里巴巴渠道
     */
    public static boolean isAlibaba() {
        return "google_free".equals("alibaba");
    }

    /**
     * 是否是华为国内渠道
     */
    public static boolean isHuaweiDomestic() {
        return "google_free".equals("huawei_domestic");
    }

    /**
     * 是否是华为国外渠道
     */
    public static boolean isHuaweiIntl() {
        return "google_free".equals("huawei_intl");
    }

    /**
     *  是否是广点通联盟渠道
     */
    public static boolean isGdtUnion() {
        return "google_free".equals("gdtunion");
    }


    /**
     * 是否是小米、vivo或者360渠道
     */
    public static boolean isXiaomiVivo360() {
        return "google_free".equals("xiaomi")
                || "google_free".equals("vivo")
                || "google_free".equals("ver360");
    }

    /**
     * 是否是国内渠道
     */
    public static boolean isDomesticChannel() {
        return isHuaweiIntl()||isAlibaba() || isHuaweiDomestic() || isXiaomiVivo360()|| isOppo() || isSamsung()||isGdtUnion();
    }

    /**
     * 是否是第三方市场pro版
     */
    public static boolean isThirdMarketPro() {
        return "google_free".equals("thirdMarketPro");
    }



    /**
     * 是否是三星渠道
     */
    public static boolean isSamsung() {
        return "google_free".equals("samsung");
    }

    /**
     * 是否不是Google渠道
     */
    public static boolean isFreeChannel() {
        // True for any channel other than the two Google ones; with the fixed string above it is
        // false.
        return !(isGoogleFree())&&!(isGooglePro());

    }
}
