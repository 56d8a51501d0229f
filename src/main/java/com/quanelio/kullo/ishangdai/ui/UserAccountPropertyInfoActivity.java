/*
 * Shows the user's capital breakdown from an Account and leads to the recharge and deposit
 * screens. The account is requested in onResume, so it is refreshed on first display and on each
 * return, for example after a recharge. UserAccountPropertyInfoHandler delivers the result to
 * onAccountLoaded, which replaces the account passed in the intent. The recharge and deposit
 * buttons are wired only after the first load.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.cusview.RiseNumberTextView;

public class UserAccountPropertyInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives getAccount results; it is created in onCreate, before the first request made in
     * onResume.
     */
    private UserAccountPropertyInfoHandler accountCallback;

    private String uuid;
    private String uid;
    /**
     * Starts as the intent's account, which may be null, and is replaced by each loaded one; it is
     * passed on to both child screens.
     */
    private Account account;

    private RiseNumberTextView totalView;
    private TextView currentBalanceView;
    private TextView freezingView;
    private TextView incomeView;
    private TextView totalProceedsView;
    private TextView redPacketView;
    private TextView rewardView;

    void onAccountLoaded(Account a) {
        this.account = a;
        showAccount(a);

        // One-time setup guarded by loading; later reloads only refresh the figures.
        if (!loading) {
            loading = true;
            hideProgress();
            setupButtons();
        }
    }

    private void showAccount(Account a) {
        // The total animates again on every load, including each resume.
        totalView.setNumber(a.getIsSum());
        totalView.start();
        currentBalanceView.setText(a.getBalanceFormattedNoUnit());
        freezingView.setText(a.getDjSumFormattedNoUnit());
        incomeView.setText(a.getDsSumFormattedNoUnit());
        totalProceedsView.setText(a.getYsSumFormattedNoUnit());
        redPacketView.setText(a.getDslxSumFormattedNoUnit());
        rewardView.setText(a.getYsSyFormattedNoUnit());
    }

    final void showToast(String m) {
        Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_user_account_capital_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    private void loadAccount() {
        ApplicationContext.getInstance().getDataManager().getAccount(accountCallback, uuid);
    }

    private void findViews() {
        totalView = (RiseNumberTextView) findViewById(R.id.textView_user_account_capital_total);
        currentBalanceView = (TextView) findViewById(R.id.textView_user_account_capital_current_balance);
        freezingView = (TextView) findViewById(R.id.textView_user_account_capital_freezing_balance);
        incomeView = (TextView) findViewById(R.id.textView_user_account_capital_income_proceeds);
        totalProceedsView = (TextView) findViewById(R.id.textView_user_account_capital_total_proceeds);
        redPacketView = (TextView) findViewById(R.id.textView_user_account_capital_mine_red_packet);
        rewardView = (TextView) findViewById(R.id.textView_user_account_capital_reward);
    }

    private void setupButtons() {
        findViewById(R.id.button_user_account_capital_recharge).setOnClickListener(this);
        findViewById(R.id.button_user_account_capital_deposit).setOnClickListener(this);
    }


    /**
     * Retry path: leaving the error state requests the account again.
     */
    @Override
    protected void hideError() {
        super.hideError();
        loadAccount();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_user_account_capital_recharge:
                // Recharge also receives uid, which it uses to build its pay URL; deposit gets
                // only account and uuid.
                intent = new Intent(this, UserAccountRechargeNewActivity.class);
                intent.putExtra("account", account);
                intent.putExtra("uuid", uuid);
                intent.putExtra("uid", uid);
                startActivityOnce(intent);
                break;
            case R.id.button_user_account_capital_deposit:
                intent = new Intent(UserAccountPropertyInfoActivity.this, UserAccountDepositNew.class);
                intent.putExtra("account", account);
                intent.putExtra("uuid", uuid);
                startActivityOnce(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_capital_info);

        uuid = getIntent().getStringExtra("uuid");
        uid = getIntent().getStringExtra("uid");
        account = (Account) getIntent().getSerializableExtra("account");
        accountCallback = new UserAccountPropertyInfoHandler(this);
        initTitleBar();
        findViews();
        // No request is made here; onResume, which follows onCreate, makes it.
        initProgressView(findViewById(R.id.page_progress));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAccount();
    }
}
