/*
 * Parses the notice list response: err_code and err_msg go into a Handler message, and Gson reads
 * the data_array string through NoticeListTypeToken into a HttpBaseDataArray of NoticMessage. A
 * non-empty list replaces the error text as obj and switches what to 40977; otherwise the message
 * keeps 40978 with err_msg.
 */
package com.quanelio.kullo.ishangdai.api;

import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.NoticMessage;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NoticeListListener
		implements
		com.android.volley.Response.Listener<org.json.JSONObject> {
	final ApiClient client;
	final android.os.Handler handler;

	NoticeListListener(final ApiClient apiClient,
			final android.os.Handler hdlr) {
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
				"------获取通知公告：\n------response" + response
						+ "------\n");
		final android.os.Message msg = handler
				.obtainMessage(40978);
		try {
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
			final String listStr = response.getString("data_array");
			if (listStr != null) {
				final HttpBaseDataArray<NoticMessage> array = client.gson
						.fromJson(listStr,
								(new NoticeListTypeToken(this))
										.getType());
				// A data_array of JSON null or "" parses to null; it is sent like an empty list.
				final java.util.ArrayList<NoticMessage> list = array == null ? null
						: array.getData_list();
				// An empty list counts as failure, so receivers of 40977 always get at least one
				// item.
				if ((list != null) && (list.size() > 0)) {
					msg.obj = list;
					msg.what = 40977;
					return;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs after the return above too, so each response posts one message.
			handler.sendMessage(msg);
		}
	}
}
