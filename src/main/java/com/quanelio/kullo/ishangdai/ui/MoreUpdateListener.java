/*
 * Shows the result of an update check started from the More screen. Status 0 opens the library's
 * update dialog, while 1 and 3 always show an up-to-date or timeout toast; other statuses do
 * nothing.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class MoreUpdateListener implements UmengUpdateListener {

    final MoreActivity activity;

    MoreUpdateListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case 1:
                Toast.makeText(activity, "已是最新", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
