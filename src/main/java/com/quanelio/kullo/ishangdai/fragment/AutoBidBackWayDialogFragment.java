/*
 * Single-choice dialog whose call order matters: onAttach stores the host, onCreateView wires the
 * confirm button and finds the radio group, onActivityCreated tells the host it may now preselect,
 * and confirm reports the checked index and closes the dialog.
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

/**
 * 还款方式: the four payways 0 to 3 of AutoBidConfig. The host activity must implement
 * FragmentCallback, or onAttach throws ClassCastException.
 */
public class AutoBidBackWayDialogFragment extends DialogFragment implements
	View.OnClickListener {

    /**
     * Button i stands for payway i.
     */
    static final int[] paywayButtonIds = { R.id.radioButton_0, R.id.radioButton_1,
	    R.id.radioButton_2, R.id.radioButton_3 };

    /**
     * Null until onCreateView, so setSelectedPayway must not be called before then.
     */
    private RadioGroup paywayGroup;

    private FragmentCallback listener;

    public static AutoBidBackWayDialogFragment newInstance() {
	AutoBidBackWayDialogFragment fragment = new AutoBidBackWayDialogFragment();
	return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_auto_bid_back_way,
		container, false);

	rootView.findViewById(R.id.button_sure).setOnClickListener(this);
	paywayGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);

	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	listener = (FragmentCallback) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// The views exist now: the host preselects through setSelectedPayway.
	listener.onPaywayDialogReady();
    }

    /**
     * A payway outside 0 to 3 checks nothing.
     */
    public void setSelectedPayway(int payway) {
	if (payway >= 0 && payway < paywayButtonIds.length) {
	    // check selects this button and unchecks the others in the group.
	    paywayGroup.check(paywayButtonIds[payway]);
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.button_sure:
	    // With no button checked the host is not told anything.
	    for (int i = 0; i < paywayButtonIds.length; i++) {
		// Example: with radioButton_2 checked, the ids match at i 2 and onPaywaySelected(2) runs;
		// with none checked, the group returns -1, which matches no id.
		if (paywayButtonIds[i] == paywayGroup.getCheckedRadioButtonId()) {
		    listener.onPaywaySelected(i);
		}
	    }
	    // The dialog closes whether or not a payway was reported.
	    dismiss();
	    break;
	}
    }

}
