/*
 * Ad configuration holding an app name and description, which only the constructor sets.
 */
package com.lordavia.ad.api.model;

/**
 * 开屏广告展示的应用信息
 */
public class AppInfo extends AdConfig {
    private String name;
    private String description;

    public AppInfo(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
