/*
 * Shows a paged list of help entries requested through the data manager eight at a time, with
 * responses going to a MoreHelpCenterHandler. Each batch is appended to helpMessages and turned
 * into inflated item views collected in helpItemViews, each view tagged with its entry's URL. The
 * first batch, guarded by the loading flag, hides the page progress and attaches the scroll and
 * item-click listeners; later batches only grow the list. loadNextPage and markNoMoreData are
 * package-visible for driving paging, and a retry from the error view reloads the current page.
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
import com.quanelio.kullo.ishangdai.bean.HelpMessage;

import java.util.ArrayList;
import java.util.List;

public class MoreHelpCenterActivity extends BaseActivity {

    /**
     * Holds only the most recently inflated item; it is overwritten on each pass of the loop in
     * createHelpItemViews.
     */
    private RelativeLayout helpItemView;

    /**
     * Accumulates the item views of every loaded page; the adapter is given this whole list each
     * time.
     */
    List<RelativeLayout> helpItemViews;

    private LayoutInflater inflater;

    private ListView helpListView;

    private GenericListAdapter<RelativeLayout> helpAdapter;

    /**
     * Starts at 1 and is incremented before each next-page request.
     */
    private int pageIndex = 1;

    /**
     * Set by markNoMoreData and never cleared in this class.
     */
    boolean noMoreData = false;

    ArrayList<HelpMessage> helpMessages = new ArrayList<HelpMessage>();

    /**
     * Returns the full accumulated list, not just the new views: after two batches of 8 it returns
     * 16 views, which is why the adapter can be handed the result directly.
     */
    private List<RelativeLayout> createHelpItemViews(List<HelpMessage> helpMessages) {
        if (helpItemViews == null) {
            helpItemViews = new ArrayList<RelativeLayout>();
        }
        for (final HelpMessage helpMessage : helpMessages) {
            helpItemView = (RelativeLayout) inflater.inflate(R.layout.layout_help_item, null);
            // The URL travels with the view as its tag, alongside the title and memo text set
            // below.
            helpItemView.setTag(helpMessage.getUrl());
            ((TextView) helpItemView.findViewById(R.id.textView_help_question)).setText(helpMessage.getTitle());
            ((TextView) helpItemView.findViewById(R.id.textView_help_answer)).setText(helpMessage.getMemo());
            helpItemViews.add(helpItemView);
        }
        return helpItemViews;
    }

    private Handler handler;

    void onHelpMessagesLoaded(ArrayList<HelpMessage> helpMessages) {
        appendHelpMessages(helpMessages);
        // The first batch runs the one-time setup; later batches find loading already true and
        // only append.
        if (!loading) {
            loading = true;
            hideProgress();
            bindListListeners();
        }
    }

    private void appendHelpMessages(ArrayList<HelpMessage> helpMessages) {
        // The parameter shadows the field, so this. is needed to append to the stored list.
        this.helpMessages.addAll(helpMessages);
        if (helpAdapter == null) {
            // The first batch creates and attaches the adapter; later batches replace its items
            // with the grown list and notify the list view.
            helpAdapter = new GenericListAdapter<RelativeLayout>(createHelpItemViews(helpMessages));
            helpListView.setAdapter(helpAdapter);
        } else {
            helpAdapter.setItems(createHelpItemViews(helpMessages));
            helpAdapter.notifyDataSetChanged();
        }
    }

    private void loadHelpMessages() {
        // Requests pageIndex with a page size of 8, the same size loadNextPage uses.
        ApplicationContext.getInstance().getDataManager().getHelpList(handler, pageIndex, 8);
    }

    private void initTitleAndBack() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_more_help_title));
        findViewById(R.id.button_back).setOnClickListener(new MoreHelpBackListener(this));
    }

    private void initListView() {
        helpListView = (ListView) findViewById(R.id.listView);
    }

    final void markNoMoreData() {
        noMoreData = true;
    }

    private void bindListListeners() {
        helpListView.setOnScrollListener(new MoreHelpCenterScrollListener(this));
        helpListView.setOnItemClickListener(new MoreHelpCenterItemClickListener(this));
    }


    /**
     * The index advances before the request, so a retry through hideError asks for this new page
     * again rather than the previous one.
     */
    final void loadNextPage() {
        pageIndex++;
        ApplicationContext.getInstance().getDataManager().getHelpList(handler, pageIndex, 8);
    }

    @Override
    protected void hideError() {
        // Retrying after an error re-requests the current pageIndex.
        super.hideError();
        loadHelpMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_help_center);
        // The handler and inflater must exist before loadHelpMessages, since responses use the
        // handler and item creation uses the inflater.
        handler = new MoreHelpCenterHandler(this);
        inflater = getLayoutInflater();
        initListView();
        initTitleAndBack();
        initProgressView(findViewById(R.id.page_progress));
        loadHelpMessages();
    }
}
