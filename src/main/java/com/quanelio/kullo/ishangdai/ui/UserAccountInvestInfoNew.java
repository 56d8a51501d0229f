/*
 * Shows the user's investment records in a paged list with pull-to-refresh, fetching eight records
 * per request through getMemberProjects. Results arrive through UserAccountInvestInfoNewHandler.
 * Page 1 replaces the accumulated records and row views, and later pages append to them.
 * currentPage decides between replacing and appending, so it must be set before each request.
 * Scroll and item-click listeners are attached once, after the first page arrives.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.ProjectUser;

import java.util.ArrayList;
import java.util.List;

public class UserAccountInvestInfoNew extends BaseActivity implements View.OnClickListener {

    private String uuid;

    private Handler handler;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page number of the latest request; loadFirstPage resets it and loadNextPage
     * increments it before requesting.
     */
    private int currentPage = 1;
    private ArrayList<ProjectUser> investRecords = new ArrayList<>();
    private ListView listView;
    /**
     * Set by onLoadError and cleared by onRefreshDone; it is not read within this class.
     */
    boolean isLoading = false;

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new UserAccountInvestInfoNewRefreshListener(this));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color), getResources().getColor(R.color.text_color_green));
    }

    /**
     * Pull-to-refresh has finished: the spinner stops and loading restarts from page 1, which
     * rebuilds the list.
     */
    final void onRefreshDone() {
        clearLoading();
        refreshLayout.setRefreshing(false);
        loadFirstPage();
    }

    private void setLoading() {
        isLoading = true;
    }

    private void clearLoading() {
        isLoading = false;
    }

    private GenericListAdapter<RelativeLayout> adapter;

    private void onRecordsLoaded(final ArrayList<ProjectUser> list) {
        appendRecords(list);
        if (!loading) {
            loading = true;
            hideProgress();
            setupListView();
        }
    }

    /**
     * On page 1 the record list is replaced rather than appended to.
     */
    private void appendRecords(ArrayList<ProjectUser> list) {
        if (currentPage <= 1)
            investRecords = new ArrayList<>();

        investRecords.addAll(list);
        if (adapter == null) {
            // buildItemViews returns the shared itemViews list, so the adapter holds every row
            // built so far, not just the rows of this page.
            adapter = new GenericListAdapter<>(buildItemViews(list));
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(buildItemViews(list));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows for all loaded pages; buildItemViews resets it on page 1.
     */
    List<RelativeLayout> itemViews = new ArrayList<>();

    private RelativeLayout itemView;

    private List<RelativeLayout> buildItemViews(List<ProjectUser> list) {
        if (currentPage <= 1)
            itemViews = new ArrayList<>();

        for (ProjectUser p : list) {
            // Each record gets a freshly inflated row, so with eight records per page, two pages
            // give 16 rows.
            itemView = (RelativeLayout) inflater.inflate(R.layout.layout_invest_record_list_item, null);
            ((TextView) itemView.findViewById(R.id.invest_record_item_title)).setText(p.getLoanDes());
            ((TextView) itemView.findViewById(R.id.invest_record_item_rate_year)).setText(p.getRateFormattedPer());
            ((TextView) itemView.findViewById(R.id.invest_record_item_invest_time)).setText(p.getCreateTimeShortYMDString());
            ((TextView) itemView.findViewById(R.id.invest_record_item_invest_amount)).setText(p.getAmountFormatted());
            ((TextView) itemView.findViewById(R.id.invest_record_item_limit_time)).setText(String.format(getString(R.string.ui_text_month_value), p.getLimit()));
            ((TextView) itemView.findViewById(R.id.textView_status)).setText(p.getStatusString());
            itemViews.add(itemView);
        }
        return itemViews;
    }

    private LayoutInflater inflater;

    final void onRecordsReceived(ArrayList<ProjectUser> list) {
        onRecordsLoaded(list);
    }

    /**
     * Failures after page 1 are silent; only a first-page failure shows the toast and the error
     * page. currentPage keeps its advanced value.
     */
    final void onLoadError(String m) {
        setLoading();
        if (currentPage <= 1) {
            Toast.makeText(this, m, Toast.LENGTH_SHORT).show();
            showError(m);
        }
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_user_account_invest_info_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    private void loadFirstPage() {
        currentPage = 1;
        // 8 is the page size used by every request here.
        ApplicationContext.getInstance().getDataManager().getMemberProjects(handler, uuid, currentPage, 8);
    }

    private void findViews() {
        listView = (ListView) findViewById(R.id.listView);
    }

    private void setupListView() {
        listView.setOnScrollListener(new UserAccountInvestInfoNewScrollListener(this));
        listView.setOnItemClickListener(new UserAccountInvestInfoNewItemClickListener(this));
    }

    /**
     * The page is advanced before the request, so currentPage > 1 makes the result append. Every
     * page is fetched for the intent's id, as the first one is.
     */
    final void loadNextPage() {
        currentPage++;
        ApplicationContext.getInstance().getDataManager().getMemberProjects(handler, uuid, currentPage, 8);
    }

    @Override
    protected void hideError() {
        // Retry from the error page starts again at page 1.
        super.hideError();
        loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list_nohei_divider_with_title);
        uuid = getIntent().getStringExtra("uuid");
        // The handler is created before loadFirstPage so the first result has a receiver.
        handler = new UserAccountInvestInfoNewHandler(this);
        inflater = getLayoutInflater();

        findViews();
        initTitle();
        initProgressView(findViewById(R.id.page_progress));
        initRefreshLayout();
        loadFirstPage();
    }

}
