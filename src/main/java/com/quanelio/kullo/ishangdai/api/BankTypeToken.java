/*
 * Supplies the Bank type that GetBankCardsListener passes to Gson when it parses a single card.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.Bank;

class BankTypeToken extends TypeToken<Bank> {
    BankTypeToken(GetBankCardsListener listener) {
        super();
    }
}
