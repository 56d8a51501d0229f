/*
 * Logs the user in after a local check that the username has at least 3 characters and the
 * password at least 6, and sends the pair through the data manager with handler as the callback.
 * While a request is pending, the login label is hidden, a progress bar shows and the button
 * ignores clicks. onLoginSuccess and onLoginFailed both undo that. onCreate sets RESULT_CANCELED,
 * so the caller sees RESULT_OK only when onLoginSuccess finishes the screen. Failure clears the
 * stored user, so the app holds no user after a failed attempt.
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
 * 我-登录-页面
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before any click listener is attached, so login always has a callback
     * target.
     */
    private Handler handler;

    private android.widget.EditText usernameEdit;

    private android.widget.EditText passwordEdit;

    private android.widget.TextView tipsText;

    private android.widget.TextView sureText;

    private View loginButton;

    private android.widget.ProgressBar progressBar;

    /**
     * A single User is reused across attempts. Each login tap overwrites its mobile and password
     * before sending.
     */
    private User user = new User();

    //store the logged-in user, restore the login button and close the screen
    void onLoginSuccess(User u) {
        // Stores the user app-wide before the screen closes, so the caller can read it once
        // RESULT_OK arrives.
        ApplicationContext.getInstance().setUser(u);
        sureText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        loginButton.setClickable(true);
        // Replaces the RESULT_CANCELED set in onCreate. It must come before finish so the result
        // reaches the caller.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * show the failure reason, clear the user
     * and enable the login button again
     * @param data response data
     */
    final void onLoginFailed(String data) {
        Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
        // Clears any stored user so a failed attempt leaves the app logged out.
        ApplicationContext.getInstance().clearUser();
        sureText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        loginButton.setClickable(true);
    }

    /**
     * set the title of the screen and the back button listener
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_title)).setText(R.string.ui_text_mine_login_title);
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    /**
     * find views
     */
    private void findViews() {
        this.usernameEdit = (EditText) this.findViewById(R.id.editText_login_username);
        this.passwordEdit = (EditText) this.findViewById(R.id.editText_login_password);
        this.tipsText = (TextView) this.findViewById(R.id.textView_login_tips);
        this.sureText = (TextView) this.findViewById(R.id.textView_sure);
        this.loginButton = this.findViewById(R.id.button_mine_login);
        this.sureText.setText(R.string.ui_text_login);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
    }

    /**
     * set click listeners
     */
    private void setClickListeners() {
        findViewById(R.id.button_mine_login).setOnClickListener(this);
        findViewById(R.id.button_mine_login_register).setOnClickListener(this);
        findViewById(R.id.button_mine_login_get_password).setOnClickListener(this);
        findViewById(R.id.button_take_telephone).setOnClickListener(this);
    }

    /**
     * login
     * @param us user with mobile and password
     */
    public void login(User us) {
        // onClick always passes the non-null field, so the guard matters only for outside callers.
        if (us != null) {
            //to avoid multiple clicks
            sureText.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The button stays unclickable until one of the two result callbacks runs.
            loginButton.setClickable(false);

            //send requests
            ApplicationContext.getInstance().getDataManager().login(handler, us);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the bottom slide animation on every back, including the title bar back button,
        // which calls this method.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_bottom_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_mine_login:
                //check username
                if (usernameEdit.getText().length() < 3) {
                    tipsText.setText(getString(R.string.ui_text_login_failed_username_null));
                } else
                    //check password
                    if (passwordEdit.getText().length() < 6) {
                        tipsText.setText(getString(R.string.ui_text_login_failed_password_null));
                    } else {
                        //do login
                        user.setMobi(usernameEdit.getText().toString());
                        user.setPass(passwordEdit.getText().toString());
                        login(user);
                    }
                break;
            case R.id.button_mine_login_register:
                startActivityByClass(UserRegisterActivity.class);
                break;
            case R.id.button_mine_login_get_password:
                startActivityByClass(MineFindPaswordActivity.class);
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
        setContentView(R.layout.activity_user_login);
        handler = new UserLoginHandler(this);
        findViews();
        initTitleBar();
        setClickListeners();
        // This is the default result if the user backs out without logging in.
        setResult(RESULT_CANCELED);
    }
}
