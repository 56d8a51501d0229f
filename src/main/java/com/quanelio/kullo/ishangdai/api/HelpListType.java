/*
 * Gson type token whose getType() yields HttpBaseDataArray<HelpMessage>, which HelpListListener
 * uses to decode data_array.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.HelpMessage;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;

class HelpListType extends TypeToken<HttpBaseDataArray<HelpMessage>> {

    final HelpListListener owner;

    HelpListType(final HelpListListener owner) {
        this.owner = owner;
    }
}
