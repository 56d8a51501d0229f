/*
 * Supplies the CTDate type that GetPlatformDataListener passes to Gson when it parses data_single.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.CTDate;

class CTDateTypeToken extends TypeToken<CTDate> {
    CTDateTypeToken(GetPlatformDataListener listener) {
        super();
    }
}
