/*
 * Parses the reply listing messages left on a loan project into an ArrayList and posts it to the
 * handler without delay. Decoding uses the Gson held by ApiClient with LeaveMessageListType, which
 * gives the generic HttpBaseDataArray<LeaveMessage> type.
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

class LeaveMessageListListener implements Response.Listener<JSONObject> {

    final Handler handler;

    final ApiClient api;

    LeaveMessageListListener(final ApiClient api, final Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        AppUtils.log("demo", "------获取项目详情_借款留言列表：\n------response" + response + "------\n");
        // This is the failure code, and obj holds err_msg unless a non-empty list replaces both.
        final Message message = handler.obtainMessage(40998);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            // A missing data_array makes getString throw, and finally then posts the message with
            // what 40998.
            final String data = response.getString("data_array");
            if (data != null) {
                final HttpBaseDataArray dataArray = api.gson.fromJson(data, new LeaveMessageListType(this).getType());
                final ArrayList beans = dataArray == null ? null : dataArray.getData_list();
                // A data_array of JSON null or "" (parsed to null) or an empty or null list keeps
                // the failure code, with err_msg left in obj.
                if (beans != null && beans.size() > 0) {
                    // On success obj becomes the parsed list and what becomes 40997, so a receiver
                    // should check what before casting obj.
                    message.obj = beans;
                    message.what = 40997;
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            handler.sendMessage(message);
        }
    }

}
