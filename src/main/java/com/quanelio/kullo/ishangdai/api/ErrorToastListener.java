/*
 * Handles a failed request by showing a short toast with ErrorMessageHelper's text through the
 * application context. It then sends an empty 40960 message to the Handler after 500 ms.
 */
package com.quanelio.kullo.ishangdai.api;

import android.os.Handler;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;

class ErrorToastListener implements Response.ErrorListener{
	final ApiClient api;
	final Handler handler;

	ErrorToastListener(ApiClient apiClient, Handler handler) {
		this.api = apiClient;
		this.handler = handler;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(ApplicationContext.getInstance(), ErrorMessageHelper.getErrorMessage(error, ApplicationContext.getInstance()), Toast.LENGTH_SHORT).show();
		handler.sendEmptyMessageDelayed(40960, 500);
	}
}
