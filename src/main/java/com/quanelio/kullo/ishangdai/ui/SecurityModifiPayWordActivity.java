/*
 * Changes the signed-in user's pay password using the same field checks as the login-password
 * screen: current and new must not be empty, and the confirmation must equal the new value. Valid
 * input goes to changePayPassword with the user's uuid, and a SecurityModifiPayWordHandler
 * receives the reply. onModifySucceeded and onModifyFailed are package-visible for that outcome.
 * Unlike the login-password screen, success stores nothing on the cached user.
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

public class SecurityModifiPayWordActivity extends BaseActivity
    implements View.OnClickListener {

    private Handler callbackHandler;
    private EditText currentPayWordEdit;
    private EditText newPayWordEdit;
    private EditText confirmPayWordEdit;

    final void onModifyFailed(String msg) {
        // The failure toast joins the fixed failure text, a comma, and the message from the
        // server.
        Toast.makeText(this, getString(R.string.toast_text_modifi_failed) + "," + msg, Toast.LENGTH_SHORT).show();
    }

    final void onModifySucceeded(String msg) {
        // The screen is asked to close before the success toast is shown.
        onBackPressed();
        Toast.makeText(this, getString(R.string.toast_text_modifi_succeed), Toast.LENGTH_SHORT).show();
    }

    private void findViews() {
        // These ids are the same as the login-password screen's field ids. Which layout they
        // resolve in is decided by setContentView in onCreate.
        currentPayWordEdit = (EditText) findViewById(R.id.editText_change_pw_current);
        newPayWordEdit = (EditText) findViewById(R.id.editText_change_pw_new);
        confirmPayWordEdit = (EditText) findViewById(R.id.editText_change_pw_resure);
    }

    private void initTitleBar() {
        ((TextView)findViewById(R.id.text_title)).setText(getString(R.string.ui_text_modifi_pay_word_title));
        // The back listener is set here, so bindClicks only has to wire submit.
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    private void bindClicks(){
        findViewById(R.id.button_change_password_submit).setOnClickListener(this);
    }

    private void submitModify(){
        if (currentPayWordEdit.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
        } else if (newPayWordEdit.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
        } else {
            // A mismatch clears the confirmation before showing the toast. The current and new
            // entries are left as typed.
            if (confirmPayWordEdit.getText().length() == 0 ||
                    !confirmPayWordEdit.getText().toString().equals(newPayWordEdit.getText().toString())) {
                confirmPayWordEdit.setText("");
                Toast.makeText(this, getString(R.string.toast_text_ensure_pass_error), Toast.LENGTH_SHORT).show();
            } else {
                // Requires a signed-in current user, because its uuid is read while sending.
                ApplicationContext.getInstance().getDataManager().changePayPassword(callbackHandler,
                        ApplicationContext.getInstance().getCurrentUser().getUuid(),
                        currentPayWordEdit.getText().toString(),
                        newPayWordEdit.getText().toString(),
                        confirmPayWordEdit.getText().toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_change_password_submit:
                submitModify();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_modifi_pay_word);
        callbackHandler = new SecurityModifiPayWordHandler(this);
        findViews();
        initTitleBar();
        bindClicks();
    }
}
