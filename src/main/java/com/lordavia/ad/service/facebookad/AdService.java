/*
 * Reports that ads need no preloading, both through an instance method and a constant.
 */
package com.lordavia.ad.service.facebookad;

public class AdService {
	public boolean isPrestrain(){
		return false;
	}

	public static final boolean IsPrestrain = false;//是否需要预加载广告
}
