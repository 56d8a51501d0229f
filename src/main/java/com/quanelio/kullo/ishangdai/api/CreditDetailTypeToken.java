/*
 * Subclasses TypeToken so getType returns ProjectCredit, the type CreditDetailListener hands to
 * Gson.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.ProjectCredit;

class CreditDetailTypeToken extends TypeToken<ProjectCredit> {
	final CreditDetailListener owner;

	CreditDetailTypeToken(CreditDetailListener owner) {
		this.owner = owner;
	}
}
