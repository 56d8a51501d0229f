package com.quanelio.kullo.ishangdai.fragment;

/**
 * Receives the picked province, city, area and branch values.
 */
public interface RegionPickListener {
	void onRegionPicked(String province, String city, String area, String branch);
}
