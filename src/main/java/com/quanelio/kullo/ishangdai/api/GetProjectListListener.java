package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GetProjectListListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    GetProjectListListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * what becomes 40979 only when data_list has at least one project. Otherwise it stays 40980,
     * with obj holding err_msg.
     */
    public void handleResponse(JSONObject response){
        AppUtils.log("demo","------获取项目列表：\n------response" + response + "------\n");
        Message msg = handler.obtainMessage(40980);
        try {
            msg.arg1 = response.getInt("err_code");
            msg.obj = response.getString("err_msg");

            // getString throws when data_array is absent, leaving obj as err_msg. On Android a
            // nested object comes back as its JSON text, which Gson then parses; JSON null or ""
            // parses to null, which also leaves obj as err_msg.
            String json = response.getString("data_array");
            if(json != null){
                HttpBaseDataArray<ProjectBean> dataArray = owner.gson.fromJson(json, new ProjectListTypeToken(this).getType());
                List<ProjectBean> projectList = dataArray == null ? null : dataArray.getData_list();
                if(projectList != null && projectList.size() > 0){
                    msg.obj = projectList;
                    msg.what = 40979;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent from finally, so every path, including a JSONException, delivers exactly one
            // message.
            handler.sendMessage(msg);
        }
    }

}
