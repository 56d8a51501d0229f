/*
 * Loads the user's bound bank cards and a fee calculation, shows the first card, and on submit
 * sends the selected card id and the typed amount through the data manager's withdraw call. All
 * requests go to one UserAccountDepositNewHandler built with this activity, which calls back into
 * the methods below. Listeners are attached only after the bank list first arrives, so the card
 * picker and submit button act only once bankList and selectedBank are set. showLoading and
 * showContent swap the button label for a progress bar while a withdraw request is in flight.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.Bank;
import com.quanelio.kullo.ishangdai.bean.CalcData;
import com.quanelio.kullo.ishangdai.fragment.BankPickListener;
import com.quanelio.kullo.ishangdai.fragment.PickBankDialogFragment;

import java.util.ArrayList;

public class UserAccountDepositNew extends BaseActivity implements View.OnClickListener, BankPickListener {

    private View depositButton;
    private TextView balanceView;
    private TextView canDepositView;
    private TextView feeView;
    private TextView freeView;
    private TextView tipsView;

    private EditText amountInput;

    private TextView bankCardView;
    private TextView bankNameView;

    private ArrayList<Bank> bankList;
    private Bank selectedBank;

    private PickBankDialogFragment bankPicker;

    /**
     * Fills the fee panel from a calculation result; tipsView is written twice, so it ends up
     * showing getTxfees.
     */
    void showCalcData(CalcData data) {
        balanceView.setText(data.getBalanceFormatted() + "");
        tipsView.setText(data.getHandlingCharge()+"");
        canDepositView.setText(data.getBalance() + "");
        feeView.setText(data.getFees()+"");
        freeView.setText(data.getUnfees()+"");
        tipsView.setText(data.getTxfees()+"");
    }

    private void onCalcDataLoaded(CalcData data) {
        showCalcData(data);
    }

    /**
     * The first card becomes the selection; an empty list makes get(0) throw.
     */
    void onBankListLoaded(ArrayList<Bank> banks) {
        this.bankList = banks;
        onBankLoaded(banks.get(0));
    }

    private void onBankLoaded(Bank bank) {
        showBank(bank);
        // loading acts as a first-load flag: the progress page is hidden and listeners are
        // attached once, not again on reloads through hideError.
        if (!loading) {
            loading = true;
            hideProgress();
            setupListeners();
        }
    }

    private void showBank(Bank b) {
        this.selectedBank = b;
        bankCardView.setText(b.getBankNumFormatString());
        bankNameView.setText(b.getBankTypeString());
    }

    /**
     * Called when no card is bound: the error is shown and the screen closes.
     */
    final void onNoBoundBank(String m) {
        Toast.makeText(this, getString(R.string.toast_text_no_bound_bank), Toast.LENGTH_LONG).show();
        showError(m);
        onBackPressed();
    }

    final void showToast(String m) {
        Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
    }

    /**
     * hideError reloads the cards and fees, so the figures shown reflect the completed request.
     */
    final void onDepositSucceed(String m) {
        Toast.makeText(this, getString(R.string.toast_text_deposit_succeed), Toast.LENGTH_LONG).show();
        showContent();
        hideError();
        amountInput.setText("");
    }

    /**
     * Only the button is restored; the typed amount stays for another try.
     */
    final void onDepositFailed(String m) {
        Toast.makeText(this, m, Toast.LENGTH_LONG).show();
        showContent();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_user_account_deposit_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    /**
     * Receives the results of all three data-manager calls made here: getBankList, getWithdrawCalc
     * and withdraw.
     */
    private Handler handler;
    /**
     * Account id taken from the launching intent's "uuid" extra.
     */
    private String uuid;

    private void loadData() {
        ApplicationContext.getInstance().getDataManager().getBankList(handler, uuid);
        // fee calculation for an amount of "0"
        ApplicationContext.getInstance().getDataManager().getWithdrawCalc(handler, uuid, "0");
    }

    private void findViews() {
        balanceView = (TextView) findViewById(R.id.textView_user_account_balance);
        submitView = (TextView) findViewById(R.id.textView_sure);
        submitView.setText(R.string.ui_text_user_account_deposit_title);

        depositButton = findViewById(R.id.button_user_account_deposit);
        pb = (ProgressBar) findViewById(R.id.progressBar);
        amountInput = (EditText) findViewById(R.id.editText_user_account_deposit_amount);
        bankCardView = (TextView) findViewById(R.id.textView_user_account_deposit_bank_card);
        bankNameView = (TextView) findViewById(R.id.textView_user_account_deposit_bank_name);
        canDepositView = (TextView) findViewById(R.id.editText_user_account_deposit_can_deposit);
        feeView = (TextView) findViewById(R.id.editText_user_account_deposit_service_cast);
        freeView = (TextView) findViewById(R.id.editText_user_account_deposit_service_free);
        tipsView = (TextView) findViewById(R.id.editText_user_account_deposit_cast_tips);
    }

    private void setupListeners() {
        depositButton.setOnClickListener(this);
        findViewById(R.id.button_take_telephone).setOnClickListener(this);
        findViewById(R.id.layout_user_account_bounded_bank).setOnClickListener(this);

        // Each call adds a new watcher; the loading check in onBankLoaded keeps setupListeners to
        // a single run.
        amountInput.addTextChangedListener(new AmountTextWatcher(UserAccountDepositNew.this));

    }

    private TextView submitView;
    private ProgressBar pb;

    private void showLoading() {
        submitView.setVisibility(View.INVISIBLE);
        pb.setVisibility(View.VISIBLE);
        depositButton.setClickable(false);
    }

    private void showContent() {
        submitView.setVisibility(View.VISIBLE);
        pb.setVisibility(View.INVISIBLE);
        depositButton.setClickable(true);
    }

    /**
     * Retry path: leaving the error state requests the cards and fees again.
     */
    @Override
    protected void hideError() {
        super.hideError();
        loadData();
    }

    private void showBankPicker() {
        bankPicker = PickBankDialogFragment.newInstance();
        bankPicker.setStyle(PickBankDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        bankPicker.show(getSupportFragmentManager(), "PickBankDialogFragment");
    }

    /**
     * Called by the picker once it is ready; the banks are handed over only if the dialog still
     * exists and is not being removed.
     */
    @Override
    public void onBankDialogReady() {
        if (bankPicker != null && !bankPicker.isRemoving())
            bankPicker.setBanks(bankList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.layout_user_account_bounded_bank:
                // With a single card there is nothing to choose, so no picker is shown.
                if (bankList.size() > 1)
                    showBankPicker();
                break;
            case R.id.button_user_account_deposit:
                // Only an empty amount is rejected here; the string is sent exactly as typed.
                if (amountInput.getText().length() == 0) {
                    Toast.makeText(this, getString(R.string.toast_text_deposit_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button stays unclickable until onDepositSucceed or onDepositFailed calls
                // showContent.
                showLoading();
                ApplicationContext.getInstance().getDataManager().withdraw(handler, uuid, selectedBank.getId(), amountInput.getText().toString());
                break;
            case R.id.button_take_telephone:
                callServicePhone();
                break;
        }
    }

    @Override
    public void onBankSelected(Bank bank) {
        showBank(bank);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_deposit_2);
        uuid = getIntent().getStringExtra("uuid");
        handler = new UserAccountDepositNewHandler(this);
        findViews();
        initTitleBar();
        // The progress page is set up before loadData, because the first bank result calls
        // hideProgress.
        initProgressView(findViewById(R.id.page_progress));
        loadData();
    }

}
