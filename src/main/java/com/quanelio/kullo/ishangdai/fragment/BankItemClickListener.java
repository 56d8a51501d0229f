/*
 * Handles a tap in the bank list. It passes the bank at the tapped position to the fragment's
 * listener, then dismisses the dialog.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.view.View;
import android.widget.AdapterView;

class BankItemClickListener implements AdapterView.OnItemClickListener {

    final PickBankDialogFragment fragment;

    BankItemClickListener(PickBankDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.listener.onBankSelected(fragment.banks.get(position));
        fragment.dismiss();
    }
}
