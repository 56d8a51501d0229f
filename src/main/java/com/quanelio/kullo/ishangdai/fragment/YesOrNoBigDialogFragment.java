/*
 * A confirm dialog whose title, body text and both button labels come from newInstance. They
 * travel in the arguments Bundle: onCreate reads them into fields, and onCreateView then puts them
 * on the views. Each button closes the dialog and calls the host, which onAttach casts to
 * LoadProgressListener.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;

public class YesOrNoBigDialogFragment extends DialogFragment implements
	View.OnClickListener {
    private LoadProgressListener listener;

    /**
     * Empty until onCreate copies them from the arguments. context holds the body text shown in
     * textView_context.
     */
    private String title = "", context = "";
    private String sureText = "", cancelText = "";
    

    public static YesOrNoBigDialogFragment newInstance(String title,
	    String context,String sureText,String cancelText) {
	YesOrNoBigDialogFragment fragment = new YesOrNoBigDialogFragment();
	Bundle args = new Bundle();
	// The keys context, title, sure and cancel must match those read back in onCreate.
	args.putString("context", context);
	args.putString("title", title);
	args.putString("sure", sureText);
	args.putString("cancel", cancelText);
	fragment.setArguments(args);
	return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {

	View rootView = inflater.inflate(R.layout.fragment_yes_or_no_big,
		container, false);
	((TextView) rootView.findViewById(R.id.textView_title)).setText(title);
	((TextView) rootView.findViewById(R.id.textView_context))
		.setText(context);
	((TextView) rootView.findViewById(R.id.button_sure)).setText(sureText);
	((TextView) rootView.findViewById(R.id.button_cancel))
		.setText(cancelText);

	rootView.findViewById(R.id.button_cancel)
		.setOnClickListener(this);
	rootView.findViewById(R.id.button_sure)
		.setOnClickListener(this);

	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the host activity does not implement LoadProgressListener.
	listener = (LoadProgressListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Without arguments, as when built by the plain constructor instead of newInstance, all four
	// fields stay empty strings.
	if (getArguments() != null) {
	    context = getArguments().getString("context");
	    title = getArguments().getString("title");
	    sureText = getArguments().getString("sure");
	    cancelText = getArguments().getString("cancel");
	}

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Cancel reports onCancelClick and confirm reports onSureClick. In both cases the dialog is
	// dismissed before the callback.
	case R.id.button_cancel:
	    dismiss();
	    listener.onCancelClick();
	    break;
	case R.id.button_sure:
	    dismiss();
	    listener.onSureClick();
	    break;

	}
    }


}
