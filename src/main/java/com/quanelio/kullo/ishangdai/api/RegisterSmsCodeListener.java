/*
 * Passes the result of a registration SMS code request to the handler at once, with err_code in
 * arg1 and err_msg in obj.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterSmsCodeListener implements Response.Listener<JSONObject> {

    final Handler handler;

    final ApiClient api;

    RegisterSmsCodeListener(final ApiClient api, final Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        AppUtils.log("demo", "------发送注册短信验证码：\n------response" + response + "------\n");
        final Message message = handler.obtainMessage(41016);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            // err_code 1 marks success with what 41015, and anything else leaves the failure code
            // 41016.
            if (message.arg1 == 1) {
                message.what = 41015;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            // Finally sends the message even when err_code or err_msg is missing and a
            // JSONException was thrown.
            handler.sendMessage(message);
        }
    }

}
