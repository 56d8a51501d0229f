/*
 * Holds one app-wide Volley RequestQueue in static fields; init must run before getRequestQueue or
 * addToRequestQueue, which otherwise throw IllegalStateException.
 */
package com.quanelio.kullo.ishangdai.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanelio.kullo.ishangdai.util.AppUtils;

public class VolleyManager {

	private static RequestQueue requestQueue;
	private static VolleyManager instance;

	private VolleyManager(Context context) {
		// Stored statically so the static accessors can reach it without the instance.
		requestQueue = Volley.newRequestQueue(context);
		AppUtils.log("Volley", "");
	}

	public static RequestQueue getRequestQueue() {
		checkInitialized();
		AppUtils.log("demo", ""
				+ requestQueue.getSequenceNumber() + "");
		return requestQueue;
	}

	public static void init(Context context) {
		// Only the first call builds the queue; later calls ignore their context.
		if (instance == null) {
			instance = new VolleyManager(context);
		}
	}

	/**
	 * 将请求对象添加到请求队列对象里
	 */
	public static void addToRequestQueue(Request<?> req) {
		getRequestQueue().add(req);
	}

	private static void checkInitialized() {
		if (instance == null) {
			throw new IllegalStateException("MyVolley尚未初始化，在使用前应该执行init()");
		}
	}
}
