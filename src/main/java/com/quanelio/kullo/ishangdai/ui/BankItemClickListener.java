package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The position indexes bankList directly, so rows must match the list one to one.
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

    final BankManageActivity activity;

    BankItemClickListener(BankManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AddBankActivity.class);
        intent.putExtra("user", activity.user);
        intent.putExtra("bank", activity.bankList.get(position));
        activity.startActivityOnce(intent);
    }
}
