/*
 * Captures the CalcData type for Gson; WithdrawFeeListener uses it to parse the data_single field
 * of a response.
 */
package com.quanelio.kullo.ishangdai.api;

class CalcDataTypeToken
		extends
		com.google.gson.reflect.TypeToken<com.quanelio.kullo.ishangdai.bean.CalcData> {
	final WithdrawFeeListener owner;

	CalcDataTypeToken(final WithdrawFeeListener listener) {
		super();
		owner = listener;
	}
}
