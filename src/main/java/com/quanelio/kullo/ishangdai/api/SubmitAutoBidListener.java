/*
 * Posts the reply to a submitted auto-bid configuration to the Handler with no delay. Unlike the
 * open and close listeners, it puts err_code in arg2 and leaves arg1 at 0. what starts at 41224
 * and becomes 41223 only when err_code is 1, while obj holds err_msg in both cases.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONObject;

class SubmitAutoBidListener implements Response.Listener<JSONObject>{
	final ApiClient api;
	final Handler handler;
	
	SubmitAutoBidListener(ApiClient apiClient, Handler handler) {
		this.api = apiClient;
		this.handler = handler;
	}

	public void handleResponse(JSONObject response){
		AppUtils.log("demo","------提交用户的自动投标配置："+"\n------response"+response+"------\n");
		Message msg = handler.obtainMessage(41224);
		msg.arg2 = response.optInt("err_code");
		msg.obj = response.optString("err_msg");
		if(msg.arg2==1){
			
			msg.what = 41223;
			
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
