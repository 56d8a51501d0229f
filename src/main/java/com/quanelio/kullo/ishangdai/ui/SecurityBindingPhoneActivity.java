/*
 * Binds a phone number to the signed-in account in two steps: request an SMS code for the number,
 * then submit the number with the code. Requesting a code greys out and disables the code button
 * and starts a 60-second SecurityBindingPhoneCountdownThread. updateCountdown shows each second
 * and restores the button once it gets a negative value. Server replies come through a
 * SecurityBindingPhoneHandler into the package-visible onBindingSucceeded or onBindingFailed. On
 * success the number is written onto the cached current user.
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

public class SecurityBindingPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView codeButton;
    /**
     * Unlike the views, these two fields are package-visible. destroyed only turns true in
     * onDestroy.
     */
    Handler callbackHandler;
    boolean destroyed = false;

    // Shows the remaining seconds; a negative value re-enables the button
    void updateCountdown(int second) {
        // Any value from 0 up shows a count. For example, 60 shows "60" followed by the seconds
        // unit, 0 still shows "0", and -1 switches back to the clickable, main-colour label.
        if (second > -1) {
            codeButton.setText(second + getString(R.string.ui_text_second));
        } else {
            codeButton.setClickable(true);
            codeButton.setText(getString(R.string.ui_text_get_validation_code));
            codeButton.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    private void startCountdown(int second) {
        // Each call starts a new thread that counts down from the given second.
        new SecurityBindingPhoneCountdownThread(this, second).start();
    }

    final void onBindingSucceeded(String msg) {
        Toast.makeText(this, getString(R.string.toast_text_phone_attestation_succeed), Toast.LENGTH_SHORT).show();
        User user = ApplicationContext.getInstance().getCurrentUser();
        // The number is read from the field when the reply arrives, then saved back on the current
        // user through setUser. This needs a signed-in current user.
        user.setUsermobi(phoneEdit.getText().toString());
        ApplicationContext.getInstance().setUser(user);
        onBackPressed();
    }

    final void onBindingFailed(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_binding_phone_title));
        phoneEdit = (EditText) findViewById(R.id.editText_binding_phone_number);
        codeEdit = (EditText) findViewById(R.id.editText_binding_phone_validation_code);
        codeButton = (TextView) findViewById(R.id.button_binding_phone_get_validation_code);
    }

    private void bindClicks() {
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.button_binding_phone_submit).setOnClickListener(this);
        findViewById(R.id.button_binding_phone_get_validation_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_binding_phone_get_validation_code:
                // Only the length is checked: any 11 characters pass, and anything else shows the
                // error toast.
                if (phoneEdit.getText().length() == 11) {
                    ApplicationContext.getInstance().getDataManager().sendBindSms(callbackHandler, phoneEdit.getText().toString());
                    // The button is disabled and greyed right after sending, so taps during the
                    // countdown do nothing until updateCountdown receives a negative value.
                    codeButton.setClickable(false);
                    codeButton.setTextColor(getResources().getColor(R.color.text_color_tips));
                    startCountdown(60);
                } else {
                    Toast.makeText(this, getString(R.string.toast_text_empty_telephone_or_error), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_binding_phone_submit:
                if (phoneEdit.getText().length() == 11) {
                    // The code must be exactly 4 characters. The request also reads the current
                    // user's uuid, so a user must be signed in.
                    if (codeEdit.getText().length() == 4) {
                        ApplicationContext.getInstance().getDataManager().bindMobile(callbackHandler,
                                ApplicationContext.getInstance().getCurrentUser().getUuid(),
                                phoneEdit.getText().toString(), codeEdit.getText().toString());
                    } else {
                        Toast.makeText(this, getString(R.string.toast_text__empty_validation_code_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.toast_text_empty_telephone_or_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_binding_phone);
        callbackHandler = new SecurityBindingPhoneHandler(this);
        initViews();
        bindClicks();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the base class has finished its own teardown.
        destroyed = true;
    }
}
