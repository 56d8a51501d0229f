/*
 * Gson type token whose getType() yields the full generic type HttpBaseDataArray<Bid>, kept by
 * this subclass.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.Bid;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;

class BidListType extends TypeToken<HttpBaseDataArray<Bid>> {

    final BidListListener owner;

    BidListType(final BidListListener owner) {
        this.owner = owner;
    }
}
