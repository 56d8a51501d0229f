/*
 * Submits a real name and an ID card number for verification of the user passed in the "user"
 * extra. The result defaults to RESULT_CANCELED from onCreate. The package-visible onAuthSucceeded
 * turns it into RESULT_OK carrying the updated user, and onAuthFailed only shows the server
 * message. Replies come through a SecurityRealNameAuthHandler.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.User;

public class SecurityRealNameAuthActivity extends BaseActivity
    implements View.OnClickListener {

    private EditText nameEdit;
    private EditText idCardEdit;
    private Handler callbackHandler;
    private User user;
    /**
     * Captured at submit time, so onAuthSucceeded stores the name that was actually sent, even if
     * the field is edited before the reply.
     */
    private String realName = "";

    final void onAuthSucceeded(String message){
        Toast.makeText(this, getString(R.string.toast_text_name_attestation_succeed), Toast.LENGTH_SHORT).show();
        // The user is updated and saved app-wide before being returned to the caller.
        user.setRealName(realName);
        ApplicationContext.getInstance().setUser(user);
        // The result is set before onBackPressed so that the caller receives RESULT_OK and the
        // user.
        setResult(RESULT_OK, new Intent().putExtra("user", user));
        onBackPressed();
    }

    final void onAuthFailed(String message){
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_real_name_title));
        nameEdit = (EditText) findViewById(R.id.editText_user_account_name);
        idCardEdit = (EditText) findViewById(R.id.editText_user_account_id_card);
    }

    private void bindClicks() {
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_real_name_submit).setOnClickListener(this);
    }

    private void submitAuth(){
        realName = nameEdit.getText().toString();
        // Only emptiness is checked here. Any non-empty name and ID number are sent unchanged.
        if (realName.length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_empty_name_or_error), Toast.LENGTH_SHORT).show();
        } else if (idCardEdit.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_empty_id_or_error), Toast.LENGTH_SHORT).show();
        } else {
            // Uses the intent's user, which must be present. Unlike other screens, this one has no
            // fallback to the current user.
            ApplicationContext.getInstance().getDataManager().bindId(callbackHandler, user.getUuid(), realName, idCardEdit.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_real_name_submit:
                submitAuth();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_real_name_auth);
        callbackHandler = new SecurityRealNameAuthHandler(this);
        user = (User) getIntent().getSerializableExtra("user");
        initViews();
        bindClicks();
        // Set last, so leaving by back or after a failure reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }
}
