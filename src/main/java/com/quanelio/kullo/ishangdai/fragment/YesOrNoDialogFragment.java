/*
 * A yes/no dialog showing a title from newInstance. The tag given there comes back unchanged in
 * onNo or onYes on the host, which onAttach casts to TextPairListener. This lets one host tell
 * several such dialogs apart.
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

public class YesOrNoDialogFragment extends DialogFragment implements
	View.OnClickListener {
    private TextPairListener listener;

    /**
     * Empty strings unless arguments were set. tag is never shown, only passed back.
     */
    private String tag = "", title = "";

    public static YesOrNoDialogFragment newInstance(String title, String tag) {
	YesOrNoDialogFragment fragment = new YesOrNoDialogFragment();
	Bundle args = new Bundle();
	// Both values go through the arguments Bundle and are read back in onCreate under the same
	// keys.
	args.putString("tag", tag);
	args.putString("title", title);
	fragment.setArguments(args);
	return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.fragment_yes_or_no,
		container, false);
	((TextView) rootView.findViewById(R.id.textView_title)).setText(title);

	rootView.findViewById(R.id.button_cancel).setOnClickListener(this);
	rootView.findViewById(R.id.button_sure).setOnClickListener(this);

	return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// Throws ClassCastException if the host activity does not implement TextPairListener.
	listener = (TextPairListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	if (getArguments() != null) {
	    tag = getArguments().getString("tag");
	    title = getArguments().getString("title");
	}

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	// Cancel calls onNo and confirm calls onYes. Both dismiss the dialog first.
	case R.id.button_cancel:
	    dismiss();
	    listener.onNo(tag);
	    break;
	case R.id.button_sure:
	    dismiss();
	    listener.onYes(tag);
	    break;

	}
    }

}
