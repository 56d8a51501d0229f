/*
 * Subclassing TypeToken with HttpBaseDataArray<ProjectBean> keeps the full generic type at
 * runtime, so GetProjectListListener can have Gson parse a project list.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;

class ProjectListTypeToken extends TypeToken<HttpBaseDataArray<ProjectBean>> {
    ProjectListTypeToken(GetProjectListListener listener) {
        super();
    }
}
