/*
 * A read-only notice dialog: its one button only closes it, and unlike the other auto-bid dialogs
 * it neither casts nor calls its host activity.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanelio.kullo.ishangdai.R;

/**
 * 自动投标说明
 */
public class AutoBidTipsDialogFragment extends DialogFragment implements
	View.OnClickListener {

    /**
     * No arguments are set; the fragment needs no state.
     */
    public static AutoBidTipsDialogFragment newInstance() {
	AutoBidTipsDialogFragment fragment = new AutoBidTipsDialogFragment();
	return fragment;
    }

    /**
     * The explanation text comes with the layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_auto_bid_tips,
		container, false);

	rootView.findViewById(R.id.button_sure).setOnClickListener(this);

	return rootView;
    }

    @Override
    public void onClick(View v) {
	// Only button_sure gets this listener, so this is the one case reached.
	switch (v.getId()) {
	case R.id.button_sure:
	    dismiss();
	    break;
	}
    }

}
