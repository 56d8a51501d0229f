/*
 * Multiple-choice dialog with the same call order as the payway dialog: onAttach keeps the host,
 * onCreateView fills itemtypeBoxes, onActivityCreated lets the host preselect from its stored
 * list, and confirm joins the checked indexes and closes the dialog.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.quanelio.kullo.ishangdai.R;

/**
 * 项目类型: any of the item types 0 to 2 of AutoBidConfig, reported as a comma list such as "0,2".
 * The host activity must implement TextActionListener, or onAttach throws ClassCastException.
 */
public class AutoBidBroWayDialogFragment extends DialogFragment implements
	View.OnClickListener {

    /**
     * Check box i stands for item type i.
     */
    static final int[] itemtypeBoxIds = { R.id.checkBox_0, R.id.checkBox_1, R.id.checkBox_2 };

    /**
     * Entries stay null until onCreateView runs; box i sits at index i, matching itemtypeBoxIds.
     */
    private CheckBox[] itemtypeBoxes = new CheckBox[itemtypeBoxIds.length];

    private TextActionListener listener;

    public static AutoBidBroWayDialogFragment newInstance() {
	AutoBidBroWayDialogFragment fragment = new AutoBidBroWayDialogFragment();
	return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_auto_bid_bro_way,
		container, false);

	rootView.findViewById(R.id.button_sure).setOnClickListener(this);
	for (int i = 0; i < itemtypeBoxIds.length; i++) {
	    itemtypeBoxes[i] = (CheckBox) rootView.findViewById(itemtypeBoxIds[i]);
	}

	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	listener = (TextActionListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// The views exist now: the host preselects through setSelectedItemtype.
	listener.onItemtypeDialogReady();
    }

    /**
     * Checks the box of every code in the comma list; other codes are skipped.
     */
    public void setSelectedItemtype(String itemtype) {
	// itemtype must not be null. Example: "0,2" checks boxes 0 and 2, while "" or " 1" checks
	// nothing. This method never unchecks a box, so earlier checks stay.
	for (String type : itemtype.split(",")) {
	    for (int i = 0; i < itemtypeBoxes.length; i++) {
		// i + "" turns the index into the text it is compared with.
		if (type.equals(i + "")) {
		    itemtypeBoxes[i].setChecked(true);
		}
	    }
	}
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.button_sure:
	    // Example: boxes 2 and 0, checked in either order, give "0,2", since the loop always runs
	    // by index.
	    StringBuilder itemtype = new StringBuilder();
	    for (int i = 0; i < itemtypeBoxes.length; i++) {
		if (itemtypeBoxes[i].isChecked()) {
		    if (itemtype.length() > 0) {
			itemtype.append(",");
		    }
		    itemtype.append(i);
		}
	    }
	    // With no box checked the host keeps its item types.
	    if (itemtype.length() > 0) {
		listener.onItemtypeSelected(itemtype.toString());
	    }
	    // Closes even when nothing was reported.
	    dismiss();
	    break;
	}
    }

}
