/*
 * Parses the reply to a province request into a list of City objects for the caller's Handler.
 * handleResponse reads err_code into arg1 and err_msg into obj, then passes the data_array text to
 * Gson through ProvinceListTypeToken. Only a non-empty data_list replaces obj and switches what
 * from 41091 to 41090. Unlike GetCitiesListener, the message is sent at once rather than after a
 * delay.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.City;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GetProvincesListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    GetProvincesListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }


    public void handleResponse(JSONObject response) {
        AppUtils.log("demo", "------获取省份：\n------response" + response + "------\n");
        Message msg = handler.obtainMessage(41091);
        try {
            // A missing or non-numeric err_code throws here, skipping every later step; the
            // message still goes out from finally with what 41091.
            msg.arg1 = response.getInt("err_code");
            msg.obj = response.getString("err_msg");
            // getString throws when data_array is absent. On Android a nested object comes back as
            // its JSON text, which Gson parses; JSON null or "" parses to null, which leaves obj as
            // err_msg.
            String json = response.getString("data_array");
            if (json != null) {
                HttpBaseDataArray<City> dataArray = owner.gson.fromJson(json, new ProvinceListTypeToken(this).getType());
                List<City> provinceList = dataArray == null ? null : dataArray.getData_list();
                // An empty list counts as no data, so obj keeps the err_msg String and what stays
                // 41091.
                if (provinceList != null && provinceList.size() > 0) {
                    msg.obj = provinceList;
                    msg.what = 41090;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            handler.sendMessage(msg);
        }
    }
}
