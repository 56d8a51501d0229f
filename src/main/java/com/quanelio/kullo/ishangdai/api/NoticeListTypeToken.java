/*
 * Subclassing TypeToken keeps the generic argument, so getType yields
 * HttpBaseDataArray<NoticMessage> rather than an erased raw type for Gson.
 */
package com.quanelio.kullo.ishangdai.api;

import com.quanelio.kullo.ishangdai.bean.HttpBaseDataArray;
import com.quanelio.kullo.ishangdai.bean.NoticMessage;

class NoticeListTypeToken
		extends
		com.google.gson.reflect.TypeToken<HttpBaseDataArray<NoticMessage>> {
	final NoticeListListener owner;

	NoticeListTypeToken(
			final NoticeListListener listener) {
		super();
		owner = listener;
	}
}
