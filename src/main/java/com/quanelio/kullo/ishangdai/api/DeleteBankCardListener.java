/*
 * Turns the reply to a delete-card request into exactly one Handler message, built and sent on the
 * thread Volley delivers on, so the UI learns the outcome without handling JSON.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteBankCardListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    DeleteBankCardListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * Reports the delete-card request: what becomes 41104 only when err_code is 1, otherwise it
     * stays 41105. arg1 holds err_code and obj holds err_msg.
     */
    public void handleResponse(JSONObject response){
        AppUtils.log("demo","------提交编辑银行卡：\n------response" + response + "------\n");
        // obtainMessage takes a pooled Message already targeted at handler, with 41105 as the code
        // until err_code says otherwise.
        Message msg = handler.obtainMessage(41105);
        try {
            msg.arg1 = response.getInt("err_code");
            // If err_code is 1 but err_msg is missing, getString throws before what changes, so
            // the message goes out as 41105 with arg1 set to 1.
            msg.obj = response.getString("err_msg");
            if (msg.arg1 == 1) {
                msg.what = 41104;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sent from finally, so a JSONException still delivers one message. If err_code was
            // absent, arg1 is 0 and obj is null.
            handler.sendMessage(msg);
        }
    }
}
