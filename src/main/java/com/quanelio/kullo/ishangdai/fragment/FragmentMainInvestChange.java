/*
 * Shows credit projects as a paged list, loaded 8 at a time through the data manager with a
 * handler created in onActivityCreated. Each reply reaches onCreditsLoaded, which on page 1
 * resets, and otherwise extends, both the credits list and the list of row views, so a row's
 * position also indexes its ProjectCredit for clicks. loadNextPage asks for the following page,
 * while refresh and showLoading go back to page 1. Rows are inflated up front with the inflater
 * set in onViewCreated.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.GenericListAdapter;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseListFragment;
import com.quanelio.kullo.ishangdai.bean.ProjectCredit;
import com.quanelio.kullo.ishangdai.cusview.CrProgressView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMainInvestChange extends BaseListFragment {
    Context context;
    private RelativeLayout itemView;
    private LayoutInflater inflater;
    private GenericListAdapter<RelativeLayout> adapter;
    private Handler handler;
    /**
     * Row views in the same order as credits; buildItemViews appends to it, and the adapter is
     * always given the whole list.
     */
    List<RelativeLayout> itemViews = new ArrayList<>();

    /**
     * Every credit loaded so far, in list order; onListItemClick reads it by row position.
     */
    private ArrayList<ProjectCredit> credits = new ArrayList<>();

    public static FragmentMainInvestChange newInstance() {
        FragmentMainInvestChange fragment = new FragmentMainInvestChange();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list_8hei_divider, container, false);
        return view;
    }

    private InvestDetailCallback listener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement InvestDetailCallback; otherwise attachment fails
            // with a ClassCastException.
            listener = (InvestDetailCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        inflater = LayoutInflater.from(context);
        initProgressView(view);
        initSwipeRefresh(view);
    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Row position and credits index agree because both lists are filled in the same order
        // from the same replies.
        ProjectCredit detail = credits.get(position);

        listener.onCreditClick(detail.getRid(), detail.getPid());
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
        handler = new InvestChangeHandler(this);
        // The handler must exist before the first request, which carries it as the reply target.
        requestFirstPage();
    }

    private void requestFirstPage() {
        // Resetting page to 1 makes the next reply replace, rather than extend, the credits and
        // the row views.
        page = 1;
        ApplicationContext.getInstance().getDataManager().getCreditProjects(handler, page, 8);
    }

    final void loadNextPage() {
        // page is advanced before the request, so its reply is appended; from page 1 this asks for
        // page 2.
        page++;
        ApplicationContext.getInstance().getDataManager().getCreditProjects(handler, page, 8);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With context null, later replies add no new rows.
        inflater = null;
        context = null;
    }

    @Override
    protected void onRefreshComplete() {
        super.onRefreshComplete();
        // A finished pull-to-refresh restarts from page 1.
        requestFirstPage();
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        requestFirstPage();
    }

    private void setScrollListener() {
        // Set again on every load; the new listener replaces the previous one.
        getListView().setOnScrollListener(new InvestChangeScrollListener(this));

    }

    void onCreditsLoaded(ArrayList<ProjectCredit> list) {
        // On page 1 the list is replaced; with 8 credits per page, a page 3 reply takes credits
        // from 16 to 24.
        if (page <= 1) {
            credits = new ArrayList<>();
        }
        credits.addAll(list);
        // Only the new page is passed; buildItemViews appends its rows to itemViews and returns
        // the full list.
        updateAdapter(list);

        setScrollListener();

        hideProgress();
    }
    private void updateAdapter(List<ProjectCredit> credits) {
        // The adapter is created on the first reply; later replies swap in the full row list and
        // notify the list.
        if (adapter == null) {
            adapter = new GenericListAdapter<>(buildItemViews(credits));
            setListAdapter(adapter);
        } else {
            adapter.setItems(buildItemViews(credits));
            adapter.notifyDataSetChanged();
        }
    }

    private List<RelativeLayout> buildItemViews(List<ProjectCredit> credits) {
        if (context == null) {
            // context is null before onViewCreated and after onDestroyView; then nothing is
            // inflated and the current rows are returned.
            return itemViews;
        }
        if (page <= 1) {
            itemViews = new ArrayList<>();
        }
        for (ProjectCredit credit : credits) {
            itemView = (RelativeLayout) inflater.inflate(R.layout.layout_invest_change_item, null);
            ((TextView)itemView.findViewById(R.id.invest_list_item_title)).setText(""+credit.getLoanDes());
            ((TextView)itemView.findViewById(R.id.invest_list_item_back_type)).setText(credit.getLoanTypeString());
            ((TextView)itemView.findViewById(R.id.invest_list_item_rate)).setText(credit.getRateSpanned3(context));
            ((TextView)itemView.findViewById(R.id.invest_list_item_rate)).append(credit.getReLimitEnter());
            ((TextView)itemView.findViewById(R.id.invest_list_item_rate)).append(credit.getReLimitSpanned(context));
            ((TextView)itemView.findViewById(R.id.invest_list_item_limit)).setText(credit.getLimitSpanned3(context));

            ((TextView)itemView.findViewById(R.id.invest_list_item_time)).setText(credit.getExptimeFormattedString(context));

            // StatusZ 1 marks a credit still open, with the take-now text and the main colour; any
            // other value shows the completed text and grey for the status, ring and divider line.
            if (credit.getStatusZ() == 1) {
                ((TextView)itemView.findViewById(R.id.invest_list_item_status)).setText(context.getString(R.string.ui_text_invest_change_take_now));
                ((TextView)itemView.findViewById(R.id.invest_list_item_amount_title)).setText(context.getString(R.string.ui_text_invest_list_item_amount_change));
                ((TextView)itemView.findViewById(R.id.invest_list_item_status)).setTextColor(context.getResources().getColor(R.color.main_color));
                ((CrProgressView) itemView.findViewById(R.id.progress)).setCircleColor(context.getResources().getColor(R.color.main_color));
                ((ImageView) itemView.findViewById(R.id.imageView_chenger_item_line)).setImageResource(R.color.main_color);
            } else {
                ((TextView)itemView.findViewById(R.id.invest_list_item_status)).setText(context.getString(R.string.ui_text_invest_change_result_succeseed));
                ((TextView)itemView.findViewById(R.id.invest_list_item_amount_title)).setText(context.getString(R.string.ui_text_can_change_amount));
                ((TextView)itemView.findViewById(R.id.invest_list_item_status)).setTextColor(context.getResources().getColor(R.color.gray));
                ((CrProgressView) itemView.findViewById(R.id.progress)).setCircleColor(context.getResources().getColor(R.color.gray));
                ((ImageView) itemView.findViewById(R.id.imageView_chenger_item_line)).setImageResource(R.color.gray);
            }

            ((TextView)itemView.findViewById(R.id.invest_list_item_amount)).setText(credit.getRMoneySpanned3(context));
            ((TextView)itemView.findViewById(R.id.invest_list_item_comprate)).setText(credit.getCMoneySpanned4(context));
            itemViews.add(itemView);
        }
        return itemViews;
    }

}
