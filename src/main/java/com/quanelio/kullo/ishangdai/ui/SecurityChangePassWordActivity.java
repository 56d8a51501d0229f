/*
 * Changes the signed-in user's login password. submitChange checks that the current and new fields
 * are not empty and that the confirmation matches the new password. Only then does it send the
 * uuid and all three values through changePassword with a SecurityChangePassWordHandler. The
 * package-visible onChangeSucceeded and onChangeFailed receive the outcome. Success saves the new
 * password on the cached current user and leaves the screen.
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
import com.quanelio.kullo.ishangdai.bean.User;

public class SecurityChangePassWordActivity extends BaseActivity implements View.OnClickListener {

    private Handler callbackHandler;
    private EditText currentPassEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;

    final void onChangeSucceeded(String msg) {
        Toast.makeText(this, getString(R.string.toast_text_pass_revamp_succeed), Toast.LENGTH_SHORT).show();
        User user = ApplicationContext.getInstance().getCurrentUser();
        // The new password is read from the field when the reply arrives, then stored on the
        // cached user and re-saved through setUser.
        user.setPass(newPassEdit.getText().toString());
        ApplicationContext.getInstance().setUser(user);
        // onBackPressed is skipped when the BaseActivity flag backPressed is already set.
        if (!backPressed) {
            onBackPressed();
        }
    }

    final void onChangeFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_change_password_title));
        currentPassEdit = (EditText) findViewById(R.id.editText_change_pw_current);
        newPassEdit = (EditText) findViewById(R.id.editText_change_pw_new);
        confirmPassEdit = (EditText) findViewById(R.id.editText_change_pw_resure);
    }

    private void bindClicks() {
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_change_password_submit).setOnClickListener(this);
    }

    private void submitChange(){
        // Checks run in order and the first failure decides the toast. An empty current or new
        // password both give the same message.
        if (currentPassEdit.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
        } else if (newPassEdit.getText().length() == 0) {
            Toast.makeText(this, getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
        } else {
            // An empty confirmation and a mismatched one are treated alike. Only the confirmation
            // field is cleared, so the other two entries stay.
            if (confirmPassEdit.getText().length() == 0 ||
                    !confirmPassEdit.getText().toString().equals(newPassEdit.getText().toString())) {
                Toast.makeText(this, getString(R.string.toast_text_ensure_pass_error), Toast.LENGTH_SHORT).show();
                confirmPassEdit.setText("");
            } else {
                // The confirmation is sent too, even though it has just been checked to equal the
                // new password.
                ApplicationContext.getInstance().getDataManager().changePassword(callbackHandler,
                        ApplicationContext.getInstance().getCurrentUser().getUuid(),
                        currentPassEdit.getText().toString(), newPassEdit.getText().toString(),
                        confirmPassEdit.getText().toString());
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
                submitChange();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_change_pass_word);
        callbackHandler = new SecurityChangePassWordHandler(this);
        initViews();
        bindClicks();
    }
}
