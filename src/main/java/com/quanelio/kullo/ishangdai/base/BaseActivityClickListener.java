/*
 * Click handler that, only while the activity's hasError flag is set, asks the activity to hide
 * its error view.
 */
package com.quanelio.kullo.ishangdai.base;

import android.view.View;

class BaseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.hasError) {
            activity.hideError();
        }
    }

}
