/*
 * A dialog listing a fixed set of bank names. onAttach casts the host to BankTypeListener. After
 * the view exists, onActivityCreated fills the list from bankNames and binds
 * BankTypeItemClickListener to handle a tapped row.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickBankTypeDialogFragment extends DialogFragment implements
	View.OnClickListener {

    private ListView listView;

    private LayoutInflater inflater;
    private RelativeLayout itemView;
    private List<RelativeLayout> items = new ArrayList<RelativeLayout>();

    private GenericListAdapter<RelativeLayout> adapter;

    BankTypeListener listener;

    /**
     * Seventeen names in display order. A row's position matches its index here, since buildItems
     * adds rows in array order.
     */
    static final String[] bankNames = { "中国工商银行", "中国农业银行", "招商银行", "中国建设银行",
	    "交通银行", "中国邮政", "广发银行", "兴业银行", "中国银行", "中国民生银行", "华夏银行", "中信银行", "平安银行",
	    "光大银行", "上海银行", "浦发银行", "北京银行" };

    public static PickBankTypeDialogFragment newInstance() {
	return new PickBankTypeDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	this.inflater = inflater;
	View rootView = inflater.inflate(R.layout.fragment_pick_bank_type,
		container, false);

	listView = (ListView) rootView.findViewById(R.id.listView);

	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the host activity does not implement BankTypeListener.
	listener = (BankTypeListener) activity;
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

	// Runs here because buildItems needs the inflater and showBankTypes needs the listView, and
	// both are set in onCreateView.
	showBankTypes();
	bindListeners();
    }

    private void showBankTypes() {
	// Created on the first call; any later call rebuilds the rows in the same adapter and notifies
	// it.
	if (adapter == null) {

	    adapter = new GenericListAdapter<RelativeLayout>(buildItems());

	    listView.setAdapter(adapter);
	}

	else {
	    adapter.setItems(buildItems());

	    adapter.notifyDataSetChanged();
	}
    }

    private List<RelativeLayout> buildItems() {
	// Clearing first keeps a second call from doubling the rows.
	items.clear();
	for (String bankName : bankNames) {
	    itemView = (RelativeLayout) inflater.inflate(
		    R.layout.layout_just_title_item, null);
	    ((TextView) itemView.findViewById(R.id.text)).setText(bankName);
	    items.add(itemView);
	}
	return items;
    }

    private void bindListeners() {
	listView.setOnItemClickListener(new BankTypeItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
    }

}
