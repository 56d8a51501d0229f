/*
 * Lets Volley's ImageLoader store and look up decoded bitmaps in the given LruCache, keyed by the
 * string ImageLoader passes. A miss in getBitmap returns null, so the image is requested.
 */
package com.quanelio.kullo.ishangdai.api;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class BitmapCacheAdapter implements ImageLoader.ImageCache{
	final ApiClient api;
	final LruCache<String, Bitmap> cache;

	BitmapCacheAdapter(ApiClient apiClient, LruCache<String, Bitmap> cache) {
		this.api = apiClient;
		this.cache = cache;
	}
	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}
	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url,bitmap);
	}
}
