/*
 * Turns the JSON reply to an auto-bid configuration request into one Handler message. The message
 * starts as what 41221, with err_code in arg1 and err_msg in obj. If data_single parses through
 * Gson to an AutoBidConfig, obj becomes that config and what becomes 41222.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.AutoBidConfig;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONObject;

class AutoBidConfigListener implements Response.Listener<JSONObject>{

	final ApiClient api;
	final Handler handler;

	AutoBidConfigListener(ApiClient apiClient, Handler handler) {
		this.api = apiClient;
		this.handler = handler;
	}

	public void handleResponse(JSONObject response){
		AppUtils.log("demo","------获取自动投标配置："+"\n------response"+response+"------\n");
		Message msg = handler.obtainMessage(41221);
		msg.arg1 = response.optInt("err_code");
		msg.obj = response.optString("err_msg");
		String json = response.optString("data_single");
		// optString gives an empty string for a missing data_single, so such a reply stays a 41221
		// message carrying err_msg.
		if(json!=null&&!json.equals("")){
			AutoBidConfig config = api.gson.fromJson(json,new AutoBidConfigTypeToken(this).getType());
			if(config !=null){
				msg.obj = config;
				msg.what = 41222;
			}
		}
	    handler.sendMessageDelayed(msg, 0);
	}

	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(T)
	 */
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}
}
