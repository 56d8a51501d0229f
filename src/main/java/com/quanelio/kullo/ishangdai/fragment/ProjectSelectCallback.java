package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.ProjectBean;

/**
 * The project details page: the project has loaded, or its invest button was tapped.
 */
public interface ProjectSelectCallback {
	void onProjectLoaded(ProjectBean project);

	void onInvestNowClick();
}
