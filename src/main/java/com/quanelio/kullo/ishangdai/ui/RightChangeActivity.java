/*
 * Shows one transferable credit item, identified by the "rid" extra, and lets a signed-in user
 * take it over after entering a pay password. onCreate creates a RightChangeHandler on
 * callbackHandler; every data-manager request (credit detail, account balance, the takeover)
 * passes that handler. The showCredit, showAccount, onPay*, resetUser and onAccountLoadFailed
 * methods are package-visible rather than private, so other classes in the package can deliver
 * results to them. onResume either loads the balance or shows a login prompt. The check button
 * opens a pay-password dialog, and the entered password triggers assumeDebt while a spinner
 * replaces the pay button until success or failure.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.bean.ProjectCredit;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.NamedSelectionListener;
import com.quanelio.kullo.ishangdai.fragment.PayWordDialogFragment;
import com.quanelio.kullo.ishangdai.util.HtmlUtil;

public class RightChangeActivity extends BaseActivity
        implements View.OnClickListener, NamedSelectionListener {

    /**
     * Sent with both the credit-detail request and the takeover request.
     */
    private String rid;
    /**
     * Only forwarded to the project details screen from button_more.
     */
    private String projectId;
    /**
     * May be null. It is filled from the current user in onCreate, in onResume and on the check
     * click, and cleared by resetUser.
     */
    private User user;

    /**
     * Must exist before loadCredit in onCreate, since every request passes it.
     */
    private Handler callbackHandler;
    private TextView titleText;
    private TextView borrowCodeText;
    private TextView loanAmountText;
    private TextView yearRateText;
    private TextView residuePeriodsText;
    private TextView carryOnCapitalText;
    private TextView carryOnIncomeText;
    private TextView continuedInterestText;
    private TextView carriedOnTotalText;
    private TextView currentCarryOnText;
    private TextView carriedOnExpectIncomeText;
    private ProgressBar accountProgress;
    private TextView noUserText;
    private TextView accountBalanceText;
    private TextView payButton;
    private ProgressBar payProgress;
    private PayWordDialogFragment payWordDialog;

    final void onAccountLoadFailed() {

    }

    /**
     * Replaces the balance spinner and the login prompt with the formatted balance.
     */
    void showAccount(Account account) {
        accountProgress.setVisibility(View.INVISIBLE);
        noUserText.setVisibility(View.INVISIBLE);
        accountBalanceText.setVisibility(View.VISIBLE);
        accountBalanceText.setText(account.getBalanceFormattedNoUnit());
    }

    /**
     * Fills the views before wiring clicks, so the check, login and more buttons only respond once
     * credit data is on screen.
     */
    void showCredit(ProjectCredit credit) {
        fillCredit(credit);
        hideProgress();
        bindClicks();
    }

    /**
     * Stores the pay password on the user object that is then passed to assumeDebt. The user
     * cannot be null here, because the dialog is only shown after the check click confirms a user
     * exists.
     */
    private void submitWithPayWord(int requestCode, String payWord) {
        user.setPass(payWord);
        switch (requestCode) {
            // Either request code triggers the takeover. Any other code submits nothing.
            case 4099:
            case 4100:
                ApplicationContext.getInstance().getDataManager().assumeDebt(callbackHandler, user, "0", rid);
                break;
        }
    }

    @Override
    public void onPayWordCancel(int requestCode) {

    }

    @Override
    public void onPayWordEntered(int requestCode, String payWord) {
        // Skips dismiss when the dialog is already being removed.
        if (!payWordDialog.isRemoving()) {
            payWordDialog.dismiss();
        }
        submitWithPayWord(requestCode, payWord);
        // Swaps the pay button for a spinner after the request is sent. onPaySucceeded and
        // onPayFailed swap it back.
        showPayProgress();
    }

    @Override
    protected void hideError() {
        // Closing the error view also retries, because it reloads the credit.
        super.hideError();
        loadCredit();
    }

    private void showPayProgress() {
        payButton.setVisibility(View.INVISIBLE);
        payProgress.setVisibility(View.VISIBLE);
    }

    private void hidePayProgress() {
        payButton.setVisibility(View.VISIBLE);
        payProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * The server message is ignored here: a fixed success toast is shown and the screen closes.
     */
    final void onPaySucceeded(String msg) {
        hidePayProgress();
        Toast.makeText(this, getString(R.string.toast_text_submit_c_succeed), Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    final void onPayFailed(String msg) {
        hidePayProgress();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the user both locally and app-wide, then shows the same underlined login prompt as
     * the no-user branch of onResume.
     */
    final void resetUser() {
        user = null;
        ApplicationContext.getInstance().clearUser();
        noUserText.setVisibility(View.VISIBLE);
        noUserText.setText(HtmlUtil.underline(getString(R.string.ui_text_need_login)));
        accountProgress.setVisibility(View.INVISIBLE);
        accountBalanceText.setVisibility(View.INVISIBLE);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.button_more)).setText(getString(R.string.ui_text_detail));
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_right_change_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    /**
     * Also called from hideError. Results arrive on callbackHandler, so it must exist first.
     */
    private void loadCredit() {
        ApplicationContext.getInstance().getDataManager().getCreditDetail(callbackHandler, rid);
    }

    private void findViews() {
        titleText = (TextView) findViewById(R.id.invest_project_details_title);
        borrowCodeText = (TextView) findViewById(R.id.textView_right_change_borrow_code);
        loanAmountText = (TextView) findViewById(R.id.textView_right_change_loan_amount);
        yearRateText = (TextView) findViewById(R.id.textView_right_change_year_rate);
        residuePeriodsText = (TextView) findViewById(R.id.textView_right_change_residue_periods);
        carryOnCapitalText = (TextView) findViewById(R.id.textView_right_change_carry_on_capital);
        carryOnIncomeText = (TextView) findViewById(R.id.textView_right_change_carry_on_income);
        continuedInterestText = (TextView) findViewById(R.id.textView_right_change_be_continued_interest);
        carriedOnTotalText = (TextView) findViewById(R.id.textView_right_change_carried_on_ought_to_total_amount);
        currentCarryOnText = (TextView) findViewById(R.id.textView_right_change_current_carry_on);
        carriedOnExpectIncomeText = (TextView) findViewById(R.id.textView_right_change_carried_on_expect_income);
        accountProgress = (ProgressBar) findViewById(R.id.progress_user_account);
        noUserText = (TextView) findViewById(R.id.textView_right_change_no_user);
        accountBalanceText = (TextView) findViewById(R.id.textView_right_change_account_balance);
        payButton = (TextView) findViewById(R.id.button_pay_cast_invest_or_change);
        payProgress = (ProgressBar) findViewById(R.id.progressBar_button);
    }

    private void fillCredit(ProjectCredit credit) {
        titleText.setText(credit.getLoanDes());
        // Appending "" turns the rid into a String, whatever type the getter returns.
        borrowCodeText.setText(credit.getRid() + "");
        carryOnCapitalText.setText(credit.getCMoneyFormatted());
        loanAmountText.setText(credit.getMoneyFormatted());
        carryOnIncomeText.setText(credit.getZinterestFormatted());
        yearRateText.setText(credit.getRateFormattedPer());
        continuedInterestText.setText(credit.getDinterestFormatted());
        // The remaining period count is inserted into the month format string.
        residuePeriodsText.setText(String.format(getString(R.string.ui_text_month_value), credit.getLimit()));
        carriedOnTotalText.setText(credit.getAllamountFormattedNoUnit());
        carriedOnExpectIncomeText.setText(credit.getZinterestFormattedNoUnit());
        currentCarryOnText.setText(credit.getCMoneyFormattedNoUnit());
        // The takeover button is shown only when statusZ is 1. Any other value removes it from the
        // layout with GONE.
        if (credit.getStatusZ() == 1){
            findViewById(R.id.button_right_change_check).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.button_right_change_check).setVisibility(View.GONE);
        }
    }

    private void bindClicks() {
        findViewById(R.id.button_right_change_check).setOnClickListener(this);
        // The login prompt becomes clickable only after the credit loads, even though onResume may
        // show it earlier.
        findViewById(R.id.textView_right_change_no_user).setOnClickListener(this);
        findViewById(R.id.button_more).setOnClickListener(this);
    }

    private void showPayWordDialog(){
        // 4099 is the request code handed back to onPayWordEntered and matched in
        // submitWithPayWord. Changing one side alone stops the submission.
        payWordDialog = PayWordDialogFragment.newInstance(4099);
        payWordDialog.setStyle(PayWordDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        payWordDialog.show(getSupportFragmentManager(), "payWordDialogFragment");
    }

    private void goToLogin(){
        Toast.makeText(this, getString(R.string.toast_text_login_frist), Toast.LENGTH_SHORT).show();
        startActivityByClass(UserLoginActivity.class);
        overridePendingTransition(R.anim.activity_top_in, R.anim.activity_top_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_more:
                // The user extra may be null. The details screen then falls back to the current
                // user itself.
                Intent intent = new Intent(this, ProjectDetailsActivityNoViewPager.class);
                intent.putExtra("pid", projectId);
                intent.putExtra("user", user);
                startActivityOnce(intent);
                break;
            case R.id.textView_right_change_no_user:
                goToLogin();
                break;
            case R.id.button_right_change_check:
                // Re-checks the current user, so a login completed on another screen counts
                // without recreating this one.
                if (user == null) {
                    user = ApplicationContext.getInstance().getCurrentUser();
                }
                if (user == null) {
                    goToLogin();
                } else {
                    showPayWordDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_right_change);
        rid = getIntent().getStringExtra("rid");
        projectId = getIntent().getStringExtra("pid");
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            user = ApplicationContext.getInstance().getCurrentUser();
        }
        // Created before loadCredit on the next line, which needs it to receive the result.
        callbackHandler = new RightChangeHandler(this);
        initTitleBar();
        findViews();
        initProgressView(findViewById(R.id.page_progress));
        loadCredit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when returning from the login screen, so re-reading the current user
        // picks up a fresh login.
        if (user == null) {
            user = ApplicationContext.getInstance().getCurrentUser();
        }
        if (user == null) {
            noUserText.setVisibility(View.VISIBLE);
            noUserText.setText(HtmlUtil.underline(getString(R.string.ui_text_need_login)));
            accountProgress.setVisibility(View.INVISIBLE);
            accountBalanceText.setVisibility(View.INVISIBLE);
        } else {
            noUserText.setVisibility(View.INVISIBLE);
            accountProgress.setVisibility(View.VISIBLE);
            accountBalanceText.setVisibility(View.INVISIBLE);
            // Until the balance arrives only the spinner is visible. showAccount then replaces it
            // with the balance.
            ApplicationContext.getInstance().getDataManager().getAccount(callbackHandler, user.getUuid());
        }
    }
}
