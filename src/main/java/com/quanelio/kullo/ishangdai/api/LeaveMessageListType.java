/*
 * Gson type token whose getType() returns HttpBaseDataArray<LeaveMessage>, which
 * LeaveMessageListListener uses to decode data_array.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.LeaveMessage;

class LeaveMessageListType extends TypeToken<HttpBaseDataArray<LeaveMessage>> {

    final LeaveMessageListListener owner;

    LeaveMessageListType(final LeaveMessageListListener owner) {
        this.owner = owner;
    }
}
