/*
 * Turns the banner reply into one Handler message: it starts with the no-data code and carries
 * err_code in arg1 and err_msg in obj, and only when "data_array" parses to a non-empty list are
 * obj and what switched to the banners and the success code. The message is sent one second later
 * in every case.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.Banner;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class BannerListener implements Response.Listener<JSONObject> {
    final Handler handler;
    final ApiClient api;

    BannerListener(ApiClient api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppUtils.logDemo("------获取横幅广告信息：\n------response" + response + "------\n");
        // 40968: 无横幅数据, 40967: 横幅获取成功
        Message message = handler.obtainMessage(40968);

        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");

            // getString gives a nested object's JSON text, which Gson then parses using the
            // BannerTypeToken type.
            String dataObject = response.getString("data_array");
            if (dataObject != null) {

                HttpBaseDataArray<Banner> dataArray = api.gson.fromJson(dataObject, new BannerTypeToken().getType());
                if (dataArray != null) {
                    ArrayList<Banner> banners = dataArray.getData_list();

                    if (banners != null && banners.size() > 0) {
                        message.obj = banners;
                        message.what = 40967;
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // finally sends even after a JSONException, such as a missing "data_array" key,
            // leaving what at the no-data code and obj at err_msg if that was read; a Gson error
            // still sends the message before leaving the method.
            handler.sendMessageDelayed(message, 1000);
        }
    }
}
