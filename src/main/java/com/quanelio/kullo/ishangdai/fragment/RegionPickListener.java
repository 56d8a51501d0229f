package com.quanelio.kullo.ishangdai.fragment;

/**
 * Receives the picked province and city, each as id and name.
 */
public interface RegionPickListener {
	void onRegionPicked(String provinceId, String provinceName, String cityId, String cityName);
}
