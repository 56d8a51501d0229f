/*
 * Parses the reply's single "data_single" object into a Borrower and posts it to the Handler: the
 * message carries err_code in arg1 and err_msg in obj under the no-data code, and obj and what
 * change only when Gson yields a non-null Borrower. It is sent at once from finally, so a
 * JSONException still delivers the fallback.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.Borrower;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class BorrowerListener implements Response.Listener<JSONObject> {
    final Handler handler;
    final ApiClient api;

    BorrowerListener(ApiClient api, Handler handler) {
        this.api = api;
        this.handler = handler;
    }


    @Override
    public void onResponse(JSONObject response) {
        AppUtils.log("demo", "------获取项目详情_借款方资料：\n------response" + response + "------\n");
        // 40994: 无借款方资料, 40993: 借款方资料获取成功
        Message message = handler.obtainMessage(40994);
        try {
            message.arg1 = response.getInt("err_code");
            message.obj = response.getString("err_msg");
            String dataObject = response.getString("data_single");
            if (dataObject != null) {

                // Gson returns null for the text "null", which leaves the fallback message in
                // place.
                Borrower borrower = api.gson.fromJson(dataObject, new BorrowerTypeToken().getType());
                if (borrower != null) {
                    message.obj = borrower;
                    message.what = 40993;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            handler.sendMessage(message);
        }
    }
}
