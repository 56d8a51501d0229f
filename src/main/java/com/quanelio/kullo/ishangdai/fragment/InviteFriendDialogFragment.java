/*
 * Dialog that loads an invitation text for the signed-in user and lets them copy it. onStart
 * requests it with the user's uuid, and the reply goes to the InviteHandler created in
 * onActivityCreated. onStart runs after onActivityCreated, so that handler already exists when the
 * request is made. showMessage hides the progress layout and shows text, and showToast shows a
 * short toast. The copy button hands whatever text is displayed to the host's TextResultListener
 * and closes the dialog.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;

/**
 * 邀请好友
 */
public class InviteFriendDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * The host activity, cast in onAttach. A host that does not implement TextResultListener
     * causes a ClassCastException there.
     */
    private TextResultListener listener;
    private TextView messageView;
    private RelativeLayout progressLayout;
    private Handler handler;

    public InviteFriendDialogFragment() {
        // Required empty public constructor
    }

    public static InviteFriendDialogFragment newInstance() {
        InviteFriendDialogFragment fragment = new InviteFriendDialogFragment();
        return fragment;
    }

    void showMessage(String message) {
        // Hides the progress layout before showing the text, so the text is visible in place of
        // the progress layout.
        progressLayout.setVisibility(View.GONE);
        messageView.setText(message);
    }


    void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_dialog_invite_friend, container, false);
        messageView = (TextView) rootView.findViewById(R.id.textView_message);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.page_progress);
        rootView.findViewById(R.id.button_copy).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (TextResultListener) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no current user no request is made, so the progress layout stays visible.
        if (ApplicationContext.getInstance().getCurrentUser() != null)
            ApplicationContext.getInstance().getDataManager().getRecommended(
                handler, ApplicationContext.getInstance().getCurrentUser().getUuid());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new InviteHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_copy:
                // Copies whatever text the message view shows at that moment, even if the request
                // has not answered yet.
                listener.onCopyText(messageView.getText().toString());
                dismiss();
                break;
        }
    }
}
