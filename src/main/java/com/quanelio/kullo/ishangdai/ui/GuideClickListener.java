/*
 * Click listener that ends the guide by calling finishGuide on the guide activity.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

class GuideClickListener implements View.OnClickListener {

    final GuideActivity activity;

    GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishGuide();
    }
}
