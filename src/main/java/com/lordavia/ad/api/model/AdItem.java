/*
 * Describes one native ad slot by unit id, size, type and index. It caches a loaded View together
 * with the time it was stored, plus the listener and in-flight flag that NativeAdService uses
 * while loading. Equality decides slot identity in NativeAdService's list. takeView hands out the
 * cached view at most once and drops it once it has aged past its limit.
 */
package com.lordavia.ad.api.model;

import android.view.View;

import com.lordavia.ad.api.NativeAdManager;

public class AdItem {
    /**
     * 广告类型
     */
    public enum AdType{
        TYPE_XIAOMI_BIG_PIC,
        TYPE_XIAOMI_SMALL_PIC,
        TYPE_XIAOMI_GROUP_PIC,
        TYPE_FACEBOOK_ALL, TYPE_FACEBOOK_SMALL,
        TYPE_ADMOB,
        TYPE_OPPO_SMALL,TYPE_OPPO_BIG,
        TYPE_GDTUnion,
        TYPE_BAIDU_SMAIL,TYPE_BAIDU_BIG, TYPE_ADHUB,

    }

    private int width;
    private int height;
    private String adUnitId;
    private View view;
    /**
     * The value -1 means no stored view time, and takeView treats that as nothing cached.
     */
    private long viewTime = -1;
    private NativeAdManager.NativeAdListener listener;
    private boolean loading = false;
    private int index = -1;
    private AdType type = AdType.TYPE_ADMOB;

    public AdItem(String adUnitId,AdType type) {
        // This constructor refuses ADMOB and GDTUnion, so items built through it always carry one
        // of the other types.
        if(type == AdType.TYPE_GDTUnion || type == AdType.TYPE_ADMOB)
            throw new RuntimeException(type + " unsupported in this construction method");
        this.adUnitId = adUnitId;
        this.type = type;
    }

    public boolean equals(Object obj) {
        if(!(obj instanceof AdItem))
            return false;
        AdItem item = (AdItem)obj;
        // The branch is chosen by this item's own type. The ADMOB and GDTUnion branches compare
        // unit id and size; all other types compare unit id, type and index.
        return 	type == AdType.TYPE_ADMOB ?
                adUnitId.equals(item.adUnitId) &&
                        width == item.width &&
                        height == item.height
                : type == AdType.TYPE_GDTUnion ?
                adUnitId.equals(item.adUnitId) &&
                        width == item.width &&
                        height == item.height
                :
                adUnitId.equals(item.adUnitId) &&
                        type == item.getType() &&
                        index == item.getIndex()
                ;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public View takeView() {
        if(viewTime == -1){
            view = null;
        }
        // 指定的 View 有效时间 59 分钟
        if(System.currentTimeMillis() - viewTime > 59 * 60 * 1000){
            view = null;
        }
        // Facebook 广告的 View 有效时间半小时
        if(type == AdType.TYPE_FACEBOOK_ALL || type == AdType.TYPE_FACEBOOK_SMALL){
            // 30 minutes is 1,800,000 ms. A Facebook view taken 40 minutes after storing is
            // dropped, while other types would still return it.
            if(System.currentTimeMillis() - viewTime > 30 * 60 * 1000){
                view = null;
            }
        }

        // Clearing both fields makes the take one-shot: a second call returns null until setView
        // stores a view again.
        viewTime = -1;
        View v = view;
        view = null;
        return v;
    }

    public void setView(View view) {
        this.view = view;
        this.viewTime = System.currentTimeMillis();
    }

    /**
     * Keeps a time supplied by the caller, so a view that is put back keeps its original age
     * instead of being refreshed.
     */
    public void setViewWithTime(View view,long viewTime) {
        this.view = view;
        this.viewTime = viewTime;
    }

	public long getViewTime(){
		return viewTime;
	}

    public NativeAdManager.NativeAdListener getListener() {
        return listener;
    }

    public void setListener(NativeAdManager.NativeAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * True while a load is in flight, which keeps a second request from starting.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public AdType getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
