/*
 * Captures the ProjectT type so Gson can build it from data_single.
 */
package com.quanelio.kullo.ishangdai.api;

class ProjectTypeToken extends
		com.google.gson.reflect.TypeToken<com.quanelio.kullo.ishangdai.bean.ProjectT> {
	final ProjectListener owner;

	ProjectTypeToken(final ProjectListener listener) {
		super();
		owner = listener;
	}
}
