package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.ProjectCredit;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class CreditListListener implements Response.Listener<JSONObject>{
	final ApiClient api;
	final Handler handler;

	CreditListListener(ApiClient apiClient, Handler handler) {
		this.api = apiClient;
		this.handler = handler;
	}

	public void handleResponse(JSONObject response){
		AppUtils.log("demo","------获取债权列表："+"\n------response"+response+"------\n");
		Message msg = handler.obtainMessage(40982);
		try {
			// getInt and getString throw JSONException on a missing key; arg1 and obj keep
			// whatever was set before the throw.
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
			String json = response.getString("data_array");
			if(json!=null){
				HttpBaseDataArray<ProjectCredit> dataArray = api.gson.fromJson(json,new CreditListTypeToken(this).getType());
				// A data_array of JSON null or "" parses to null. That, or a null or empty list,
				// leaves what at 40982 with err_msg in obj, so only a non-empty list is reported
				// as 40981.
				ArrayList dataList = dataArray == null ? null : dataArray.getData_list();
				if(dataList!=null&&dataList.size()>0){
					msg.obj = dataList;
					msg.what = 40981;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
		    // Runs on every path, including a JSONException or a Gson exception, so the handler
		    // always gets a message.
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
