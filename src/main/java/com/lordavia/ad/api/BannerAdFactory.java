/*
 * Declares how banner views are built from a size and a unit id. It also defines BannerSize, whose
 * integer codes let sizes pass through layout attributes and be turned back with fromValue.
 */
package com.lordavia.ad.api;

import android.content.Context;

/**
 * Banner 工厂
 */
public interface BannerAdFactory {
    /**
     * 创建 BannerAd
     * @param context 上下文
     * @param adSize BannerAd 尺寸
     * @param adUnitId 广告 ID
     * @return 返回服务提供商实现的 BannerAdView
     */
    BannerView createBannerAdView(Context context, BannerSize adSize, String adUnitId);

    /**
     * Codes run from 0 to 5 in declaration order, and fromValue mirrors them. A new size therefore
     * needs both a constant and a matching case.
     */
    enum BannerSize{
        BANNER(0),LARGE_BANNER(1),MEDIUM_RECTANGLE(2),FULL_BANNER(3),LEADERBOARD(4),SMART_BANNER(5);
        private int width;
        private int height;
        private int value;
        BannerSize(int value) {
            this.value = value;
        }

        /**
         * Enum constants are shared singletons, so a width set here is seen by every user of that
         * constant.
         */
        public void setWidth(int width) {
            this.width = width;
            }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getValue() {
            return value;
        }

        public static BannerSize fromValue(int value){
            BannerSize size;
            switch (value){
                case 0:
                    size = BANNER;
                    break;
                case 1:
                    size = LARGE_BANNER;
                    break;
                case 2:
                    size = MEDIUM_RECTANGLE;
                    break;
                case 3:
                    size = FULL_BANNER;
                    break;
                case 4:
                    size = LEADERBOARD;
                    break;
                case 5:
                    size = SMART_BANNER;
                    break;
                // Any unknown code, such as 7 or -1, falls back to BANNER instead of failing.
                default:
                    size = BANNER;
                    break;
            }
            return size;
        }
    }
}
