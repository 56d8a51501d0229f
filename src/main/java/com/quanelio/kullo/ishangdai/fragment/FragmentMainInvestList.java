/*
 * Shows a paged list of investment projects. Pages of eight are requested from the data manager
 * with handler as the reply target, and onProjectsLoaded merges each page into projects, builds
 * row views in buildItemViews and gives them to a GenericListAdapter. The page counter from
 * BaseListFragment decides whether a load starts over or appends: 1 or less replaces projects and
 * itemViews, higher values add to them. Pull-to-refresh and showLoading both restart at page 1,
 * and registerScrollListener attaches an InvestListScrollListener that receives this fragment. Row
 * clicks report the project id to the host activity through TextCallback.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.quanelio.kullo.ishangdai.bean.ProjectBean;
import com.quanelio.kullo.ishangdai.cusview.CrProgressView;

import java.util.ArrayList;
import java.util.List;

public class FragmentMainInvestList extends BaseListFragment {
    private LayoutInflater inflater;
    Context context;

    /**
     * Set in onAttach from the host activity and cleared in onDetach.
     */
    private TextCallback listener;
    /**
     * Reset and appended together with itemViews, so a list position indexes the same project in
     * both.
     */
    private ArrayList<ProjectBean> projects = new ArrayList<>();
    private GenericListAdapter<RelativeLayout> adapter;
    private Handler handler;
    private RelativeLayout itemView;
    /**
     * Row views for every page loaded so far, replaced when page is 1 or less and appended to
     * otherwise.
     */
    List<RelativeLayout> itemViews = new ArrayList<>();

    public FragmentMainInvestList() {
    }

    public static FragmentMainInvestList newInstance() {
        return new FragmentMainInvestList();
    }

    private void loadFirstPage() {
        // Resetting page before the request makes onProjectsLoaded and buildItemViews start both
        // lists over when the reply arrives.
        page = 1;
        ApplicationContext.getInstance().getDataManager().getProjectList(handler, page, 8);
    }

    final void loadNextPage() {
        // Page is raised before the request, so the reply is treated as a later page and appended
        // rather than replacing the list.
        page++;
        ApplicationContext.getInstance().getDataManager().getProjectList(handler, page, 8);
    }

    private void registerScrollListener() {
        // Runs after every loaded page; each call replaces the ListView's previous scroll
        // listener, so only the newest one is active.
        getListView().setOnScrollListener(new InvestListScrollListener(this));
    }

    void onProjectsLoaded(ArrayList<ProjectBean> list) {
        // For the first page a new list replaces the old projects, so a refresh drops rows from
        // earlier pages.
        if (page <= 1) {
            projects = new ArrayList<>();
        }
        projects.addAll(list);
        // Only the new page is passed; buildItemViews appends its rows to itemViews, so the
        // adapter still receives every loaded row.
        updateAdapter(list);

        registerScrollListener();
        hideProgress();
    }

    private void updateAdapter(List<ProjectBean> items) {

        // The first build creates and installs the adapter; later builds swap in the row list and
        // notify the ListView to redraw.
        if (adapter == null) {
            adapter = new GenericListAdapter<>(buildItemViews(items));
            setListAdapter(adapter);
        } else {
            adapter.setItems(buildItemViews(items));
            adapter.notifyDataSetChanged();
        }
    }

    private List<RelativeLayout> buildItemViews(List<ProjectBean> items) {
        // Without a context, before onViewCreated or after onDestroyView, nothing is inflated and
        // the current rows are returned unchanged.
        if (context == null) {
            return itemViews;
        }
        if (page <= 1) {
            itemViews = new ArrayList<RelativeLayout>();
        }
        for (ProjectBean projectBean : items) {
            itemView = (RelativeLayout) inflater.inflate(R.layout.layout_invest_list_item, null);
            ((TextView) itemView.findViewById(R.id.invest_list_item_title)).setText(projectBean.getLoanDes());

            // Tag views are only ever made visible here, each by its own condition; this code
            // never hides them.
            if (projectBean.getA1() == 1) {
                itemView.findViewById(R.id.view_tag_real_name).setVisibility(View.VISIBLE);
            }
            if (projectBean.getA2() == 1) {
                itemView.findViewById(R.id.view_tag_real_faith).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.view_tag_real_faith)).setText(projectBean.getProTypeShortString());
            }
            // Only a level of exactly 5 shows the rate_a tag.
            if (projectBean.getLevel() == 5) {
                itemView.findViewById(R.id.view_tag_real_rate_a).setVisibility(View.VISIBLE);
            }
            ((TextView) itemView.findViewById(R.id.invest_list_item_rate)).setText(projectBean.getRateSpanned3(context));
            ((TextView) itemView.findViewById(R.id.invest_list_item_rate)).append(projectBean.getReLimitEnter());
            ((TextView) itemView.findViewById(R.id.invest_list_item_rate)).append(projectBean.getReLimitSpanned(context));
            ((TextView) itemView.findViewById(R.id.invest_list_item_limit)).setText(projectBean.getLimitSpanned3(context));

            // For status 1 the time view shows the expiry time once timenow is later than pubtime,
            // otherwise the will-start text, and the amount gets its own title. Any other status
            // shows the full time and getMoneySpanned3 instead.
            if (projectBean.getStatus() == 1) {
                if (projectBean.getTimenow().getTime() > projectBean.getPubtime().getTime()) {
                    ((TextView) itemView.findViewById(R.id.invest_list_item_time)).setText(projectBean.getExptimeFormattedString(context));
                } else {
                    ((TextView) itemView.findViewById(R.id.invest_list_item_time))
                            .setText(context.getString(R.string.ui_text_will_being_start));
                }
                ((TextView) itemView.findViewById(R.id.invest_list_item_amount)).setText(projectBean.getAmountSpanned3(context));
                ((TextView) itemView.findViewById(R.id.invest_list_item_amount_title))
                        .setText(context.getString(R.string.ui_text_can_invest_amount));
            } else {
                ((TextView) itemView.findViewById(R.id.invest_list_item_time)).setText(projectBean.getFulltimeFormattedString(context));
                ((TextView) itemView.findViewById(R.id.invest_list_item_amount)).setText(projectBean.getMoneySpanned3(context));
            }

            ((TextView) itemView.findViewById(R.id.textView_project_back_type)).setText(projectBean.getLoanTypeString());
            ((CrProgressView) itemView.findViewById(R.id.progress)).updateProgress((int) (projectBean.getPer() * 100));
            ((TextView) itemView.findViewById(R.id.invest_list_item_comprate)).setText(projectBean.getPerSpanned4(context));
            ((TextView) itemView.findViewById(R.id.invest_status)).setText(projectBean.getStatusString());
            // Each row's progress was set from getPer() times 100 truncated to an int, so 0.756
            // gives 75. Rows are appended in the same order as items, matching projects.addAll.
            itemViews.add(itemView);
        }

        return itemViews;
    }

    @Override
    protected void onRefreshComplete() {
        super.onRefreshComplete();
        // Once the swipe refresh finishes, the list is reloaded from page 1.
        loadFirstPage();
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        loadFirstPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list_8hei_divider, container, false);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement TextCallback, otherwise attaching fails with a
            // ClassCastException.
            listener = (TextCallback) activity;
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
        // Context and inflater are cached for buildItemViews and cleared again in onDestroyView.
        context = view.getContext();
        inflater = LayoutInflater.from(context);
        initProgressView(view);
        initSwipeRefresh(view);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // position indexes projects, which lines up with the adapter rows because both lists are
        // reset and appended in step.
        listener.onProjectClick(projects.get(position).getId());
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
        // The handler is created before the first request, because loadFirstPage passes it to the
        // data manager.
        handler = new InvestListHandler(this);
        loadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        inflater = null;
        context = null;
    }

}
