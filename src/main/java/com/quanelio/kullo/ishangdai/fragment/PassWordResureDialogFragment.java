/*
 * Password confirmation dialog that shows the current user's mobile number and checks typed text
 * against the password held for that user. Both the submit button and the keyboard's done action
 * go through verifyPassword. On a match, verifyPassword sends message 40961 to the
 * PasswordResureHandler created in onCreate. notifyResult passes the requestCode received in the
 * arguments to the host's IntSelectionListener.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;

/**
 * 密码确认对话框
 */
public class PassWordResureDialogFragment extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView usernameView;
    private EditText passwordEdit;
    private IntSelectionListener listener;
    /**
     * Read from the "KEY_REQUEST_CODE" argument and echoed back unchanged in notifyResult, so the
     * host can tell which action was confirmed.
     */
    private int requestCode;
    /**
     * Created in onCreate, so it exists before any button or keyboard event can reach
     * verifyPassword.
     */
    private Handler handler;

    public PassWordResureDialogFragment() {
        // Required empty public constructor
    }

    private void showUsername() {
        // Requires a current user, since getCurrentUser() is dereferenced directly.
        usernameView.setText(ApplicationContext.getInstance().getCurrentUser().getMobi());
    }

    private void verifyPassword() {
        // Empty input shows one toast. A mismatch shows another toast and clears the field. Only
        // an exact string match reaches the handler.
        if (passwordEdit.getText().length() == 0 ) {
            Toast.makeText(getActivity(), getString(R.string.toast_text_pass_error), Toast.LENGTH_SHORT).show();
        } else if (!passwordEdit.getText().toString().equals(ApplicationContext.getInstance().getCurrentUser().getPass())) {
            Toast.makeText(getActivity(), getString(R.string.toast_text_ensure_pass_error), Toast.LENGTH_SHORT).show();
            passwordEdit.setText("");
        } else {
            // A match is reported by a message to the handler, not by calling the listener
            // directly.
            handler.sendEmptyMessage(40961);
        }
    }


    void notifyResult() {
        // Passes only the request code to the host, never the password.
        listener.onPasswordVerified(requestCode);
    }

    public static PassWordResureDialogFragment newInstance(int requestCode) {
        PassWordResureDialogFragment fragment = new PassWordResureDialogFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate.
        args.putInt("KEY_REQUEST_CODE", requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_ensure_pass_word, container, false);
        passwordEdit = (EditText) rootView.findViewById(R.id.editText_ensure_password);
        passwordEdit.setOnEditorActionListener(this);
        ((TextView) rootView.findViewById(R.id.text_title)).setText(getString(R.string.ui_text_ensure_pass_word_title));
        usernameView = (TextView) rootView.findViewById(R.id.textView_ensure_pass_username);
        rootView.findViewById(R.id.button_back).setOnClickListener(this);
        rootView.findViewById(R.id.button_ensure_password_submit).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement IntSelectionListener, or this cast throws.
        listener = (IntSelectionListener) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PasswordResureHandler(this);
        if (getArguments() != null) {
            requestCode = getArguments().getInt("KEY_REQUEST_CODE");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Deferred until the views from onCreateView exist, because it writes into usernameView.
        showUsername();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                dismiss();
                break;
            case R.id.button_ensure_password_submit:
                verifyPassword();
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // The done action verifies exactly like the submit button. Every action is consumed,
            // because the method returns true.
            case EditorInfo.IME_ACTION_DONE:
                verifyPassword();
                break;
        }
        return true;
    }


}
