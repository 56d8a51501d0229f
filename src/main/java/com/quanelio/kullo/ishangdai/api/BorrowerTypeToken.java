/*
 * Subclassing TypeToken gives Gson Borrower as the target type for BorrowerListener.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.Borrower;

class BorrowerTypeToken extends TypeToken<Borrower> {
    public BorrowerTypeToken() {
        super();
    }
}
