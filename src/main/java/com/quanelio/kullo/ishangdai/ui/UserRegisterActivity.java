/*
 * Registers an account from a phone number, password, SMS code and an optional recommend code.
 * Tapping get-code with an 11-character number locks that button, starts a 60-second countdown on
 * a RegisterCountdownThread and requests the SMS. onCountdownTick updates the button text and
 * unlocks it at the end. submitRegister checks password, phone and code lengths, then sends the
 * User through the data manager. While registration is pending, showRegistering blocks repeat
 * taps, and showIdle restores the button on success or failure. Success shows a toast and leaves
 * the screen.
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

/**
 * 我-注册-页面
 */
public class UserRegisterActivity extends BaseActivity
        implements View.OnClickListener {

    Handler handler;

    /**
     * Package-private, so it is reachable from other classes in this package.
     */
    boolean countdownStopped = false;

    private android.widget.EditText passwordEdit;

    private android.widget.EditText telephoneEdit;

    private android.widget.EditText recomEdit;

    private android.widget.EditText validationCodeEdit;

    private android.widget.TextView getCodeButton;

    private android.widget.TextView sureText;

    private View registerButton;

    private android.widget.ProgressBar progressBar;

    /**
     * Reused across attempts. Each submit overwrites all four of its fields.
     */
    private User user = new User();

    /**
     * countdown timer to control the send btn
     *
     * @param i countdown seconds
     */
    private void startCountdown(int i) {
        // A new thread is started on every call, given this activity and the starting second
        // count.
        RegisterCountdownThread timerThread = new RegisterCountdownThread(this, i);
        timerThread.start();
    }

    /**
     * tick countdown
     *
     * @param i remaining seconds
     */
    void onCountdownTick(int i) {
        // Any value from 0 upward is shown as seconds, for example 60 gives "60" plus the seconds
        // text. Only a value below 0 restores the clickable get-code button and its main_color
        // text.
        if (i > -1) {
            getCodeButton.setText(i + getString(R.string.ui_text_second));
        } else {
            getCodeButton.setClickable(true);
            getCodeButton.setText(getString(R.string.ui_text_get_validation_code));
            getCodeButton.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * failed after submit information
     *
     * @param e message
     */
    final void onRegisterFailed(String e) {
        Toast.makeText(this, e, Toast.LENGTH_SHORT).show();
        // Restores the register button so the user can try again.
        showIdle();
    }

    /**
     * validation code sent, nothing to do
     *
     * @param s message
     */
    final void onCodeSent(String s) {
    }

    /**
     * failed to receive validation code
     *
     * @param e message
     */
    final void onCodeFailed(String e) {
        // Only a toast shows. The get-code button stays locked until the countdown runs out.
        Toast.makeText(this, e, Toast.LENGTH_SHORT).show();
    }

    /**
     * set title of the screen ,and find views
     */
    private void findViews() {
        ((TextView) findViewById(R.id.text_title)).setText(R.string.ui_text_mine_register_title);
        this.registerButton = this.findViewById(R.id.button_mine_register);
        this.passwordEdit = (EditText) this.findViewById(R.id.editText_mine_register_password);
        this.telephoneEdit = (EditText) this.findViewById(R.id.editText_mine_register_telephone);
        this.recomEdit = (EditText) this.findViewById(R.id.editText_mine_register_recom);
        this.validationCodeEdit = (EditText) this.findViewById(R.id.editText_mine_register_validation_code);
        this.getCodeButton = (TextView) this.findViewById(R.id.button_mine_register_get_validation_code);
        this.sureText = (TextView) this.findViewById(R.id.textView_sure);
        this.sureText.setText(R.string.ui_text_register);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
    }

    /**
     * bind click listeners
     */
    private void bindClickListeners() {
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.button_mine_register_tips).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        findViewById(R.id.button_take_telephone).setOnClickListener(this);
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    /**
     * show progress bar and prevent multiple clicks
     */
    private void showRegistering() {
        sureText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Blocks repeat submissions while the request is pending.
        registerButton.setClickable(false);
    }

    /**
     * hide progress and enable register button
     */
    private void showIdle() {
        sureText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        registerButton.setClickable(true);
    }

    /**
     * when register succeeded
     */
    final void onRegisterSucceeded() {
        Toast.makeText(this, getString(R.string.toast_text_register_succeed), Toast.LENGTH_SHORT).show();
        showIdle();
        // Closes the screen once registration succeeds.
        onBackPressed();
    }

    /**
     * submit register data after validation
     */
    private void submitRegister() {
        // Checks run in order (password of at least 6 characters, phone of exactly 11, code of
        // exactly 4), and only the first failure shows a toast. For example, a 10-character phone
        // reports the phone error even if the code is also wrong.
        if (passwordEdit.getText().toString().length() < 6) {
            Toast.makeText(this, getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
        } else if (telephoneEdit.getText().toString().length() != 11) {
            Toast.makeText(this, getString(R.string.toast_text_register_error_telephone), Toast.LENGTH_SHORT).show();
        } else if (validationCodeEdit.getText().toString().length() != 4) {
            Toast.makeText(this, getString(R.string.toast_text_register_error_validation_code), Toast.LENGTH_SHORT).show();
        } else {
            // The button is locked before the request is sent, so a fast second tap cannot send it
            // twice.
            showRegistering();
            user.setPass(passwordEdit.getText().toString());
            user.setMobi(telephoneEdit.getText().toString());
            user.setCode(validationCodeEdit.getText().toString());
            // The recommend code is sent as typed, and may be empty.
            user.setTjm(recomEdit.getText().toString());
            ApplicationContext.getInstance().getDataManager().register(handler, user);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_mine_register_get_validation_code:
                //get the telephone number
                String number = telephoneEdit.getText().toString();
                // Uses the same 11-character rule as submitRegister, so no SMS is requested for a
                // number that could not register.
                if (number.length() != 11) {
                    Toast.makeText(this, getString(R.string.toast_text_register_error_telephone), Toast.LENGTH_SHORT).show();
                } else {
                    //set button waiting state
                    getCodeButton.setClickable(false);
                    // The dimmed colour marks the button as waiting. The countdown's final tick
                    // sets main_color back.
                    getCodeButton.setTextColor(getResources().getColor(R.color.text_color_tips));

                    //count down from 60
                    startCountdown(60);

                    //request validation_code
                    ApplicationContext.getInstance().getDataManager().sendRegisterSms(handler, number);
                }
                break;
            case R.id.button_mine_register_tips:
                // Opens the user agreement page in a web view with its title.
                openWebView(getString(R.string.ui_text_user_protocol_title), "http://portal.example/v1/show.aspx?act=zcxy");
                break;
            case R.id.button_mine_register:
                submitRegister();
                break;
            case R.id.button_take_telephone:
                callServicePhone();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Created before the listeners are bound, so every request a click sends has a callback
        // target.
        handler = new UserRegisterHandler(this);
        findViews();
        bindClickListeners();
    }
}
