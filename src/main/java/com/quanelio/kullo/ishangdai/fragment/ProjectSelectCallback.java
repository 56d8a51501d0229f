package com.quanelio.kullo.ishangdai.fragment;

import com.quanelio.kullo.ishangdai.bean.ProjectBean;

/**
 * Callback for choosing a project or cancelling the choice.
 */
public interface ProjectSelectCallback {
	void onProjectSelected(ProjectBean project);

	void onCancel();
}
