/*
 * Subclasses TypeToken so getType returns AutoBidConfig, the target type AutoBidConfigListener
 * passes to Gson.
 */
package com.quanelio.kullo.ishangdai.api;

import com.google.gson.reflect.TypeToken;
import com.quanelio.kullo.ishangdai.bean.AutoBidConfig;

class AutoBidConfigTypeToken extends TypeToken<AutoBidConfig> {
	final AutoBidConfigListener owner;

	AutoBidConfigTypeToken(AutoBidConfigListener owner) {
		this.owner = owner;
	}
}
