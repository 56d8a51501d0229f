/*
 * Parses a credit-detail reply into a ProjectCredit and posts it to the Handler at once. The
 * message starts as what 40984 and carries err_code and err_msg. A non-null ProjectCredit parsed
 * from data_single replaces obj and sets what to 40983.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.ProjectCredit;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CreditDetailListener implements Response.Listener<JSONObject>{
	
	final ApiClient api;
	final Handler handler;

	CreditDetailListener(ApiClient apiClient, Handler handler) {
		this.api = apiClient;
		this.handler = handler;
	}

	public void handleResponse(JSONObject response){
		AppUtils.log("demo","------获取债权详情："+"\n------response"+response+"------\n");
		Message msg = handler.obtainMessage(40984);
		// getInt and getString throw JSONException on a missing key, unlike optInt and optString.
		// The finally block still sends whatever was set before the throw. For example, if err_msg
		// is absent the message arrives as 40984 with arg1 set and obj null.
		try {
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
            String json = response.getString("data_single");
            if(json!=null){
            	ProjectCredit dataObject = api.gson.fromJson(json,new CreditDetailTypeToken(this).getType());
               	if(dataObject !=null){
            		msg.obj = dataObject;
            		msg.what = 40983;
            	}
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			handler.sendMessage(msg);
		}
	}

	
	/* (non-Javadoc)
	 * @see com.android.volley.Response.Listener#onResponse(T)
	 */
	@Override
	public void onResponse(JSONObject response) {
		handleResponse(response);
	}

}
