/*
 * Handles the user security status reply, parsing data_single with Gson into a SafeStatus and
 * posting the result to the Handler.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Message;

import com.quanelio.kullo.ishangdai.bean.SafeStatus;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SafeStatusListener implements
		com.android.volley.Response.Listener<org.json.JSONObject> {
	final ApiClient client;
	final android.os.Handler handler;

	SafeStatusListener(final ApiClient apiClient, final android.os.Handler hdlr) {
		super();
		client = apiClient;
		handler = hdlr;
	}

	@Override
	public void onResponse(final org.json.JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(final org.json.JSONObject response) {
		AppUtils.log("demo",
				"------获取用户的安全状态：\n------response" + response
						+ "------\n");
		final Message msg = handler
				.obtainMessage(41058);
		try {
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
			final String json = response.getString("data_single");
			if (json != null) {
				final SafeStatus safeStatus = client.gson.fromJson(json,
						(new SafeStatusTypeToken(this))
								.getType());
				// A parsed SafeStatus replaces err_msg as obj and sets what to 41057 regardless of
				// err_code; a null parse keeps 41058 with the message text.
				if (safeStatus != null) {
					msg.obj = safeStatus;
					msg.what = 41057;
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Posted 600 ms later instead of immediately, on every path including the early
			// return.
			handler.sendMessageDelayed(msg, 600L);
		}
	}
}
