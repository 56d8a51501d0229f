/*
 * Subclasses TypeToken so getType returns ProjectBean, the type ProjectDetailListener hands to
 * Gson.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;

class ProjectDetailTypeToken extends TypeToken<ProjectBean> {
	final ProjectDetailListener owner;

	ProjectDetailTypeToken(ProjectDetailListener owner) {
		this.owner = owner;
	}
}
