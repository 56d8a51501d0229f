/*
 * Lets the user reset the login password with a phone number, an SMS code and a new password.
 * Tapping the code button checks the number's length, locks the button, starts a 60-second
 * countdown thread and requests the SMS; handleUpdateCountdown updates the button label until it
 * unlocks it again. Submitting validates the fields, swaps the submit label for a progress bar and
 * sends a User built from the form through resetLoginPassword with a MineFindPasswordHandler.
 * onResetSuccess leaves the screen, and onResetFailed restores the submit button.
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
import com.quanelio.kullo.ishangdai.bean.User;

public class MineFindPaswordActivity extends BaseActivity implements View.OnClickListener{
    private View submitContainer;
    private EditText passwordInput;
    private EditText codeInput;
    private EditText telephoneInput;
    private TextView getCodeButton;
    Handler handler;
    boolean countdownStopped = false;
    private ProgressBar progressBar;
    private TextView submitButton;

    //倒计时
    private void startCountdown(int second) {
        // The thread receives this activity and the start value, which is 60 when started from the
        // code button.
        new MineFindPasswordCountdownThread(this, second).start();
    }

    /**
     * Changes views, so it must run on the main thread. Any value from 0 up shows the remaining
     * seconds plus the unit text, e.g. 42. A value of -1 or less makes the button clickable again
     * and restores its label and main color.
     */
    void handleUpdateCountdown(int second) {
        if (second > -1) {
            getCodeButton.setText(second + getString(R.string.ui_text_second));
        } else {
            getCodeButton.setClickable(true);
            getCodeButton.setText(getString(R.string.ui_text_get_validation_code));
            getCodeButton.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initTitleBar(){
        ((TextView)findViewById(R.id.text_title)).setText(getString(R.string.ui_text_find_password_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    //点击提交找回密码
    private void submitReset() {
        // Checks only lengths, in this order: the phone number must be exactly 11 characters, the
        // code exactly 4 and the password non-empty. The first failing check shows its toast and
        // returns, so a 10-character number never reaches the code check.
        if(telephoneInput.getText().length() != 11){
            Toast.makeText(this, getString(R.string.toast_text_empty_telephone_or_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if(codeInput.getText().length() != 4){
            Toast.makeText(this, getString(R.string.toast_text__empty_validation_code_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if(passwordInput.getText().length() == 0){
            Toast.makeText(this, getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Hides the submit label, shows the progress bar and makes the container unclickable, so a
        // second tap cannot send another request while one is pending. onResetFailed reverses all
        // three.
        submitButton.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        submitContainer.setClickable(false);
        User user = new User();
        user.setMobi(telephoneInput.getText().toString());
        user.setPass(passwordInput.getText().toString());
        // The form has one password field, so the same text fills both pass and repass.
        user.setRepass(passwordInput.getText().toString());
        user.setCode(codeInput.getText().toString());
        ApplicationContext.getInstance().getDataManager().resetLoginPassword(handler, user);
    }

    final void onResetSuccess() {
        // Leaves the screen first, then shows the success toast.
        onBackPressed();
        Toast.makeText(this, getString(R.string.toast_text_modifi_succeed), Toast.LENGTH_SHORT).show();
    }

    final void onResetFailed(){
        //修改失败
        Toast.makeText(this, getString(R.string.toast_text_modifi_failed), Toast.LENGTH_SHORT).show();
        submitButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        submitContainer.setClickable(true);
    }

    private void bindListeners(){
        submitContainer.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.button_take_telephone).setOnClickListener(this);
    }

    private void findViews(){
        submitButton = (TextView)findViewById(R.id.textView_sure);
        submitButton.setText(R.string.ui_text_submit);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        submitContainer = findViewById(R.id.button_mine_find_password);
        telephoneInput = (EditText)findViewById(R.id.editText_mine_find_password_telephone);
        codeInput = (EditText)findViewById(R.id.editText_mine_register_validation_code);
        passwordInput = (EditText)findViewById(R.id.editText_mine_find_password);
        getCodeButton = (TextView)findViewById(R.id.button_mine_find_password_get_validation_code);
    }

    @Override      //找回密码 获取验证码
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_mine_find_password_get_validation_code:
                String telephone = telephoneInput.getText().toString();
                // The number is checked by length only. The button is then locked and greyed and
                // the countdown started before the SMS request is sent, and the countdown runs
                // regardless of that request's outcome.
                if(telephone.length() != 11){
                    Toast.makeText(this,getString(R.string.toast_text_register_error_telephone), Toast.LENGTH_SHORT).show();
                }else{
                    getCodeButton.setClickable(false);
                    getCodeButton.setTextColor(getResources().getColor(R.color.text_color_tips));
                    startCountdown(60);
                    ApplicationContext.getInstance().getDataManager().sendFindPasswordSms(handler, telephone);
                }
                break;
            case R.id.button_take_telephone:
                callServicePhone();
                break;
            case R.id.button_mine_find_password:
                submitReset();
                break;
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_find_pasword);
        // The handler exists before any request can be sent. findViews must run before
        // bindListeners, which uses the fields it sets.
        handler = new MineFindPasswordHandler(this);
        findViews();
        initTitleBar();
        bindListeners();
    }
}
