/*
 * Takes a recharge amount and opens WebRechargeActivity on a pay URL built from uid and that
 * amount. The web screen is started for a result under request code 57345. An OK result for that
 * code closes this screen too, returning to its caller, while a cancel is only logged. The current
 * total is shown from the intent's account when one is passed.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.util.AppUtils;

public class UserAccountRechargeNewActivity extends BaseActivity implements View.OnClickListener {

    private EditText amountInput;

    /**
     * The amount is passed as typed; buildPayUrl combines it with uid into the start URL.
     */
    private void openRechargeWeb(String amount) {
        Intent intent = new Intent(this, WebRechargeActivity.class);
        intent.putExtra("title", getString(R.string.ui_text_user_account_recharge_title));
        intent.putExtra("startURL", ApplicationContext.getInstance().getDataManager().buildPayUrl(uid, amount));
        // 57345 must match the case in onActivityResult, or an OK result will not close this
        // screen.
        startActivityForResult(intent, 57345);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_user_account_recharge_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    private Account account;

    private void bindViews() {
        // Without an account extra, the balance view keeps its layout text.
        if (account != null)
            ((TextView) findViewById(R.id.textView_user_account_balance)).setText(account.getIsSumFormattedNoUnit());

        amountInput = (EditText) findViewById(R.id.editText_user_account_recharge_amount);
    }

    private void setupListeners() {
        findViewById(R.id.button_user_account_recharge).setOnClickListener(this);
        findViewById(R.id.button_take_telephone).setOnClickListener(this);
    }

    private String uuid, uid;

    private void submitRecharge() {
        // Only emptiness is checked before the web page opens.
        if (amountInput.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_empty_money_or_error), Toast.LENGTH_SHORT).show();
            return;
        }
        openRechargeWeb(amountInput.getText().toString());
    }
   @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any other result code, and an OK result for a different request code, is ignored.
        if(Activity.RESULT_OK == resultCode){
            switch(requestCode){
                case 57345:
                    onBackPressed();
                    break;
            }
        } else if (Activity.RESULT_CANCELED == resultCode) {
            AppUtils.log("demo","event canceled!");
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_user_account_recharge:
                submitRecharge();
                break;
            case R.id.button_take_telephone:
                callServicePhone();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account_recharge_new);
        account = (Account) getIntent().getSerializableExtra("account");
        uuid = getIntent().getStringExtra("uuid");
        // uid is what buildPayUrl receives when the page is opened.
        uid = getIntent().getStringExtra("uid");

        initTitleBar();
        bindViews();
        setupListeners();
    }
}
