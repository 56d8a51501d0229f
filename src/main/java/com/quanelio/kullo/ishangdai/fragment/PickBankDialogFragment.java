/*
 * A dialog listing the user's bank cards. Once the activity exists, onActivityCreated tells the
 * host, which onAttach casts to BankPickListener, that the dialog is ready. setBanks, called from
 * outside, stores the cards, fills the list and binds BankItemClickListener.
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
import com.quanelio.kullo.ishangdai.bean.Bank;

import java.util.ArrayList;
import java.util.List;

public class PickBankDialogFragment extends DialogFragment {

    private ListView listView;

    private LayoutInflater inflater;
    private RelativeLayout itemView;
    private List<RelativeLayout> items = new ArrayList<RelativeLayout>();

    private GenericListAdapter<RelativeLayout> adapter;
    ArrayList<Bank> banks;

    BankPickListener listener;

    public static PickBankDialogFragment newInstance() {
	return new PickBankDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	this.inflater = inflater;
	View rootView = inflater.inflate(R.layout.fragment_pick_bank_card,
		container, false);

	listView = (ListView) rootView.findViewById(R.id.listView);

	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the host activity does not implement BankPickListener.
	listener = (BankPickListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	if (getArguments() != null) {
	}

    }

    /**
     * Needs onCreateView to have run, since showBanks uses inflater and listView. Each call also
     * binds a new click listener in place of the last one.
     */
    public void setBanks(ArrayList<Bank> banks) {
	this.banks = banks;
	showBanks(banks);
	bindListeners();
    }

    private void bindListeners() {
	listView.setOnItemClickListener(new BankItemClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// The host gets onBankDialogReady as soon as the activity is created, before any bank has
	// been picked.
	listener.onBankDialogReady();
    }

    private void showBanks(ArrayList<Bank> banks) {
	// The first call creates the adapter; later calls swap in rebuilt rows and notify it.
	if (adapter == null) {

	    adapter = new GenericListAdapter<RelativeLayout>(buildItems(banks));

	    listView.setAdapter(adapter);
	}

	else {
	    adapter.setItems(buildItems(banks));

	    adapter.notifyDataSetChanged();
	}
    }

    /**
     * Each row shows the bank type text and the formatted card number. The rows of an earlier
     * call are replaced.
     */
    private List<RelativeLayout> buildItems(ArrayList<Bank> banks) {
	// items is cleared and refilled, so the adapter always gets the same list object.
	items.clear();
	// A null banks list throws NullPointerException here; an empty one leaves the list empty.
	for (Bank bank : banks) {
	    itemView = (RelativeLayout) inflater.inflate(
		    R.layout.layout_item_bank_list, null);
	    ((TextView) itemView.findViewById(R.id.textView_bank_name))
		    .setText(bank.getBankTypeString());
	    ((TextView) itemView.findViewById(R.id.textView_bank_number))
		    .setText(bank.getBankNumFormatString());
	    items.add(itemView);
	}
	return items;
    }
}
