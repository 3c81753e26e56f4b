/*
 * Holds the same file name and page-switch key values as PrefKeys.
 */
package com.lordavia.soundmeter.config;

/**
 * 本地广告管理相关常量
 */

public final class AdPrefKeys {
    public static String prefsName = "PRE_DEFAULT";
    public static String showPageSwitchAdKey = "KEY_SHOW_PAGE_SWITCH_AD";
}
