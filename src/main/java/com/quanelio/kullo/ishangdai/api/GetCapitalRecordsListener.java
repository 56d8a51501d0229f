/*
 * Parses the reply to a capital-record request into a List<Capital> for the caller's Handler.
 * handleResponse reads err_code into arg1 and err_msg into obj, then passes the data_array text to
 * Gson through CapitalListTypeToken. Only a non-empty data_list replaces obj and switches what
 * from 41078 to 41077. The message is sent from finally, so it is posted even when a required key
 * is missing.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.Capital;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GetCapitalRecordsListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    GetCapitalRecordsListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }


    public void handleResponse(JSONObject response) {
        AppUtils.log("demo", "------请求获取用户的资金记录：\n------response" + response + "------\n");
        Message msg = handler.obtainMessage(41078);
        try {
            // getInt throws JSONException when err_code is absent or cannot be read as a number,
            // which skips every later step; the message still goes out with what 41078.
            msg.arg1 = response.getInt("err_code");
            msg.obj = response.getString("err_msg");
            // getString throws when data_array is absent, leaving obj as err_msg. On Android a
            // nested object comes back as its JSON text for Gson; JSON null or "" parses to null,
            // which also leaves obj as err_msg.
            String json = response.getString("data_array");
            if (json != null) {
                HttpBaseDataArray<Capital> dataArray = owner.gson.fromJson(json, new CapitalListTypeToken(this).getType());
                List<Capital> capitalList = dataArray == null ? null : dataArray.getData_list();
                // An empty data_list counts as no data, so a receiver seeing 41078 gets a String
                // in obj, while 41077 always carries a List.
                if (capitalList != null && capitalList.size() > 0) {
                    msg.obj = capitalList;
                    msg.what = 41077;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            handler.sendMessage(msg);
        }
    }

}
