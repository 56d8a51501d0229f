/*
 * Parses the home page project list reply into an ArrayList of ProjectBean and posts it to the
 * handler after a 1000 ms delay. Decoding uses the Gson held by ApiClient with ProjectListType,
 * and the raw data_array string and the list size are logged along the way.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ProjectListListener implements Response.Listener<JSONObject> {

    final ApiClient api;

    final Handler handler;

    ProjectListListener(final ApiClient api, final Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {

        AppUtils.logDemo("------请求首页项目信息：\n------response" + response + "------\n");
        // This is the failure code, switched to 40969 only when the list has entries.
        Message message = handler.obtainMessage(40976);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            // A missing data_array throws JSONException, and finally then posts the failure
            // message.
            String data = response.getString("data_array");
            AppUtils.logDemo("data-----> " + data);
            if (data != null) {
                HttpBaseDataArray dataArray = api.gson.fromJson(data, new ProjectListType(this).getType());
                ArrayList beans = dataArray == null ? null : dataArray.getData_list();
                // A data_array of JSON null or "" (parsed to null) or an empty or null list keeps
                // the failure code, with err_msg left in obj.
                if (beans != null && beans.size() > 0) {
                    AppUtils.logDemo("beans.size()-----> " + beans.size());
                    message.obj = beans;
                    message.what = 40969;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The 1000 ms delay applies to success and failure alike, so the handler sees either
            // result no sooner than one second after the reply.
            handler.sendMessageDelayed(message, 1000);
        }
    }

}
