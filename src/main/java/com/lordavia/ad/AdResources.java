/*
 * Supplies the int arrays and index constants that BannerAdView passes to obtainStyledAttributes
 * and TypedArray lookups, in place of generated resource tables. Each index constant is a position
 * in the array declared just above it. If an array's entries are reordered, its index constants
 * must change with them.
 */
package com.lordavia.ad;

/**
 * 模拟 R 用于注入资源
 */
public final class AdResources {
    public static final class Styleable {

        public static final int[] AdsAttrs = {
                2130772005,
                2130772006,
                2130772007};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;

        public static final int[] BannerAdView = {
                2130772132};
        /**
         * This is the only index into the single-entry BannerAdView array. BannerAdView reads that
         * entry as an int code and turns it into a size with BannerSize.fromValue.
         */
        public static final int BannerAdView_adMobSize = 0;

        public static final int[] LoadingImageView = {

                2130772167,
                2130772168,
                2130772169};
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;

        public static final int[] SignInButton = {

                2130772212,
                2130772213,
                2130772214};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
