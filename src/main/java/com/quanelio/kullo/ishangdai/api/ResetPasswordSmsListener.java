/*
 * Passes the result of requesting a password-reset SMS code to the handler at once, with err_code
 * in arg1 and err_msg in obj.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordSmsListener implements Response.Listener<JSONObject> {

    final Handler handler;

    final ApiClient api;

    ResetPasswordSmsListener(final ApiClient api, final Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        AppUtils.log("demo", "------发送找回密码短信验证码：\n------response" + response + "------\n");
        final Message message = handler.obtainMessage(41024);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            // Success is err_code 1, which sets what to 41017, and every other code keeps 41024.
            if (message.arg1 == 1) {
                message.what = 41017;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent from finally, so a JSONException still delivers the message with what 41024 and
            // the fields read so far.
            handler.sendMessage(message);
        }
    }

}
