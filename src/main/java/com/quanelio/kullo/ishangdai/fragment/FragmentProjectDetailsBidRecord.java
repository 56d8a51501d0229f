/*
 * Shows a paged list of bid records for the project id passed under "pid", with "0" when no
 * arguments are given. Each request asks the data manager for one page of 8 bids and hands the
 * result to a BidRecordHandler. showBids then adds the page to the list and redraws it. page is
 * reset to 1 by the first load, by showLoading and by a finished swipe refresh, and a page of 1 or
 * less makes showBids and buildItemViews start their lists over. The host activity must implement
 * BidRecordMarker.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseListFragment;
import com.quanelio.kullo.ishangdai.bean.Bid;
import com.quanelio.kullo.ishangdai.util.DataMasker;

import java.util.ArrayList;
import java.util.List;

public class FragmentProjectDetailsBidRecord extends BaseListFragment {

    private BidRecordMarker listener;
    private LayoutInflater inflater;
    private ListView listView;
    private GenericListAdapter<RelativeLayout> adapter;
    private Handler handler;

    private String projectId="0";
    /**
     * Inflated item views for every page loaded so far; it starts again when page is 1 or less.
     */
    List<RelativeLayout> layouts = new ArrayList<>();
    /**
     * Bid objects for every page loaded so far, reset on the same first-page rule as layouts.
     */
    private ArrayList<Bid> bids = new ArrayList<>();

    /**
     * Needs handler, so the first call is in onActivityCreated, after the handler is created.
     */
    private void loadFirstPage(){
        page=1;
        ApplicationContext.getInstance().getDataManager().getBidRecords(handler, projectId, page, 8);
    }

    /**
     * page is raised before the request, so it names the page being fetched: after page 1 this
     * asks for page 2 with 8 rows.
     */
    final void loadNextPage(){
        page++;
        ApplicationContext.getInstance().getDataManager().getBidRecords(handler, projectId, page, 8);
    }
    /**
     * Called on every showBids, so each page installs a fresh BidRecordScrollListener on the list.
     */
    private void setupScrollListener(){
        listView = getListView();
        listView.setOnScrollListener(new BidRecordScrollListener(this));
    }
    /**
     * Example: page 1 with 8 bids leaves 8 in bids; page 2 with 5 more makes 13. A refresh sets
     * page to 1, so the old bids are dropped and not kept.
     */
    void showBids(ArrayList<Bid> newBids){
        if (page<=1){
            bids = new ArrayList<>();
        }
        bids.addAll(newBids);
        updateAdapter(newBids);
        setupScrollListener();
        hideProgress();
    }
    /**
     * Does nothing until onCreateView has stored the inflater. The first call creates and sets the
     * adapter; later calls pass it the full view list from buildItemViews and notify it.
     */
    private void updateAdapter(ArrayList<Bid> newBids){
        if (inflater!=null) {
            if (adapter==null) {
                adapter = new GenericListAdapter<>(buildItemViews(newBids));
                setListAdapter(adapter);
            }else {
                adapter.setItems(buildItemViews(newBids));
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static FragmentProjectDetailsBidRecord newInstance(String projectId) {
        FragmentProjectDetailsBidRecord fragment = new FragmentProjectDetailsBidRecord();
        Bundle args = new Bundle();
        // The key "pid" must match the one onCreate reads.
        args.putString("pid", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only the new bids are inflated, but the whole list is returned: 8 views from page 1 plus 3
     * from page 2 gives 11. The username is shown through DataMasker.maskSurname.
     */
    private List<RelativeLayout> buildItemViews(ArrayList<Bid> newBids){
        if (page<=1){
            layouts = new ArrayList<>();
        }
        for(Bid bid:newBids){
            RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.layout_bid_record_list_item,null);
            ((TextView)itemLayout.findViewById(R.id.textView_project_details_invest_name)).setText(DataMasker.maskSurname(bid.getUsername()));
            ((TextView)itemLayout.findViewById(R.id.textView_project_details_invest_amount)).setText(bid.getAmountSpanned(getActivity()));
            ((TextView)itemLayout.findViewById(R.id.textView_project_details_invest_time)).setText(bid.getCreateTimeString());
            ((TextView)itemLayout.findViewById(R.id.textView_project_details_invest_type)).setText(bid.getBidtTypeString());
            layouts.add(itemLayout);
        }
        return  layouts;
    }

    public FragmentProjectDetailsBidRecord() {
    }

    @Override
    protected void onRefreshComplete() {
        // A finished swipe refresh reloads from page 1.
        super.onRefreshComplete();
        loadFirstPage();
    }

    @Override
    protected void showLoading() {
        // Showing the loading state also restarts from page 1.
        super.showLoading();
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so buildItemViews can inflate rows later, and checked by updateAdapter.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.layout_list_nohei_divider, container, false);
        initProgressView(rootView);
        initSwipeRefresh(rootView);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (BidRecordMarker) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // Bundle.getString gives null if "pid" was never put, which would replace the "0"
            // default.
            projectId = getArguments().getString("pid");
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before loadFirstPage because the request sends its result to this handler.
        handler = new BidRecordHandler(this);
        loadFirstPage();
    }

}
