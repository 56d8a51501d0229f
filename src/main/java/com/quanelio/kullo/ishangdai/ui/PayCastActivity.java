/*
 * Collects an amount and a pay password either to invest in a project (payType 0, using pid) or to
 * take over a debt (payType 1, using rid); the user, ids and type all come from the launching
 * intent. Each resume requests the project and account figures through the data manager, and the
 * first successful load hides the page progress and enables the confirm button. Confirm opens a
 * PayWordDialogFragment carrying a method code; when the password comes back the dialog is
 * dismissed and the matching invest or assumeDebt request is sent while a spinner replaces the
 * button. The package-visible on* methods report each outcome: success goes back, an expired
 * session clears the user and opens login.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.ProjectT;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.NamedSelectionListener;
import com.quanelio.kullo.ishangdai.fragment.PayWordDialogFragment;

public class PayCastActivity extends BaseActivity implements View.OnClickListener, NamedSelectionListener {

    private TextView titleText;
    private TextView residueInvestText;
    private TextView accountBalanceText;
    private TextView redPacketBalanceText;
    private TextView incomeText;
    private EditText amountInput;
    private TextView investButton;
    private ProgressBar buttonProgress;
    /**
     * Null until showPayWordDialog first creates it; kept so the password callbacks can dismiss
     * it.
     */
    private PayWordDialogFragment payWordDialog;

    /**
     * Stays -1 if the intent has no type, in which case initTitle and loadProjectInfo match no
     * case: no title is set and no figures are requested.
     */
    private int payType = -1;

    private Handler handler;

    /**
     * pid identifies the project for investing; rid identifies the target of a debt change.
     */
    private String pid;
    private String rid;

    /**
     * Taken from the intent, given the pay password in submitPayment, and set to null when the
     * session expires.
     */
    private User user;

    private void showPayWordDialog(int type, boolean investAll) {
        // Only an empty amount is rejected here; no numeric or range check is made before asking
        // for the password.
        if (amountInput.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_input_amount_null), Toast.LENGTH_SHORT).show();
        } else {
            // 4097/4098: invest (entered amount / all), 4099/4100: change (entered amount / all)
            int method = -1;
            // Example: type 0 with investAll false gives 4097, type 1 with investAll true gives
            // 4100. An unknown type leaves method at -1, and the dialog is still shown with it.
            switch (type) {
                case 0:
                    if (investAll) {
                        method = 4098;
                    } else {
                        method = 4097;
                    }
                    break;
                case 1:
                    if (investAll) {
                        method = 4100;
                    } else {
                        method = 4099;
                    }
                    break;
            }
            // The method code travels with the dialog and comes back in the password callbacks,
            // where submitPayment uses it to choose the request.
            payWordDialog = PayWordDialogFragment.newInstance(method);
            payWordDialog.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
            payWordDialog.show(getSupportFragmentManager(), "payWordDialogFragment");
        }
    }

    private void handleProjectInfo(ProjectT projectT) {
        showProjectInfo(projectT);
        // Only the first successful load hides the page progress and binds the confirm button;
        // later loads just refresh the figures.
        if (!loading) {
            loading = true;
            hideProgress();
            bindConfirmButton();
        }
    }

    private void submitPayment(int method, String payWord) {
        // The password is attached to the user object, which is then passed with the request.
        user.setPass(payWord);
        switch (method) {
            case 4097:
                ApplicationContext.getInstance().getDataManager().invest(handler, user, amountInput.getText().toString(), pid);
                break;
            case 4098:
                // The "all" variants send an amount of "0" instead of the typed value, here with
                // pid for investing.
                ApplicationContext.getInstance().getDataManager().invest(handler, user, "0", pid);
                break;
            case 4099:
                // Debt changes use rid where investments use pid.
                ApplicationContext.getInstance().getDataManager().assumeDebt(handler, user, amountInput.getText().toString(), rid);
                break;
            case 4100:
                ApplicationContext.getInstance().getDataManager().assumeDebt(handler, user, "0", rid);
                break;
        }
    }

    private void showProjectInfo(ProjectT projectT) {
        residueInvestText.setText(projectT.getTmoneyFormatted());
        accountBalanceText.setText(projectT.getB1Formatted());
        // Filled even though findViews hides this red packet row.
        redPacketBalanceText.setText(projectT.getB2Formatted());
        incomeText.setText(projectT.getB3Formatted());
    }

    final void onProjectInfoLoaded(ProjectT projectInfo) {
        handleProjectInfo(projectInfo);
    }

    final void onPaymentError(String message) {
        Toast.makeText(PayCastActivity.this, message, Toast.LENGTH_SHORT).show();
        // The message is shown both as a toast and in the page error view.
        showError(message);
    }

    final void onSessionExpired(String message) {
        // Both the local reference and the application's user are cleared before the login screen
        // opens.
        user = null;
        ApplicationContext.getInstance().clearUser();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        showError(message);
        goToLogin();
    }

    final void onInvestSucceeded(String message) {
        hideButtonProgress();
        Toast.makeText(this, getString(R.string.toast_text_submit_t_succeed), Toast.LENGTH_SHORT).show();
        // A successful investment leaves the screen; failures below keep it open with the button
        // restored.
        onBackPressed();
    }

    final void onInvestFailed(String message) {
        hideButtonProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    final void onChangeSucceeded(String message) {
        hideButtonProgress();
        Toast.makeText(this, getString(R.string.toast_text_submit_c_succeed), Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    final void onChangeFailed(String message) {
        hideButtonProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    final void onRequestFailed(String message) {
        hideButtonProgress();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void initTitle() {
        titleText = (TextView) findViewById(R.id.text_title);

        // payType picks both the title and the confirm button label; the back listener is bound
        // whatever the type.
        switch (payType) {
            case 0:
                titleText.setText(getString(R.string.ui_text_pay_cast_title_invest));
                ((TextView) findViewById(R.id.button_pay_cast_invest_or_change)).setText(getString(R.string.ui_text_invest_now));
                break;
            case 1:
                titleText.setText(getString(R.string.ui_text_pay_cast_title_change));
                ((TextView) findViewById(R.id.button_pay_cast_invest_or_change)).setText(getString(R.string.ui_text_change));
                break;
        }

        findViewById(R.id.button_back).setOnClickListener(this);
    }

    private void loadProjectInfo() {
        switch (payType) {
            case 0:
                // Both cases request the same data and differ only in the id passed, pid or rid.
                ApplicationContext.getInstance().getDataManager().getMemberProjectT(handler, user.getUuid(), pid);
                break;
            case 1:
                ApplicationContext.getInstance().getDataManager().getMemberProjectT(handler, user.getUuid(), rid);
                break;
        }
    }

    private void findViews() {
        buttonProgress = (ProgressBar) findViewById(R.id.progressBar_button);
        investButton = (TextView) findViewById(R.id.button_pay_cast_invest_or_change);
        residueInvestText = (TextView) findViewById(R.id.textView_pay_cast_residue_invest);
        accountBalanceText = (TextView) findViewById(R.id.textView_pay_cast_account_balance);
        redPacketBalanceText = (TextView) findViewById(R.id.textView_pay_cast_red_packet_balance);
        // INVISIBLE rather than GONE, so the hidden red packet row keeps its space in the layout.
        redPacketBalanceText.setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_pay_cast_red_packet_balance_header).setVisibility(View.INVISIBLE);
        findViewById(R.id.textView_pay_cast_red_packet_balance_end).setVisibility(View.INVISIBLE);
        incomeText = (TextView) findViewById(R.id.textView_pay_cast_income_in_3_month);
        amountInput = (EditText) findViewById(R.id.editText_pay_cast_input_invest_amount);
    }

    private void bindConfirmButton() {
        findViewById(R.id.button_sure).setOnClickListener(this);
    }

    private void goToLogin() {
        startActivityByClass(UserLoginActivity.class);
        // Finishing here means returning from login does not come back to this screen.
        finish();
    }

    private void showButtonProgress() {
        investButton.setVisibility(View.INVISIBLE);
        buttonProgress.setVisibility(View.VISIBLE);
    }

    private void hideButtonProgress() {
        investButton.setVisibility(View.VISIBLE);
        buttonProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPayWordCancel(int method) {
        // Without a pay password, no payment is submitted.
        if (!payWordDialog.isRemoving()) {
            payWordDialog.dismiss();
        }
    }

    @Override
    public void onPayWordEntered(int method, String payWord) {
        if (!payWordDialog.isRemoving()) {
            payWordDialog.dismiss();
        }

        // The request is sent first and the button then swapped for the spinner; every result
        // handler below swaps it back.
        submitPayment(method, payWord);
        showButtonProgress();
    }

    @Override
    protected void hideError() {
        super.hideError();

        // Retrying after an error re-requests the project figures.
        loadProjectInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_sure:
                showPayWordDialog(payType, false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_cast);

        // The user, pid, rid and payment type are all read from the launching intent's extras.
        user = (User) getIntent().getSerializableExtra("user");
        pid = getIntent().getStringExtra("pid");
        rid = getIntent().getStringExtra("rid");

        handler = new PayCastHandler(this);

        // payType keeps its -1 default when the extra is missing.
        payType = getIntent().getIntExtra("type_pay_for_key", payType);

        findViews();
        initTitle();
        initProgressView(findViewById(R.id.page_progress));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so coming back to the
        // screen refreshes the figures.
        loadProjectInfo();
    }

}
