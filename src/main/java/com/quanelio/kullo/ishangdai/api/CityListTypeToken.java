/*
 * Subclassing TypeToken with HttpBaseDataArray<City> keeps the full generic type at runtime, so
 * GetCitiesListener can have Gson parse a city list.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.City;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;

class CityListTypeToken extends TypeToken<HttpBaseDataArray<City>>{
    CityListTypeToken(GetCitiesListener listener) {
        super();
    }
}
