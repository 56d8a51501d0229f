/*
 * Parses the reply to a platform-data request into a CTDate for the caller's Handler.
 * handleResponse reads err_code into arg1 and err_msg into obj, then passes the data_single text
 * to Gson through CTDateTypeToken. A non-null result replaces obj and switches what from 41107 to
 * 41106.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.CTDate;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class GetPlatformDataListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    GetPlatformDataListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }


    public void handleResponse(JSONObject response) {
        AppUtils.log("demo", "------获取平台数据：\n------response" + response + "------\n");
        Message msg = handler.obtainMessage(41107);
        try {
            msg.arg1 = response.getInt("err_code");
            msg.obj = response.getString("err_msg");
            // getString throws when data_single is absent, leaving obj as err_msg. A JSON null
            // comes back as the text "null", which Gson turns into null.
            String json = response.getString("data_single");
            if (json != null) {
                CTDate ctDate = owner.gson.fromJson(json, new CTDateTypeToken(this).getType());
                if (ctDate != null) {
                    msg.obj = ctDate;
                    msg.what = 41106;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // A delay of 0 posts the message just as sendMessage would; finally ensures it is
            // posted even after a JSONException.
            handler.sendMessageDelayed(msg, 0);
        }
    }
}
