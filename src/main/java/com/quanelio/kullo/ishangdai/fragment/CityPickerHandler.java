/*
 * Delivers region-picker results to the city dialog, which it holds weakly, dropping messages once
 * the dialog is gone. Message 41090 carries the province list and 41092 the city list; 41091 and
 * 41093 carry message strings, shown as a toast or passed to onLoadError.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class CityPickerHandler extends Handler {

	WeakReference<PickBankCityDialogFragment> fragmentRef;

	public CityPickerHandler(PickBankCityDialogFragment fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		PickBankCityDialogFragment fragment = fragmentRef.get();
		if(fragment == null)
			return;
		switch (msg.what) {
		case 41091:
			fragment.showToast((String) msg.obj);
			break;
		case 41093:
			fragment.onLoadError((String) msg.obj);
			break;
		case 41092:
			fragment.showCities((ArrayList) msg.obj);
			break;
		case 41090:
			fragment.showProvinces((ArrayList) msg.obj);
			break;
		}
	}

}
