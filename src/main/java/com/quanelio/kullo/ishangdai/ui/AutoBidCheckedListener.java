package com.quanelio.kullo.ishangdai.ui;

import android.widget.CompoundButton;

import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.bean.AutoBidConfig;

/**
 * The first change after construction only shows or hides the settings, with no request sent.
 * Every later change also calls openAutoBid (if the form builds a config) or closeAutoBid.
 */
class AutoBidCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final AutoBidActivity activity;

    AutoBidCheckedListener(AutoBidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.showSettings();
            if (activity.configLoaded) {
                AutoBidConfig config = activity.buildConfig();
                if (config == null) {
                    // A field without a number: nothing is sent and the switch goes back off (a
                    // change made from inside this listener does not run it again).
                    buttonView.setChecked(false);
                    activity.showMessage("自动投标设置不正确");
                } else {
                    ApplicationContext.getInstance().getDataManager().openAutoBid(
                            activity.handler, activity.uuid, config);
                }
            }
        } else {
            activity.hideSettings();
            if (activity.configLoaded) {
                ApplicationContext.getInstance().getDataManager().closeAutoBid(
                        activity.handler, activity.uuid);
            }
        }
        // Set after the branch, so the request check above still sees false on the first change.
        activity.configLoaded = true;
    }
}
