/*
 * Maps the checked radio button of the wallet-way dialog to selectedWay: 0 for principal, 1 for
 * principal and interest, and 2 for the no option.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.widget.RadioGroup;

import com.quanelio.kullo.ishangdai.R;

class WalletWayCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PickWalletWayDialogFragment fragment;

    WalletWayCheckedListener(PickWalletWayDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves selectedWay unchanged.
        switch (checkedId) {
            case R.id.radioButton_wallet_way_use_principal:
                fragment.selectedWay = 0;
                break;
            case R.id.radioButton_wallet_way_use_principal_and_interest:
                fragment.selectedWay = 1;
                break;
            case R.id.radioButton_wallet_way_no:
                fragment.selectedWay = 2;
                break;
        }
    }
}
