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
import com.quanelio.kullo.ishangdai.bean.Capital;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of capital records, 8 per page, with pull-to-refresh and next-page loading.
 */
public class UserCapitalRecord extends BaseActivity implements View.OnClickListener {

    private String uuid;
    private Handler handler;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;

    private GenericListAdapter<RelativeLayout> adapter;
    private LayoutInflater inflater;
    /**
     * Pages start at 1. A value of 1 or less means a response replaces the lists instead of
     * appending to them.
     */
    private int page = 1;
    private ArrayList<Capital> capitals = new ArrayList<Capital>();
    /**
     * Set when a load fails and cleared when a refresh completes.
     */
    boolean isLoading = false;
    List<RelativeLayout> itemViews = new ArrayList<RelativeLayout>();
    private RelativeLayout itemView;


    /**
     * constructs views
     * @param capitalList capitalList
     * @return view list
     */
    private List<RelativeLayout> buildItemViews(List<Capital> capitalList) {
        // Page 1 starts a new view list; later pages add to it, so the adapter always gets every
        // row so far. For example, two full pages give 16 views.
        if (page <= 1) {
            itemViews = new ArrayList<RelativeLayout>();
        }
        for (Capital capital : capitalList) {
            itemView = (RelativeLayout) inflater.inflate(R.layout.layout_invest_record_list_new_item, null);
            ((TextView) itemView.findViewById(R.id.textView_time)).setText("" + capital.getCreateTimeString());
            ((TextView) itemView.findViewById(R.id.textView_type_edit)).setText(capital.getrTypeString());
            ((TextView) itemView.findViewById(R.id.textView_info_edit)).setText(capital.getrMoneyFormatted());
            itemViews.add(itemView);
        }
        return itemViews;
    }

    /**
     * append capitals to list
     * @param capitalList capitalList
     */
    private void appendCapitals(ArrayList<Capital> capitalList) {
        // The same page-1 reset is applied to the data list, keeping it in step with the views.
        if (page <= 1) {
            capitals = new ArrayList<Capital>();
        }
        capitals.addAll(capitalList);
        refreshAdapter(capitalList);
        // Only the first successful load hides the progress view and attaches the list listeners.
        // Next-page loading therefore cannot start before page 1 has arrived.
        if (!loading) {
            loading = true;
            hideProgress();
            setListListeners();
        }
    }

    /**
     * refresh list adapter
     * @param capitalList capitals
     */
    private void refreshAdapter(ArrayList<Capital> capitalList) {
        // The first call creates the adapter; later calls replace its items with the full list and
        // notify.
        if (adapter == null) {
            adapter = new GenericListAdapter<RelativeLayout>(buildItemViews(capitalList));
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(buildItemViews(capitalList));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * when capitals loaded
     * @param capitalList capitalList
     */
    final void onCapitalsLoaded(ArrayList<Capital> capitalList) {

        appendCapitals(capitalList);
    }

    /**
     * when capitals load failed
     * @param msg reason
     */
    final void onLoadError(String msg) {
        setLoading();
        // Failures on later pages are only flagged. Only page 1 shows a toast and the error view.
        if (page <= 1) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            showError(msg);
        }
    }

    /**
     * set up the pull-to-refresh layout
     */
    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new UserCapitalRecordRefreshListener(this));

        refreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.main_color),
                getResources().getColor(R.color.text_color_green)
        );

    }

    /**
     * clear the flag, hide the refresh indicator and reload the first page
     */
    final void onRefreshDone() {
        // The refresh indicator is stopped before page 1 is requested; the page-1 response then
        // replaces both lists.
        clearLoading();
        refreshLayout.setRefreshing(false);
        //return to first page
        requestFirstPage();
    }

    /**
     * mark that loading failed
     */
    private void setLoading() {
        isLoading = true;
    }

    /**
     * reset the flag set on failure
     */
    private void clearLoading() {
        isLoading = false;
    }

    /**
     * initialise the title bar
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_user_capital_record_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    /**
     * request data of first page
     */
    private void requestFirstPage() {
        // page must be reset before the request, because appendCapitals checks it when the
        // response arrives.
        page = 1;
        ApplicationContext.getInstance().getDataManager().getFinanceList(handler, uuid, page, 8);
    }

    /**
     * find views
     */
    private void findListView() {
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * attach the scroll listener and the item click listener to the listView
     */
    private void setListListeners() {
        listView.setOnScrollListener(new UserCapitalRecordScrollListener(this));
        listView.setOnItemClickListener(new UserCapitalRecordItemClickListener(this));
    }

    /**
     * request the more data in next page
     */
    final void requestNextPage() {
        // Incremented before the request so the response is appended, not used to replace the
        // list.
        page++;
        ApplicationContext.getInstance().getDataManager().getFinanceList(handler, uuid, page, 8);
    }

    @Override
    protected void hideError() {
        super.hideError();
        requestFirstPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set the content view
        setContentView(R.layout.layout_list_nohei_divider_with_title);

        // The record owner is passed in as the string extra "uuid".
        uuid = getIntent().getStringExtra("uuid");

        handler = new UserCapitalRecordHandler(this);

        //inflater is to inflate the xml file into view
        inflater = getLayoutInflater();

        //get listView from xml
        findListView();

        //initTitleBar for the activity
        initTitleBar();

        //initialise progress view
        initProgressView(findViewById(R.id.page_progress));

        //set up pull-to-refresh
        initRefreshLayout();

        // The progress view and the refresh layout must already be set up, because the response
        // callbacks use them.
        requestFirstPage();
    }

}
