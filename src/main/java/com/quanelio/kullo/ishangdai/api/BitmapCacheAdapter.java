package com.quanelio.kullo.ishangdai.api;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Adapts the given cache to Volley's ImageLoader.ImageCache; both methods pass the key string
 * through unchanged.
 */
class BitmapCacheAdapter implements ImageLoader.ImageCache{
	final ApiClient api;
	final android.support.v4.util.e cache;

	BitmapCacheAdapter(ApiClient apiClient, android.support.v4.util.e cache) {
		this.api = apiClient;
		this.cache = cache;
	}
	@Override
	public Bitmap getBitmap(String param) {
		return (Bitmap) cache.a(param);
	}
	@Override
	public void putBitmap(String arg0, Bitmap param) {
		cache.a(arg0,param);
	}
}
