/*
 * Turns the JSON reply of an account query into an Android Message for the handler. Volley calls
 * onResponse, which hands off to handleResponse, and the message is posted 400 ms later even when
 * parsing fails.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoListener implements Response.Listener<JSONObject> {

    final Handler handler;

    final ApiClient api;

    AccountInfoListener(final ApiClient api, final Handler handler) {
        this.api = api;
        this.handler = handler;
    }

    @Override
    public void onResponse(final JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(final JSONObject response) {
        AppUtils.log("demo", "------查询用户账户基本数据：\n------response" + response + "------\n");
        // Starts as the failure code, and obj holds err_msg until an Account is parsed.
        final Message message = handler.obtainMessage(41030);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            // optString gives "" when data_single is missing, so the parse is skipped instead of
            // throwing.
            final String data = response.optString("data_single");
            if (!data.equals("")) {
                final Account bean = api.gson.fromJson(data, new AccountTypeToken(this).getType());
                if (bean != null) {
                    message.obj = bean;
                    message.what = 41029;
                }
            }
            // This runs after the parse, so err_code 200 sets what to 41089 whether or not an
            // Account was read, and obj stays whichever value was set last.
            if (message.arg1 == 200) {
                message.what = 41089;
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        } finally {
            handler.sendMessageDelayed(message, 400);
        }
    }

}
