/*
 * Shows notices in a list, eight per request, and grows it page by page. onCreate asks the data
 * manager for page 1 using a MessageHandler, and onMessagesLoaded appends each delivered page.
 * After the first page, scroll and item-click listeners are attached, and loadNextPage raises
 * pageNumber before each further request.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.NoticMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity{
    private LayoutInflater inflater;
    private RelativeLayout itemView;
    private GenericListAdapter<RelativeLayout> messageAdapter;
    private ListView listView;
    private Handler handler;
    /**
     * 1-based page index. loadNextPage increments it before requesting, and loadNotices reuses its
     * current value.
     */
    private int pageNumber = 1;
    List<RelativeLayout> messageViews;
    List<NoticMessage> messages = new ArrayList<NoticMessage>();

    /**
     * The inherited loading flag gates a one-time setup: the first delivered page hides the
     * progress view and attaches the list listeners, while later pages only append rows.
     */
    void onMessagesLoaded(ArrayList<NoticMessage> messageList) {
        appendMessages(messageList);
        if(!loading){
            loading = true;
            hideProgress();
            initListListeners();
        }
    }

    final void onLoadFailed(String message) {

    }

    private void appendMessages(List<NoticMessage> items){
        messages.addAll(items);
        if(messageAdapter == null){
            // The first page creates the adapter. Later pages give the existing adapter the whole
            // view list and notify it of the change.
            messageAdapter = new GenericListAdapter<RelativeLayout>(buildItemViews(items));
            listView.setAdapter(messageAdapter);
        }else{
            messageAdapter.setItems(buildItemViews(items));
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds one inflated row per notice to messageViews and returns the whole cumulative list, not
     * only the new rows. For example, after two pages of eight, the adapter receives 16 views.
     * messages and messageViews grow together, in arrival order.
     */
    private List<RelativeLayout> buildItemViews(List<NoticMessage> items){
        if(messageViews == null){
            messageViews = new ArrayList<RelativeLayout>();
        }
        for (NoticMessage message : items) {
            itemView = (RelativeLayout)inflater.inflate(R.layout.layout_message_item, null);
            ((TextView)itemView.findViewById(R.id.textView_message_title)).setText(message.getTitle());
            ((TextView)itemView.findViewById(R.id.textView_message_time)).setText(message.getPubdateString());
            messageViews.add(itemView);
        }
        return messageViews;
    }

    private void loadNotices() {
        ApplicationContext.getInstance().getDataManager().getNotices(handler, pageNumber, 8);
    }

    private void initBackButton() {
        findViewById(R.id.button_back).setOnClickListener(new MessageBackListener(this));
    }

    @Override
    protected void hideError(){
        super.hideError();
        // Once the error view is hidden, the request is retried for the current pageNumber. For
        // example, if two next pages were already requested, page 3 is fetched again.
        loadNotices();
    }

    private void initTitleAndList() {
        ((TextView)findViewById(R.id.text_title)).setText(getString(R.string.ui_text_message_title));
        listView = (ListView)findViewById(R.id.listView);
    }

    private void initListListeners() {
        listView.setOnScrollListener(new MessageScrollListener(this));
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    final void loadNextPage() {
        this.pageNumber++;
        ApplicationContext.getInstance().getDataManager().getNotices(handler, pageNumber,8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_help_center);
        handler = new MessageHandler(this);
        inflater = getLayoutInflater();
        initTitleAndList();
        initProgressView(findViewById(R.id.page_progress));
        initBackButton();
        loadNotices();
    }
}
