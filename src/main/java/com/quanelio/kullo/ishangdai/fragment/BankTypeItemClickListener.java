/*
 * Handles a tap in the bank-type list. It looks up the name at the tapped position in the
 * fragment's static bankNames array, reports it through onBankTypePicked, then dismisses the
 * dialog.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;
import android.widget.AdapterView;

class BankTypeItemClickListener implements AdapterView.OnItemClickListener {

    final PickBankTypeDialogFragment fragment;

    BankTypeItemClickListener(PickBankTypeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.listener.onBankTypePicked(PickBankTypeDialogFragment.bankNames[position]);
        fragment.dismiss();
    }
}
