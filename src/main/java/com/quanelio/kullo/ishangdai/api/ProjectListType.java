/*
 * Gson type token whose getType() returns HttpBaseDataArray<ProjectBean>, which
 * ProjectListListener uses to decode data_array.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;

class ProjectListType extends TypeToken<HttpBaseDataArray<ProjectBean>> {

    final ProjectListListener owner;

    ProjectListType(final ProjectListListener owner) {
        this.owner = owner;
    }
}
