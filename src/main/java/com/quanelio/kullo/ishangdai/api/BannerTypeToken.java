/*
 * Subclassing TypeToken keeps the full generic type HttpBaseDataArray<Banner>, so Gson builds
 * Banner objects for the list.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.Banner;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;

class BannerTypeToken extends TypeToken<HttpBaseDataArray<Banner>> {
    public BannerTypeToken() {
        super();
    }
}
