/*
 * Same flow as the banner listener for a project's bid records: a message with the no-records code
 * carrying err_code and err_msg, switched to the list and the success code only when "data_array"
 * holds a non-empty data_list. Unlike banners, the message is sent at once.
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

class BidListListener implements Response.Listener<JSONObject> {
    final Handler handler;
    final ApiClient api;

    BidListListener(ApiClient api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }


    @Override
    public void onResponse(org.json.JSONObject response) {
        AppUtils.log("demo", "------获取项目详情_投标记录：\n------response" + response + "------\n");
        // 40996: 无投标记录, 40995: 投标记录获取成功
        Message message = handler.obtainMessage(40996);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            String dataObject = response.getString("data_array");
            if (dataObject != null) {
                // The element type comes from the BidListType token; the raw HttpBaseDataArray and
                // ArrayList give no compile-time element type.
                HttpBaseDataArray dataArray = api.gson.fromJson(dataObject, new BidListType(this).getType());
                if (dataArray != null) {
                    ArrayList bids = dataArray.getData_list();

                    if (bids != null && bids.size() > 0) {
                        message.obj = bids;
                        message.what = 40995;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so a JSONException still delivers the no-records code with whatever
            // arg1 and obj were read.
            handler.sendMessage(message);
        }
    }
}
