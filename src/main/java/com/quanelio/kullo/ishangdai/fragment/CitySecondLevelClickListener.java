/*
 * Handles a tap on a city. It stores the city's id, as text, and its name on the fragment, then
 * reports them with the province chosen earlier to the region listener and dismisses the dialog.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;
import android.widget.AdapterView;

class CitySecondLevelClickListener implements AdapterView.OnItemClickListener {

    final PickBankCityDialogFragment fragment;

    CitySecondLevelClickListener(PickBankCityDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.cityId = fragment.cities.get(position).getAid() + "";
        fragment.cityName = fragment.cities.get(position).getaName();
        fragment.listener.onRegionPicked(fragment.provinceId, fragment.provinceName, fragment.cityId,
                fragment.cityName);
        fragment.dismiss();
    }
}
