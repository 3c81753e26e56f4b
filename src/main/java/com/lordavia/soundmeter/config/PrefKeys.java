/*
 * Preference file name and key strings. prefsName matches AdPrefKeys, so both classes address the
 * same preferences file, and the ad managers read that file by this name.
 */
package com.lordavia.soundmeter.config;

/**
 * 全局的应用配置常量
 */

public class PrefKeys {
    public static String prefsName = "PRE_DEFAULT";
    //是否评论了
    public static String isCommentedKey = "KEY_IS_COMMENTED";
    //初始没有评论的剩余次数
    public static String remainNoCommentCountKey = "KEY_REMAIN_NO_COMMENT_COUNT";
    //是否显示切换页面广告
    public static String showPageSwitchAdKey = "KEY_SHOW_PAGE_SWITCH_AD";
    public static String defaultAudioDirectoryKey = "KEY_DEFAULT_AUDIOFILE_DIRECTORY";
    public static String lastQueryInventoryKey = "KEY_LAST_QUERY_INVENTORY";
}
