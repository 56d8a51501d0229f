/*
 * Parses a project-detail reply into a ProjectBean and posts it to the Handler 200 ms later. The
 * message starts as what 40992 and carries err_code and err_msg. A non-null ProjectBean parsed
 * from data_single replaces obj and sets what to 40985.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectDetailListener implements Response.Listener<JSONObject>{
	
	final ApiClient api;
	final Handler handler;

	ProjectDetailListener(ApiClient apiClient, Handler handler) {
		this.api = apiClient;
		this.handler = handler;
	}

	public void handleResponse(JSONObject response){
		AppUtils.log("demo","------获取项目详情："+"\n------response"+response+"------\n");
		Message msg = handler.obtainMessage(40992);
		// getInt and getString throw on a missing key, and the exception is only printed. The
		// finally block still sends what was built, so a reply without data_single arrives as
		// 40992 carrying err_msg.
		try {
			msg.arg1 = response.getInt("err_code");
			msg.obj = response.getString("err_msg");
            String json = response.getString("data_single");
            if(json!=null){
            	ProjectBean dataObject = api.gson.fromJson(json,new ProjectDetailTypeToken(this).getType());
               	if(dataObject !=null){
            		msg.obj = dataObject;
            		msg.what = 40985;
            	}
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			handler.sendMessageDelayed(msg, 200);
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
