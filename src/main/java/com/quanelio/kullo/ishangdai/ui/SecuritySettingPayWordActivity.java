/*
 * Lets the user set a payment password by typing it twice, then sends both values for the current
 * user to the data manager. The result comes back through SecuritySettingPayWordHandler, which is
 * built with this activity and reports through showToast and showSetSucceed.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;

public class SecuritySettingPayWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Receives the setPayPassword result; it is built in onCreate, before any submit can happen.
     */
    private Handler handler;
    private EditText payWordInput, confirmInput;

    final void showToast(String m) {
        Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
    }

    final void showSetSucceed(String m) {
        Toast.makeText(this, getString(R.string.toast_text_set_succeed), Toast.LENGTH_SHORT).show();
        // Closes the screen only if backPressed is not already set, so it is not closed a second
        // time.
        if (!backPressed)
            onBackPressed();
    }

    private void findViews() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_setting_pay_word_title));
        payWordInput = (EditText) findViewById(R.id.editText_setting_payw);
        confirmInput = (EditText) findViewById(R.id.editText_setting_payw_resure);
    }

    private void setupListeners() {
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_setting_payw_submit).setOnClickListener(this);
    }

    private void submitPayWord() {
        // Only the emptiness of the first field is checked here.
        if (payWordInput.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty or differing confirmation clears only the confirmation field and keeps the
        // first entry for a retry.
        if (confirmInput.getText().length() == 0 || !confirmInput.getText().toString().equals(payWordInput.getText().toString())) {
            confirmInput.setText("");
            Toast.makeText(this, getString(R.string.toast_text_ensure_pass_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // The uuid comes from the current user, not from the intent.
        ApplicationContext.getInstance().getDataManager().setPayPassword(handler,
                ApplicationContext.getInstance().getCurrentUser().getUuid(),
                payWordInput.getText().toString(),
                confirmInput.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_setting_payw_submit:
                submitPayWord();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_setting_pay_word);
        handler = new SecuritySettingPayWordHandler(this);
        findViews();
        setupListeners();
    }

}
