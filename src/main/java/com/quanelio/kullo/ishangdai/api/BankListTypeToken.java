/*
 * Subclassing TypeToken with HttpBaseDataArray<Bank> keeps the full generic type at runtime, so
 * GetBankCardsListener can hand it to Gson.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.Bank;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;

class BankListTypeToken extends TypeToken<HttpBaseDataArray<Bank>> {
    BankListTypeToken(GetBankCardsListener listener) {
        super();
    }
}
