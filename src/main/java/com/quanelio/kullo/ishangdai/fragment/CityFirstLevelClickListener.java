/*
 * Handles a tap on a province. It records the province's id and name, slides the city panel in
 * over the province list, then asks the data manager for that province's cities, which come back
 * to the fragment through its handler.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;

class CityFirstLevelClickListener implements AdapterView.OnItemClickListener {

    final PickBankCityDialogFragment fragment;

    CityFirstLevelClickListener(PickBankCityDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.provinceListView.setEnabled(false);
        // The id becomes a String by concatenation, because the city request and onRegionPicked
        // take it as text.
        fragment.provinceId = fragment.provinces.get(position).getAid() + "";
        fragment.provinceName = fragment.provinces.get(position).getaName();
        // slideDistance is the list's current width, so the city panel starts just off the right
        // edge and the list leaves by the same amount. The back click reuses this value.
        fragment.slideDistance = fragment.provinceListView.getWidth();
        fragment.provinceTitleLayout.setVisibility(View.VISIBLE);
        fragment.provinceShadeLayout.setVisibility(View.VISIBLE);
        fragment.provinceTitleLayout.setX(0);
        fragment.provinceShadeLayout.setX(0);
        fragment.backButton.setVisibility(View.VISIBLE);
        fragment.titleText.setText(fragment.provinceName);
        fragment.cityLayout.setVisibility(View.VISIBLE);
        fragment.cityLayout.setX(fragment.slideDistance);
        float y = view.getY();
        long duration = 300;
        // When y is 0 the tapped row is already at the top, so duration becomes 0 for the title's
        // vertical move, and the same value is passed to each horizontal slide.
        if (y == 0) {
            // no need to animate
            duration = 0;
        }
        // The shade is placed over the tapped row before it slides away with the list.
        fragment.provinceShadeLayout.setY(y);
        fragment.animator.translateY(fragment.provinceTitleLayout, 0, duration, y,
                0).start();
        fragment.animator.translateX(fragment.cityLayout, duration, 200, fragment.slideDistance,
                0).start();
        fragment.animator.translateX(fragment.provinceListView, duration, 200, 0,
                -fragment.slideDistance).start();
        fragment.animator.translateX(fragment.provinceShadeLayout, duration, 200, 0,
                -fragment.slideDistance).start();
        fragment.animator.translateX(fragment.titleText, duration, 200, 0,
                fragment.getResources().getDimension(
                        R.dimen.view_icon_size)).start();
        // The counter is raised and the progress is shown before the request is sent; the request
        // answers through fragment.handler.
        fragment.pendingRequests++;
        fragment.cityProgress.setVisibility(View.VISIBLE);
        ApplicationContext.getInstance().getDataManager()
                .getCities(fragment.handler,
                        fragment.provinces.get(position).getAid() + "");
    }
}
