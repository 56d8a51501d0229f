/*
 * Parses the reply to a recommend-friend request and posts the result to the caller's Handler.
 * handleResponse reads err_code into arg1 and err_msg into obj, then parses data_single through
 * MessageTypeToken. A non-null MyMessage puts its getMsg() value in obj and switches what from
 * 41080 to 41079.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.MyMessage;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class RecommendFriendListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    RecommendFriendListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }


    public void handleResponse(JSONObject response) {
        AppUtils.log("demo", "------推荐好友：\n------response" + response + "------\n");
        Message msg = handler.obtainMessage(41080);
        try {
            msg.arg1 = response.getInt("err_code");
            msg.obj = response.getString("err_msg");
            // getString throws when data_single is absent, leaving obj as err_msg. A JSON null
            // arrives as the text "null", which Gson parses to null.
            String json = response.getString("data_single");
            if (json != null) {
                MyMessage message = owner.gson.fromJson(json, new MessageTypeToken(this).getType());
                if (message != null) {
                    // obj receives only the getMsg() value of the parsed message, not the
                    // MyMessage object itself.
                    msg.obj = message.getMsg();
                    msg.what = 41079;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Sending from finally posts the message even after a JSONException, with what still
            // 41080.
            handler.sendMessage(msg);
        }
    }
}
