/*
 * Hosts two child fragments in a ViewPager, the project list at index 0 and
 * FragmentMainInvestChange at index 1, switched by two title tabs. Views are found in
 * onCreateView; onActivityCreated paints the left tab as selected, binds the tab and page-change
 * listeners, then sets the adapter. setTabState serves both directions: with pressed false it
 * moves the pager, with pressed true it only repaints the tab backgrounds.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.adapter.CusFragmentPagerAdapter;
import com.quanelio.kullo.ishangdai.base.BaseFragment;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * This fragment only contain two fragments, one listing projects
 * one listing debit right list.
 */
public class FragmentMainInvest extends BaseFragment {
    private ViewPager viewPager;
    private View leftTab;
    private View rightTab;

    /**
     * Constant initializers make these compile-time constants, which the switch in setTabState
     * needs as case labels; they match the order in which initAdapter adds the children.
     */
    private final int leftIndex = 0;
    private final int rightIndex = 1;

    private View rootView;

    public FragmentMainInvest() {
        super();
    }

    public static FragmentMainInvest newInstance() {
        FragmentMainInvest fragment = new FragmentMainInvest();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_fragment_main_invest, container, false);
        rootView.setOnClickListener(new NoopInvestClickListener(this));

        viewPager = (ViewPager)rootView.findViewById(R.id.invset_viewPager);
        leftTab = rootView.findViewById(R.id.button_invest_title_left);
        rightTab = rootView.findViewById(R.id.button_invest_title_right);

        return rootView;
    }

    private void initAdapter() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(FragmentMainInvestList.newInstance());
        list.add(FragmentMainInvestChange.newInstance());
        // The child fragment manager ties the lifecycles of both pages to this fragment rather
        // than to the activity.
        CusFragmentPagerAdapter cusFragmentPagerAdapter = new CusFragmentPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(cusFragmentPagerAdapter);
    }

    private void initListeners() {
        leftTab.setOnClickListener(new FirstTabClickListener(this));
        rightTab.setOnClickListener(new SecondTabClickListener(this));

        viewPager.setOnPageChangeListener(new InvestPageChangeListener(this));
    }

    void setTabState(int tab, boolean pressed) {
        if (!pressed) {
            viewPager.setCurrentItem(tab);
        } else {
            // Exactly one tab shows its pressed drawable after a match; any tab other than 0 or 1
            // leaves both backgrounds as they were.
            switch(tab) {
                case leftIndex:
                    leftTab.setBackgroundResource(R.drawable.button_bcg_invest_title_left_pressed);
                    rightTab.setBackgroundResource(R.drawable.button_bcg_invest_title_right);
                    break;
                case rightIndex:
                    leftTab.setBackgroundResource(R.drawable.button_bcg_invest_title_left);
                    rightTab.setBackgroundResource(R.drawable.button_bcg_invest_title_right_pressed);
                    break;
            }
        }
    }

    private InvestCallback listener;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement InvestCallback, or attachment fails with a
            // ClassCastException.
            listener = (InvestCallback) activity;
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
        // The pager starts on page 0, so the left tab is painted pressed before any page event
        // arrives.
        setTabState(0, true);

        initListeners();
        initAdapter();
    }
}
