/*
 * Click listener that makes a view on the help center screen act like the back key through
 * onBackPressed.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.view.View;

class MoreHelpBackListener implements View.OnClickListener {

    final MoreHelpCenterActivity activity;

    MoreHelpBackListener(MoreHelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
