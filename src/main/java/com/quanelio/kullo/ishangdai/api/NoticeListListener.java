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
		final JSONObject responseO = response;
		final NoticeListListener listener = this;
		try {
			msg.arg1 = responseO.getInt("err_code");
			msg.obj = responseO.getString("err_msg");
			final String listStr = responseO.getString("data_array");
			if (listStr != null) {
				final HttpBaseDataArray<NoticMessage> array = (HttpBaseDataArray<NoticMessage>) client.gson
						.fromJson(listStr,
								(new NoticeListTypeToken(listener))
										.getType());
				// A data_array of JSON null or "" parses to null; it is sent like an empty list.
				final java.util.ArrayList<NoticMessage> list = array == null ? null
						: ((java.util.ArrayList<NoticMessage>) array.getData_list());
				if ((list != null) && (list.size() > 0)) {
					msg.obj = list;
					msg.what = 40977;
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
