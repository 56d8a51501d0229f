/*
 * Passes the result of a password reset to the handler at once, with err_code in arg1 and the
 * server's err_msg in obj.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordListener implements Response.Listener<JSONObject> {

    final Handler handler;

    final ApiClient api;

    ResetPasswordListener(final ApiClient api, final Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        AppUtils.log("demo", "------找回并修改密码：\n------response" + response + "------\n");
        final Message message = handler.obtainMessage(41028);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            // err_code 1 changes what from 41028 to 41027, and any other value keeps the failure
            // code.
            if (message.arg1 == 1) {
                message.what = 41027;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block ensures the handler gets a message even if reading err_code or
            // err_msg throws.
            handler.sendMessage(message);
        }
    }

}
