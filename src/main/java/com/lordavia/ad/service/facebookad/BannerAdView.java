package com.lordavia.ad.service.facebookad;

import android.content.Context;

import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;

/**
 * Holds the banner size and placement id without using them, so this view loads and shows no ad.
 */
public class BannerAdView extends BannerView {

	private BannerAdFactory.BannerSize listener;
	private String placementId;

	public BannerAdView(Context context, BannerAdFactory.BannerSize listener, String placementId) {
		super(context);
		this.listener = listener;
		this.placementId = placementId;
	}
}
