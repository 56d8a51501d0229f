/*
 * Posts the reply to a request that opens auto-bid to the Handler. what starts at 41233, with
 * err_code in arg1 and err_msg in obj. Only an err_code of 1 changes what to 41234. optInt and
 * optString fall back to 0 and an empty string, so a reply lacking these keys still yields a 41233
 * message.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONObject;

/**
 * 开启自动投标监听类
 *
 */
class OpenAutoBidListener implements Response.Listener<JSONObject>{
	final ApiClient api;
	final Handler handler;
	
	OpenAutoBidListener(ApiClient apiClient, Handler handler) {
		this.api = apiClient;
		this.handler = handler;
	}

	public void handleResponse(JSONObject response){
		AppUtils.log("demo","------提交自动投标配置打开："+"\n------response"+response+"------\n");
		Message msg = handler.obtainMessage(41233);
		msg.arg1 = response.optInt("err_code");
		msg.obj = response.optString("err_msg");
		if(msg.arg1==1){
			msg.what = 41234;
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
