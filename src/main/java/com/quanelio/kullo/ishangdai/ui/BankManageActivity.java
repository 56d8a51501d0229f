/*
 * Lists the bank cards bound to the user passed in the intent. Each onResume requests the list
 * from the data manager through a BankManageHandler. onBankLoaded rebuilds one inflated row per
 * bank and shows the add button only when the reply allows more, while onBankError shows it for
 * code 101. The add button opens AddBankActivity, and returning from it resumes this screen and
 * reloads the list.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.Bank;
import com.quanelio.kullo.ishangdai.bean.User;

import java.util.ArrayList;
import java.util.List;

public class BankManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "user" extra; loadBanks dereferences it, so the extra is required.
     */
    User user;
    ArrayList<Bank> bankList;
    private Handler handler;
    private ListView listView;
    private RelativeLayout itemView;
    private LayoutInflater inflater;
    private List<RelativeLayout> itemViews = new ArrayList<>();
    private GenericListAdapter<RelativeLayout> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_manage);
        user = (User) getIntent().getSerializableExtra("user");
        handler = new BankManageHandler(this);
        inflater = getLayoutInflater();
        initListView();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the inherited loading flag on each resume lets the first reply hide progress
        // and bind listeners again.
        loading = false;
        super.initProgressView(findViewById(R.id.page_progress));
        loadBanks();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_bank_manage_title));
        ((TextView) findViewById(R.id.button_more)).setText(getString(R.string.ui_text_add));
        // The add button stays hidden until a reply or error code turns it on.
        findViewById(R.id.button_more).setVisibility(View.GONE);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_more).setOnClickListener(this);
    }

    private void initListView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * Runs only after the first list of a resume arrives, so row taps are not handled before rows
     * exist.
     */
    private void bindListeners() {
        findViewById(R.id.button_take_telephone).setOnClickListener(this);
        listView.setOnItemClickListener(new BankItemClickListener(this));
    }

    private void loadBanks() {
        ApplicationContext.getInstance().getDataManager().getBankList(handler, user.getUuid());
    }

    /**
     * The list is updated on every reply, but progress and listeners are handled once per resume.
     */
    private void onBanksReceived(ArrayList<Bank> banks) {
        bankList = banks;
        updateList(banks);
        if (!loading) {
            loading = true;
            hideProgress();
            bindListeners();
        }
    }

    /**
     * Code 101 also shows the add button; every error code shows the no-bound-bank toast and the
     * error view.
     */
    void onBankError(String error, int code) {
        if (101 == code) {
            findViewById(R.id.button_more).setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, getString(R.string.toast_text_no_bound_bank), Toast.LENGTH_SHORT).show();
        showError(error);
    }

    /**
     * more equal to 1 shows the add button; any other value hides it.
     */
    void onBankLoaded(ArrayList<Bank> items, int more) {
        onBanksReceived(items);
        if (more == 1) {
            findViewById(R.id.button_more).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.button_more).setVisibility(View.GONE);
        }
    }

    /**
     * Returns a new list with one row per bank, in input order; the itemView field ends up holding
     * only the last row.
     */
    private List<RelativeLayout> buildItemViews(ArrayList<Bank> data) {
        itemViews.clear();
        itemViews = new ArrayList<>();
        for (Bank bank : data) {
            itemView = (RelativeLayout) inflater.inflate(R.layout.layout_item_bank_list, null);
            ((TextView) itemView.findViewById(R.id.textView_bank_name)).setText(bank.getBankTypeOrEditHint());
            ((TextView) itemView.findViewById(R.id.textView_bank_number)).setText(bank.getBankNumFormatString());
            itemViews.add(itemView);
        }
        return itemViews;
    }

    // ListView
    private void updateList(ArrayList<Bank> banks) {
        // The first reply creates and attaches the adapter; later replies swap its items and
        // notify.
        if (adapter == null) {
            adapter = new GenericListAdapter<>(buildItemViews(banks));
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(buildItemViews(banks));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Dismissing the error view reloads the list.
     */
    @Override
    protected void hideError() {
        super.hideError();
        loadBanks();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_more:
                Intent addBank = new Intent(this, AddBankActivity.class);
                // Passes the user held by ApplicationContext, not the one from this screen's
                // intent.
                addBank.putExtra("user", ApplicationContext.getInstance().getCurrentUser());
                startActivityOnce(addBank);
                break;
            case R.id.button_take_telephone:
                callServicePhone();
                break;
        }
    }
}
