/*
 * Handles the region picker's back button. It hides the shade, re-enables the province list,
 * passes null to showCities and animates the views back to the province screen.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;

import com.quanelio.kullo.ishangdai.R;

/**
 * Reverses the province-to-city slide over the same slideDistance.
 */
class CityBackClickListener implements View.OnClickListener {

    final PickBankCityDialogFragment fragment;

    CityBackClickListener(PickBankCityDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.provinceShadeLayout.setVisibility(View.GONE);
        // The province click disabled this list, so enabling it here lets a province be picked
        // again.
        fragment.provinceListView.setEnabled(true);
        fragment.showCities(null);
        fragment.animator.translateX(fragment.provinceTitleLayout, 0, 300, 0,
                fragment.slideDistance).start();
        // The title text moves back to 0 from the icon-size offset that the province click gave
        // it.
        fragment.animator.translateX(fragment.titleText, 0, 200, fragment.getResources()
                .getDimension(R.dimen.view_icon_size), 0).start();
        fragment.animator.translateX(fragment.cityLayout, 0, 300, 0,
                fragment.slideDistance).start();
        fragment.animator.translateX(fragment.provinceListView, 0, 300, -fragment.slideDistance,
                0).start();
    }
}
