/*
 * Keeps the full generic type HttpBaseDataArray<ProjectUser> at runtime, which Gson needs to build
 * the nested list elements as ProjectUser objects.
 */
package com.quanelio.kullo.ishangdai.api;

import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.ProjectUser;

class UserProjectListTypeToken
		extends
		com.google.gson.reflect.TypeToken<HttpBaseDataArray<ProjectUser>> {
	final UserProjectListListener owner;

	UserProjectListTypeToken(
			final UserProjectListListener listener) {
		super();
		owner = listener;
	}
}
