/*
 * Feedback dialog: onAttach casts the host to ValueCallback, onCreateView hooks the text box to a
 * FeedbackTextWatcher built with this fragment and wires both buttons; submit passes the text to
 * the host and closes, while cancel only closes.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;

/**
 * 问题反馈对话框. The host must implement ValueCallback; it receives the typed text on submit.
 */
public class FeedBackDialogFragment extends DialogFragment implements View.OnClickListener {
    private ValueCallback listener;
    /**
     * Package-visible, unlike listener, so FeedbackTextWatcher in this package can reach the input
     * and the count view through the fragment.
     */
    EditText messageInput;
    TextView residueCountView;

    public FeedBackDialogFragment() {
        // Required empty public constructor
    }

    public static FeedBackDialogFragment newInstance() {
        FeedBackDialogFragment fragment = new FeedBackDialogFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_back, container, false);
        messageInput = (EditText) rootView.findViewById(R.id.editText_feed_back);
        residueCountView = (TextView) rootView.findViewById(R.id.textView_residue_count);
        messageInput.addTextChangedListener(new FeedbackTextWatcher(this));
        rootView.findViewById(R.id.button_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.button_sure).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement ValueCallback.
        listener = (ValueCallback) activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                dismiss();
                break;
            case R.id.button_sure:
                // The text goes out as typed, even when empty; this dialog checks nothing before
                // sending.
                listener.onFeedbackSubmit(messageInput.getText().toString());
                dismiss();
                break;
        }
    }
}
