/*
 * Handles a project detail response, parsing the optional data_single JSON into a ProjectT with
 * Gson and posting one Handler message with the outcome.
 */
package com.quanelio.kullo.ishangdai.api;

import com.quanelio.kullo.ishangdai.bean.ProjectT;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectListener implements
		com.android.volley.Response.Listener<org.json.JSONObject> {
	final ApiClient client;
	final android.os.Handler handler;

	ProjectListener(final ApiClient apiClient, final android.os.Handler hdlr) {
		super();
		client = apiClient;
		handler = hdlr;
	}

	@Override
	public void onResponse(final org.json.JSONObject response) {
		handleResponse(response);
	}

	public void handleResponse(final org.json.JSONObject response) {
		AppUtils.log("demo", "" + response + "------\n");
		final android.os.Message msg = handler
				.obtainMessage(41040);
		try {
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
			// optString does not throw on a missing key, so a response without data_single still
			// reaches the err_code check below.
			String dataStr = response.optString("data_single");
			if (!dataStr.equals("")) {
				final ProjectT project = client.gson.fromJson(dataStr,
						(new ProjectTypeToken(this)).getType());
				if (project != null) {
					msg.obj = project;
					msg.what = 41033;
				}
			}
			// Checked after parsing, so err_code 200 overrides what to 41089 even when a project
			// was parsed; obj then still holds the ProjectT.
			if (msg.arg1 == 200) {
				msg.what = 41089;
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			handler.sendMessage(msg);
		}
	}
}
