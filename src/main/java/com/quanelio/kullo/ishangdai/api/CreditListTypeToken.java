/*
 * Subclasses TypeToken to capture the generic HttpBaseDataArray<ProjectCredit> type, which a plain
 * class literal cannot express, for CreditListListener's Gson call.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.ProjectCredit;

class CreditListTypeToken extends TypeToken<HttpBaseDataArray<ProjectCredit>> {
	final CreditListListener owner;

	CreditListTypeToken(CreditListListener owner) {
		this.owner = owner;
	}
}
