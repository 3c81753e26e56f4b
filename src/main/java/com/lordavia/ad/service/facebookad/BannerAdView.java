/*
 * Banner view that records the requested size and placement id on top of the base BannerView; no
 * ad is requested in this class.
 */
package com.lordavia.ad.service.facebookad;

import android.content.Context;

import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;

public class BannerAdView extends BannerView {

	private BannerAdFactory.BannerSize size;
	private String placementId;

	public BannerAdView(Context context, BannerAdFactory.BannerSize size, String placementId) {
		super(context);
		this.size = size;
		this.placementId = placementId;
	}
}
