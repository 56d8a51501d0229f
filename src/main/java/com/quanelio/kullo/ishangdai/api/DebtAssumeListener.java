/*
 * Handles the server reply to a debt-assumption submission by copying err_code into arg1 and
 * err_msg into obj of a Handler message, then posting it.
 */
package com.quanelio.kullo.ishangdai.api;

import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DebtAssumeListener implements
		com.android.volley.Response.Listener<org.json.JSONObject> {
	final ApiClient client;
	final android.os.Handler handler;

	DebtAssumeListener(final ApiClient apiClient, final android.os.Handler hdlr) {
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
				"------用户承接债权时，提交用户承接数据：\n------response" + response
						+ "------\n");
		final android.os.Message msg = handler
				.obtainMessage(41044);
		try {
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
			// err_code 1 switches what from 41044 to 41043; the return still runs the finally
			// block, so exactly one message is sent either way.
			if (msg.arg1 == 1) {
				msg.what = 41043;
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			handler.sendMessage(msg);
		}
	}
}
