/*
 * Runs the login form for the Mine tab. login(User) copies the entered phone and password into the
 * reused user field and sends it through the data manager. While a request is pending, the submit
 * label is hidden, the progress bar shown and the login button made unclickable. onLoginSuccess
 * and showLoginError both undo that pending state. On success the start type from the fragment
 * arguments is passed with the user to the host's LoginCallback.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseFragment;
import com.quanelio.kullo.ishangdai.bean.User;

/**
 * Login form. Input lengths are checked locally before anything is sent, and the server result
 * comes back through handler.
 */
public class FragmentMainMineLogin extends BaseFragment implements View.OnClickListener {
    /**
     * Arguments key under which newInstance stores the start type.
     */
    private static String startTypeKey = "START_TYPE";
    private LoginCallback listener;
    /**
     * Stays 0 unless the arguments carry a start type.
     */
    private int startType = 0;
    private Handler handler;
    /**
     * A single User instance is reused for every attempt; login overwrites its mobi and pass each
     * time.
     */
    private User user = new User();

    private EditText usernameField;
    private EditText passwordField;
    private TextView tipsView;
    private TextView submitView;
    private ProgressBar progressBar;
    private View loginButton;

    public FragmentMainMineLogin() {
    }

    /**
     * The start type is stored in the fragment arguments. It is read back in onCreate(Bundle) and passed
     * to onLoggedIn after a successful login.
     */
    public static FragmentMainMineLogin newInstance(int startType) {
        FragmentMainMineLogin fragment = new FragmentMainMineLogin();
        Bundle bundle = new Bundle();
        bundle.putInt(startTypeKey, startType);
        fragment.setArguments(bundle);
        return fragment;
    }

    void onLoginSuccess(User user) {
        // On success the tip and both fields are cleared and the pending state undone before the
        // listener receives the user and start type.
        this.tipsView.setText("");
        this.usernameField.setText("");
        this.passwordField.setText("");
        submitView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        loginButton.setClickable(true);
        listener.onLoggedIn(user, startType);
    }

    void showLoginError(String error) {
        // A null error skips the toast but still resets the form. The username is kept, so only
        // the password must be entered again.
        if (error != null) {
            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        }
        this.tipsView.setText("");
        this.passwordField.setText("");
        submitView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        loginButton.setClickable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_main_mine_login, container, false);
        view.setOnClickListener(new MineLoginClickListener(this));
        usernameField = (EditText) view.findViewById(R.id.editText_login_username);
        passwordField = (EditText) view.findViewById(R.id.editText_login_password);
        tipsView = (TextView) view.findViewById(R.id.textView_login_tips);
        submitView = (TextView) view.findViewById(R.id.textView_sure);
        submitView.setText(R.string.ui_text_login);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        loginButton = view.findViewById(R.id.button_mine_login);
        view.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.button_mine_login_register).setOnClickListener(this);
        view.findViewById(R.id.button_mine_login_get_password).setOnClickListener(this);
        view.findViewById(R.id.button_take_telephone).setOnClickListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (LoginCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt gives 0 when the key is absent.
            startType = getArguments().getInt(startTypeKey);
        }
    }

    public void login(User user) {

        // Checks run in order and stop at the first failure: "ab" fails the username check, an
        // empty password reports the missing-password tip before any length tip, and "12345"
        // reports the length tip.
        if (usernameField.getText().length() < 3) {

            tipsView.setText(getString(R.string.ui_text_login_failed_username_null));

        } else if (passwordField.getText().length() == 0) {

            tipsView.setText(getString(R.string.ui_text_login_failed_password_null));

        } else if (passwordField.getText().length() < 6) {

            tipsView.setText(getString(R.string.ui_text_login_failed_password_lenth));

        } else {

            // The raw field texts are sent unchanged, with no trimming.
            user.setMobi(usernameField.getText().toString());
            user.setPass(passwordField.getText().toString());

            if (user != null) {
                // Locking the button keeps another tap from sending a second request until
                // onLoginSuccess or showLoginError makes it clickable again.
                submitView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                loginButton.setClickable(false);
                ApplicationContext.getInstance().getDataManager().login(handler, user);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before login runs, because login passes it to the data manager.
        handler = new MineLoginHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_mine_login:
                // The shared user field is passed, so each attempt reuses the same object.
                login(user);
                break;
            case R.id.button_mine_login_register:
                listener.onRegisterClick();
                break;
            case R.id.button_mine_login_get_password:
                listener.onFindPasswordClick();
                break;
            case R.id.button_take_telephone:
                listener.onServicePhoneClick();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are emptied whenever onResume() runs.
        usernameField.setText("");
        passwordField.setText("");
    }

}
