/*
 * Payment password dialog that collects typed text and reports it, tagged with the requestCode
 * from the arguments, to the host's NamedSelectionListener. The cancel button reports the
 * cancellation and then dismisses. Confirmation comes from the sure button or the keyboard's done
 * action; it passes the raw text without checking it and does not dismiss the dialog itself.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;

/**
 * 支付密码对话框
 */
public class PayWordDialogFragment extends DialogFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText payWordEdit;
    private NamedSelectionListener listener;
    /**
     * Stays 0 when no arguments were supplied, and that value is then sent with every callback.
     */
    private int requestCode = 0;

    public PayWordDialogFragment() {
        // Required empty public constructor
    }


    public static PayWordDialogFragment newInstance(int requestCode) {
        PayWordDialogFragment fragment = new PayWordDialogFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_REQUEST_CODE", requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pay_word, container, false);
        payWordEdit = (EditText) rootView.findViewById(R.id.editText_pay_word);
        payWordEdit.setOnEditorActionListener(this);
        rootView.findViewById(R.id.button_pay_word_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.button_pay_word_sure).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement NamedSelectionListener, or this cast throws.
        listener = (NamedSelectionListener) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestCode = getArguments().getInt("KEY_REQUEST_CODE");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_pay_word_cancel:
                // The host is notified before the dialog is dismissed.
                listener.onPayWordCancel(requestCode);
                dismiss();
                break;
            case R.id.button_pay_word_sure:
                // The text is passed as typed, so an empty string is possible. The dialog stays
                // open after this call.
                listener.onPayWordEntered(requestCode, payWordEdit.getText().toString());
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE :
                // Same result as the sure button. The method returns true for every action,
                // consuming it.
                listener.onPayWordEntered(requestCode, payWordEdit.getText().toString());
                break;
        }
        return true;
    }
}
