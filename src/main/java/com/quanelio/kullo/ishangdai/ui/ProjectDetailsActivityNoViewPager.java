/*
 * Shows one project's details as three tabs (details, borrower info, bid records). Each tab is a
 * fragment swapped inside a single frame layout, and an indicator view slides under the chosen
 * tab. onCreate reads the project id and user from the intent, sets up the title bar and progress
 * view, computes the indicator positions, and then opens the first tab. Tab fragments are created
 * on first selection and kept afterwards. The tab buttons only get click listeners once
 * onProjectLoaded delivers the project, which also supplies the borrower uid that the borrower tab
 * needs. Invest requests go to the pay screen, or to login when nobody is signed in.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.BidRecordMarker;
import com.quanelio.kullo.ishangdai.fragment.BorrowerInfoMarker;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsBidRecord;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsBorrowerInfoNew;
import com.quanelio.kullo.ishangdai.fragment.FragmentProjectDetailsIndexNew;
import com.quanelio.kullo.ishangdai.fragment.MessageMarker;
import com.quanelio.kullo.ishangdai.fragment.ProjectSelectCallback;
import com.quanelio.kullo.ishangdai.util.AppUtils;

public class ProjectDetailsActivityNoViewPager extends BaseActivity
        implements View.OnClickListener, BidRecordMarker, BorrowerInfoMarker, ProjectSelectCallback, MessageMarker {

    private ProjectBean project;
    private View navigationView;
    private int tabOffset;
    /**
     * Has four slots, but computeTabPositions fills only indices 0 to 2, one per tab constant.
     */
    private int[] tabPositions = new int[4];

    private FragmentProjectDetailsIndexNew indexFragment;
    private FragmentProjectDetailsBorrowerInfoNew borrowerInfoFragment;
    private FragmentProjectDetailsBidRecord bidRecordFragment;
    /**
     * These values are both the switch labels in showTab and the indices into tabPositions, so
     * they must stay 0, 1, 2 in the same left-to-right order as the positions.
     */
    private final int tabIndex = 0, tabBorrowerInfo = 1, tabBidRecord = 2;
    /**
     * Stays -1 until initTabs selects the first tab during onCreate.
     */
    private int currentTab = -1;

    private String projectId;
    /**
     * Stays null until bindProject runs.
     */
    private String projectUid;
    /**
     * Taken from the intent extra, otherwise from the current user. onInvestNowClick re-reads it
     * before use.
     */
    private User user;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.button_project_details:
                selectTab(tabIndex);
                break;
            case R.id.button_project_details_borrower_info:
                selectTab(tabBorrowerInfo);
                break;
            case R.id.button_project_details_bid_record:
                selectTab(tabBidRecord);
                break;
        }
    }

    /**
     * Moves the indicator first, then swaps the visible fragment, so the indicator and the content
     * always change together.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        navigationView.setX(tabPositions[currentTab]);
        showTab(currentTab);
    }

    /**
     * Hides every fragment created so far, including the one about to be shown. Because the
     * callers queue show after this in the same transaction, that fragment ends up visible.
     */
    private void hideFragments(android.support.v4.app.FragmentTransaction transaction) {
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }
        if (borrowerInfoFragment != null) {
            transaction.hide(borrowerInfoFragment);
        }
        if (bidRecordFragment != null) {
            transaction.hide(bidRecordFragment);
        }
    }

    private void showTab(int tab) {
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // In each case the fragment is built and added only if it is still null, so switching back
        // to a tab reuses the same instance and keeps its state.
        switch (tab) {
            case tabIndex:
                if (indexFragment == null) {
                    indexFragment = FragmentProjectDetailsIndexNew.newInstance(projectId);
                    transaction.add(R.id.frameLayout, indexFragment, indexFragment.getId() + "");
                }
                hideFragments(transaction);
                transaction.show(indexFragment);
                break;
            case tabBorrowerInfo:
                if (borrowerInfoFragment == null) {
                    // Receives projectUid, which is only set in bindProject. Tab clicks are wired
                    // only there too, so a click can only reach this branch after the uid is
                    // known.
                    borrowerInfoFragment = FragmentProjectDetailsBorrowerInfoNew.newInstance(projectUid, projectId);
                    transaction.add(R.id.frameLayout, borrowerInfoFragment, borrowerInfoFragment.getId() + "");
                }
                hideFragments(transaction);
                transaction.show(borrowerInfoFragment);
                break;
            case tabBidRecord:
                if (bidRecordFragment == null) {
                    bidRecordFragment = FragmentProjectDetailsBidRecord.newInstance(projectId);
                    transaction.add(R.id.frameLayout, bidRecordFragment, bidRecordFragment.getId() + "");
                }
                hideFragments(transaction);
                transaction.show(bidRecordFragment);
                break;
        }
        // Every add, hide and show above takes effect together when this single transaction is
        // committed.
        transaction.commit();
    }

    /**
     * Runs when the project arrives. It stores the uid, removes the page progress, and only then
     * makes the tab buttons clickable.
     */
    private void bindProject(ProjectBean project) {
        this.project = project;
        this.projectUid = project.getUid();
        hideProgress();
        bindTabClicks();
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_project_details_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    private void initTabs() {
        // Positions must be filled before selectTab(tabIndex) reads tabPositions[0].
        computeTabPositions();
        selectTab(tabIndex);
    }

    // x positions of the navigation indicator under each of the three tabs
    private void computeTabPositions() {
        // Takes half of the space left in one third of the screen after subtracting 12 density
        // units. For example, with screenWidth 1080 and density 3: (360 - 36) / 2 = 162. Each
        // following tab adds 360, giving 162, 522 and 882.
        tabOffset = (int) ((screenWidth / 3 - 12 * density)) / 2;
        // Places the indicator under the first tab right away, before selectTab moves it again.
        navigationView.setX(tabOffset);
        tabPositions[0] = tabOffset;
        tabOffset += screenWidth / 3;
        tabPositions[1] = tabOffset;
        tabOffset += screenWidth / 3;
        tabPositions[2] = tabOffset;
    }

    private void findNavigationView() {
        navigationView = findViewById(R.id.navigation_view);
    }

    private void bindTabClicks() {
        findViewById(R.id.button_project_details).setOnClickListener(this);
        findViewById(R.id.button_project_details_borrower_info).setOnClickListener(this);
        findViewById(R.id.button_project_details_bid_record).setOnClickListener(this);
    }

    @Override
    public void onInvestNowClick() {
        // Reads the current user again, so a login made after this screen opened is picked up.
        // Without a user it shows a toast, opens login and returns before any pay intent is built.
        user = ApplicationContext.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(this, getString(R.string.toast_text_login_frist), Toast.LENGTH_SHORT).show();
            startActivityByClass(UserLoginActivity.class);
            overridePendingTransition(R.anim.activity_top_in, R.anim.activity_top_out);
            return;
        }
        Intent intent = new Intent(this, PayCastActivity.class);
        // The pay screen receives a type of 0, the project id and the user that was just checked
        // for null.
        intent.putExtra("type_pay_for_key", 0);
        intent.putExtra("pid", projectId);
        intent.putExtra("user", user);
        startActivity(intent);
    }

    @Override
    public void onProjectLoaded(ProjectBean projectBean) {
        bindProject(projectBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details_no_view_pager);
        // This id feeds every tab fragment. A missing "pid" extra leaves it null.
        projectId = getIntent().getStringExtra("pid");
        AppUtils.logDemo("pid---> " + projectId);
        user = (User) getIntent().getSerializableExtra("user");
        if (user == null) {
            user = ApplicationContext.getInstance().getCurrentUser();
        }
        findNavigationView();
        initTitleBar();
        initProgressView(findViewById(R.id.page_progress));
        // Must come after findNavigationView, because computeTabPositions and selectTab both move
        // navigationView.
        initTabs();
    }

}
