/*
 * Decodes a login reply into a User, fills in the phone number and password that were submitted,
 * and posts it to the handler immediately.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LoginListener implements Response.Listener<JSONObject> {

    final Handler handler;

    final ApiClient api;

    /**
     * The User whose credentials were sent, and its mobi and pass are set on the parsed result.
     */
    final User user;

    LoginListener(final ApiClient api, final Handler handler, final User user) {
        this.api = api;
        this.handler = handler;
        this.user = user;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        AppUtils.log("demo", "------提交登录信息：\n------response" + response + "------\n");
        final Message message = handler.obtainMessage(41014);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            final String data = response.getString("data_single");
            if (data != null) {
                final User bean = api.gson.fromJson(data, new UserType(this).getType());
                if (bean != null) {
                    // On a successful parse the err_msg string is stored as the user's uuid, and
                    // obj then holds the User instead of that text.
                    bean.setUuid(response.getString("err_msg"));
                    bean.setMobi(user.getMobi());
                    bean.setPass(user.getPass());
                    message.obj = bean;
                    message.what = 41013;
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so a JSONException still delivers the message with what 41014 and
            // whatever arg1 and obj were set.
            handler.sendMessage(message);
        }
    }

}
