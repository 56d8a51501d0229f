/*
 * A dialog with a radio group of wallet ways and a confirm button. On confirm it closes and
 * reports selectedWay to the host, which onAttach casts to IndexChangeListener.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.quanelio.kullo.ishangdai.R;

public class PickWalletWayDialogFragment extends DialogFragment implements
	View.OnClickListener {

    private RadioGroup walletWayGroup;

    private IndexChangeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_pick_wallet_way,
		container, false);

	rootView.findViewById(R.id.button_sure).setOnClickListener(this);
	walletWayGroup = (RadioGroup) rootView
		.findViewById(R.id.radioGroup_wallet_way);

	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the host activity does not implement IndexChangeListener.
	listener = (IndexChangeListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	if (getArguments() != null) {
	}

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	bindListeners();
    }
    /**
     * Stays -1 until something assigns it, so confirming with no recorded choice reports -1.
     */
    int selectedWay = -1;

    private void bindListeners() {

	// Bound in onActivityCreated, after onCreateView has found the group.
	walletWayGroup
		.setOnCheckedChangeListener(new WalletWayCheckedListener(this));
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.button_sure:
	    // The dialog is dismissed before the host hears the choice.
	    dismiss();
	    listener.onIndexChanged(selectedWay);
	    break;
	}
    }

}
