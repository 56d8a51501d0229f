/*
 * Parses the reply to a city request into a List<City> for the caller's Handler. handleResponse
 * reads err_code into arg1 and err_msg into obj, then passes the data_array text to Gson through
 * CityListTypeToken. Only a non-empty data_list replaces obj and switches what from 41093 to
 * 41092.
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

class GetCitiesListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    GetCitiesListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }


    public void handleResponse(JSONObject response) {
        AppUtils.log("demo", "------获取城市：\n------response" + response + "------\n");
        Message msg = handler.obtainMessage(41093);
        try {
            // A missing or non-numeric err_code throws here, skipping the parse; the message still
            // goes out with what 41093.
            msg.arg1 = response.getInt("err_code");
            msg.obj = response.getString("err_msg");
            // getString throws when data_array is absent. On Android a nested object comes back as
            // its JSON text for Gson; JSON null or "" parses to null, which leaves obj as err_msg.
            String json = response.getString("data_array");
            if (json != null) {
                HttpBaseDataArray<City> dataArray = owner.gson.fromJson(json, new CityListTypeToken(this).getType());
                List<City> cityList = dataArray == null ? null : dataArray.getData_list();
                // An empty list counts as no data, so obj keeps the err_msg String and what stays
                // 41093.
                if (cityList != null && cityList.size() > 0) {
                    msg.obj = cityList;
                    msg.what = 41092;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Unlike most listeners here, the message is posted 200 ms later rather than at once,
            // including on the failure path.
            handler.sendMessageDelayed(msg, 200);
        }
    }

}
