/*
 * Reacts to the update library's check result for the main screen; status 0 opens the library's
 * update dialog with the returned info.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class MainUpdateListener implements UmengUpdateListener {

    final MainActivity activity;

    MainUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0:
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case 1:
                // The toasts for status 1 and 3 appear only when forceUpdate is set; otherwise
                // these results show nothing. Any other status is ignored.
                if (activity.forceUpdate) {
                    Toast.makeText(activity, "已是最新", Toast.LENGTH_SHORT).show();
                }
                break;
            case 3:
                if (activity.forceUpdate) {
                    Toast.makeText(activity, "超时", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
