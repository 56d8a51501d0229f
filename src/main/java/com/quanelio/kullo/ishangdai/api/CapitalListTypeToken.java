/*
 * Subclassing TypeToken with HttpBaseDataArray<Capital> keeps the full generic type at runtime, so
 * GetCapitalRecordsListener can have Gson parse a record list.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.Capital;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;

class CapitalListTypeToken extends TypeToken<HttpBaseDataArray<Capital>>{
    CapitalListTypeToken(GetCapitalRecordsListener listener) {
        super();
    }
}
