package com.lordavia.ad.api.model;

/**
 * 广告载入配置
 */
public class AdConfig {
}
