/*
 * Shows a paged list of messages for one project and lets the user post a new message from the
 * input box. Requests go to the data manager's getFeedbackList with a page size of 8, and answers
 * arrive through the MessageHandler created in onActivityCreated. showMessages turns each
 * LeaveMessage into an inflated row, feeds the adapter, and then attaches
 * MessageListScrollListener, which works with loadNextPage. messageViews accumulates rows across
 * pages, and reloadMessages resets both it and the page counter to start again from page 1.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseListFragment;
import com.quanelio.kullo.ishangdai.bean.LeaveMessage;

import java.util.ArrayList;
import java.util.List;

public class FragmentProjectDetailsMessage extends BaseListFragment implements TextView.OnEditorActionListener {
    private LayoutInflater layoutInflater;
    private EditText messageInput;
    /**
     * Both ids stay -1 when no arguments were supplied, and -1 is then what gets sent in requests.
     */
    private int projectId = -1;
    private int userId = -1;
    private Handler handler;
    /**
     * Set in onAttach and cleared in onDestroyView.
     */
    private MessageMarker listener;
    private ListView listView;
    private GenericListAdapter<RelativeLayout> adapter;


    /**
     * Accumulates rows across every page loaded. buildMessageViews appends to this list and
     * returns it.
     */
    List<RelativeLayout> messageViews;


    public FragmentProjectDetailsMessage() {
        // Required empty public constructor
    }

    private void requestMessages() {
        // Uses the inherited page counter, 8 items per page, and delivers the result to handler.
        ApplicationContext.getInstance().getDataManager().getFeedbackList(
                handler, projectId, page, 8);
    }

    void loadNextPage() {
        // The counter is advanced before the request. From page 1, for example, this asks for page
        // 2.
        page = page + 1;
        ApplicationContext.getInstance().getDataManager().getFeedbackList(
                handler, projectId, page, 8);
    }

    private void bindScrollListener() {
        // Reattached on every delivery, replacing the previous scroll listener.
        listView = getListView();
        listView.setOnScrollListener(new MessageListScrollListener(this));
    }

    void reloadMessages() {
        page = 1;
        // A fresh list drops the earlier rows, so the next delivery starts the list over.
        messageViews = new ArrayList<RelativeLayout>();
        requestMessages();
    }

    void showMessages(ArrayList<LeaveMessage> messageAryList) {
        updateAdapter(messageAryList);
        bindScrollListener();
        hideProgress();
    }

    private void updateAdapter(ArrayList<LeaveMessage> messageAryList) {
        // Does nothing before onCreateView has run, since no rows can be inflated yet.
        if (layoutInflater != null) {
            if (adapter == null) {
                // The first delivery creates and installs the adapter; later deliveries reuse it.
                adapter = new GenericListAdapter<RelativeLayout>(buildMessageViews(messageAryList));
                setListAdapter(adapter);
            } else {
                adapter.setItems(buildMessageViews(messageAryList));
                adapter.notifyDataSetChanged();
            }
        }
    }

    private List<RelativeLayout> buildMessageViews(ArrayList<LeaveMessage> messages) {
        // Created lazily, so rows can be built even if reloadMessages was never called.
        if (messageViews == null) {
            messageViews = new ArrayList<RelativeLayout>();
        }
        for (LeaveMessage item : messages) {
            // Inflated with a null parent for use as a list item. An empty message list adds no
            // rows and returns the existing list unchanged.
            RelativeLayout layout = (RelativeLayout) this.layoutInflater.inflate(R.layout.layout_details_message, null);
            // 姓名
            ((TextView) layout.findViewById(R.id.textView_details_message_name)).setText(item.getUsername());
            // 时间
            ((TextView) layout.findViewById(R.id.textView_details_mssage_time)).setText(item.getCreateTimeString());
            // 内容
            ((TextView) layout.findViewById(R.id.textView_details_message)).setText(item.getCont());
            messageViews.add(layout);
        }
        return messageViews;
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        // Each loading cycle re-requests the current page.
        requestMessages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        this.layoutInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_fragment_project_details_message, container, false);
        messageInput = (EditText) rootView.findViewById(R.id.editText);
        // Posting is driven by the keyboard action, handled in onEditorAction.
        messageInput.setOnEditorActionListener(this);
        initProgressView(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement MessageMarker; otherwise the cast fails and is
            // rethrown with the activity's name.
            listener = (MessageMarker) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            projectId = getArguments().getInt("pid");
            userId = getArguments().getInt("uid");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before the first request, which is sent immediately with the
        // current page.
        handler = new MessageHandler(this);
        requestMessages();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND posts the typed text. Any other action is still consumed, because
        // the method always returns true. The input box is not cleared here.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEND:
                String message = v.getText().toString();
                ApplicationContext.getInstance().getDataManager().postFeedback(
                        handler, projectId, userId, message);
        }
        return true;
    }
}
