/*
 * Handles the withdrawal fee calculation reply: Gson parses data_single into a CalcData, which is
 * posted to the Handler as obj.
 */
package com.quanelio.kullo.ishangdai.api;

import com.quanelio.kullo.ishangdai.bean.CalcData;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class WithdrawFeeListener implements
		com.android.volley.Response.Listener<org.json.JSONObject> {
	final ApiClient client;
	final android.os.Handler handler;

	WithdrawFeeListener(final ApiClient apiClient, final android.os.Handler hdlr) {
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
				"------计算提现所需要的费用：\n------response" + response
						+ "------\n");
		final android.os.Message msg = handler
				.obtainMessage(41048);
		try {
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
			// Throws JSONException if data_single is absent, which skips parsing and sends 41048
			// with err_msg.
			final String calcDataStr = response.getString("data_single");
			if (calcDataStr != null) {
				final CalcData calcData = client.gson.fromJson(calcDataStr,
						(new CalcDataTypeToken(this))
								.getType());
				// A parsed CalcData alone decides success: what becomes 41047 whatever err_code
				// holds, and the early return still goes through finally.
				if (calcData != null) {
					msg.obj = calcData;
					msg.what = 41047;
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			handler.sendMessage(msg);
		}
	}
}
