/*
 * Parses the reply to a bank-card request into a List<Bank> and posts it to the caller's Handler
 * after 400 ms. Fields are read with opt methods, so absent keys yield defaults instead of
 * exceptions and no try block is needed. A card in data_single or a non-empty list in data_array
 * sets what to 41075 with the list in obj. Otherwise what stays 41076 and obj holds err_msg.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.quanelio.kullo.ishangdai.bean.Bank;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class GetBankCardsListener implements Response.Listener<JSONObject> {

    final ApiClient owner;
    final Handler handler;

    GetBankCardsListener(ApiClient owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response){
        AppUtils.log("demo","------请求获取用户的银行卡记录：\n------response" + response + "------\n");
        Message msg = handler.obtainMessage(41076);
        // optInt gives 0 and optString gives an empty string when a key is missing, so an absent
        // err_code and err_msg look the same as a reply that sends those values.
        msg.arg1 = response.optInt("err_code");
        msg.obj = response.optString("err_msg");

        // arg2 is set only when the err_msg text is exactly "1" or "0"; any other text leaves arg2
        // as the obtained Message had it.
        if(msg.obj.equals("1")){
            msg.arg2 = 1;
        } else if(msg.obj.equals("0")){
            msg.arg2 = 0;
        }

        // optString returns an empty string for a missing key, which is what the two emptiness
        // checks below test for.
        String data = response.optString("data_single");
        String dataArray = response.optString("data_array");

        List<Bank> bankList = new ArrayList<>();

        if(!data.equals("")){
            Bank bank = owner.gson.fromJson(data, new BankTypeToken(this).getType());
            // A null from Gson, such as for the text "null", leaves bankList unused and obj still
            // holding err_msg.
            if(bank != null){
                bankList.add(bank);
                msg.obj = bankList;
                msg.what = 41075;
            }
        }

        // This runs after the single-card branch, so a non-empty data_list replaces the one-card
        // list in obj. A JSON null data_array reads as the text "null", which Gson parses to null.
        if(!dataArray.equals("")){
            HttpBaseDataArray<Bank> banks = owner.gson.fromJson(dataArray, new BankListTypeToken(this).getType());
            List<Bank> dataList = banks == null ? null : banks.getData_list();
            if(dataList != null && dataList.size() > 0){
                msg.obj = dataList;
                msg.what = 41075;
            }
        }

        handler.sendMessageDelayed(msg, 400);
    }

}
