/*
 * Banner factory that hands each request to a new BannerAdView built from the caller's context,
 * size and unit id.
 */
package com.lordavia.ad.service.facebookad;

import android.content.Context;

import com.lordavia.ad.api.BannerAdFactory;
import com.lordavia.ad.api.BannerView;

public class BannerAdService implements BannerAdFactory {

	private Context context;
	private boolean enabled;

	public BannerAdService(Boolean enabled, Context context) {
		this.context = context;
		this.enabled = enabled;
	}

	@Override
	public BannerView createBannerAdView(Context context,BannerSize bannerSize, String adUnitId) {
		// Uses the context passed to this call, not the one the constructor stored.
		return new BannerAdView(context, bannerSize, adUnitId);
	}
}
