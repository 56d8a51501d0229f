/*
 * Shows the content tab of a project detail screen: it fetches one ProjectBean through the data
 * manager, fills the summary, time and description views, and runs a countdown toward the bid
 * start or end time. showLoading calls requestProject. The result goes to the IndexHandler created
 * in onActivityCreated and comes back through showProject, which calls fillProject. The inherited
 * loading flag is set by the first fillProject, so the one-time description fields, the star row
 * and the listener notification happen once, while later loads only refresh the changing figures.
 * The countdown thread is stopped on pause and view destruction, and the reload in onResume can
 * start it again.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseFragment;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;
import com.quanelio.kullo.ishangdai.cusview.CrProgressView;
import com.quanelio.kullo.ishangdai.util.AppUtils;

/**
 * 产品详情-项目内容
 */
public class FragmentProjectDetailsIndexNew extends BaseFragment {

    /**
     * Created in onActivityCreated, and passed both to the project request and to every
     * CountdownThread this fragment starts.
     */
    private Handler handler;

    /**
     * Captured in onCreateView. showStars skips inflating stars while this is still null.
     */
    private LayoutInflater layoutInflater;
    private String projectId;
    private ProjectBean projectBean;
    /**
     * At most one countdown is kept: startCountDown stops any existing thread before creating a
     * new one, and onPause and onDestroyView stop it and null it.
     */
    private CountdownThread countDownTask;
    private View rootView;

    private TextView otherInfo2View;
    private TextView projectTypeTag;
    private View realNameTag;
    private View realFaithTag;
    private View realRateTag;
    /**
     * Holds only the most recently inflated star. Each iteration of showStars overwrites it.
     */
    private View starView;

    private TextView titleView;
    private CrProgressView progressView;
    private TextView canInvestAmountView;
    private TextView timeTitleView;
    private TextView limitTimeView;
    private TextView comRateView;
    private TextView rateView;
    private TextView statusView;
    private TextView borrowAmountView;
    private TextView borrowLimitTimeView;
    private TextView borrowIdView;
    private TextView backTypeView;
    private LinearLayout creditRateLayout;
    private TextView describeView;
    private TextView useForView;
    private TextView sourceView;
    private TextView collateralView;
    private TextView riskControlView;
    private TextView otherInfoView;
    private TextView checkButton;


    /**
     * The hosting activity, set in onAttach and cleared in onDetach. showProject ignores data
     * while it is null, so a result arriving after detach changes nothing.
     */
    ProjectSelectCallback listener;

    private void requestProject() {
        // The data manager reports the result through handler, not as a return value.
        ApplicationContext.getInstance().getDataManager().getProjectInfo(handler, projectId);
    }

    void stopCountDown() {
        // Dereferences countDownTask without a null check, so this must only be called while a
        // countdown exists. It then reloads the project through showLoading, so the view is
        // refilled after the timer is dropped.
        countDownTask.stopCountdown();
        countDownTask = null;
        showLoading();
    }

    /**
     * 绑定审核界面展示事件 @see{@link InvestNowClickListener#onClick}
     */
    private void bindCheckButton() {
        checkButton.setOnClickListener(new InvestNowClickListener(this));
    }

    void showLimitTime(long millis) {
        // Renders a millisecond count with AppUtils.formatDuration, replacing whatever time string
        // fillProject set.
        limitTimeView.setText(AppUtils.formatDuration(millis));
    }

    void showProject(ProjectBean bean) {
        if (listener != null) {
            // The bean is kept even on refreshes, so projectBean always reflects the latest
            // delivery.
            projectBean = bean;
            // loading is still false only before the first fillProject, so the host is told once
            // and the click listener is bound once.
            if (!loading) {
                listener.onProjectLoaded(projectBean);
                bindCheckButton();
            }
            hideProgress();
            // Runs after the listener check above, because fillProject is what flips loading to
            // true.
            fillProject(bean);
        }
    }

    /**
     * 根据项目ID获取 Fragment
     * @param projectId 项目ID
     * @return {@link FragmentProjectDetailsIndexNew}
     */
    public static FragmentProjectDetailsIndexNew newInstance(final String projectId) {
        FragmentProjectDetailsIndexNew fragment = new FragmentProjectDetailsIndexNew();
        Bundle args = new Bundle();
        // The key "pid" must match the one read in onCreate.
        args.putString("pid", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    private void showStars(int numOfStars) {
        if (layoutInflater != null) {
            // density is truncated to int before multiplying, so a density of 1.5 gives 16 px
            // stars and a density of 3.0 gives 48 px stars.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    16 * (int) density, 16 * (int) density
            );
            for (int i = 0; i < numOfStars; i++) {
                // Inflated with a null parent, so the layout params have to be set explicitly.
                // Stars are appended to existing children, so a second call would add a second
                // row; fillProject only calls this inside its one-time block.
                starView = layoutInflater.inflate(R.layout.item_star, null);
                starView.setLayoutParams(params);
                creditRateLayout.addView(starView);
             }
        }
    }

    private void startCountDown(long millis) {
        // A zero or negative remaining time starts no thread, and the view keeps the time string
        // already set.
        if (millis <= 0) {
            return;
        }
        if (countDownTask != null) {
            countDownTask.stopCountdown();
            countDownTask = null;
        }
        // Uses a fresh thread object each time. If it reports not running, it is primed with
        // millis and started; otherwise only its remaining time is updated.
        countDownTask = new CountdownThread(this, handler, millis);
        if (!countDownTask.isRunning()) {
            countDownTask.startCountdown(millis);
            countDownTask.start();
        } else {
            countDownTask.setRemainingMillis(millis);
        }
    }

    private void fillProject(ProjectBean pb) {
        // 项目标题
        titleView.setText(pb.getLoanDes());
        // 项目类型
        projectTypeTag.setVisibility(View.VISIBLE);
        projectTypeTag.setText(pb.getProTypeString());
        // 身份证认证图标
        if (pb.getA1() == 1) {
            realNameTag.setVisibility(View.VISIBLE);
        }
        // 信用认证图标
        if (pb.getA2() == 1) {
            realFaithTag.setVisibility(View.VISIBLE);
        }
        // 可投资金
        canInvestAmountView.setText(pb.getAmountSpanned(getActivity()));
        // 项目利率
        rateView.setText(pb.getRateSpanned(getActivity()));
        // The rate view is built from three parts appended in order: the rate, a separator string,
        // then the limit text.
        rateView.append(pb.getReLimitEnter());
        rateView.append(pb.getReLimitSpanned(getActivity()));
        // 借款金额
        borrowAmountView.setText(pb.getMoneySpanned2(getActivity()));
        // 借款期限
        borrowLimitTimeView.setText(pb.getLimitSpanned2(getActivity()));
        // 项目状态
        statusView.setText(pb.getStatusString());
        // 进度
        comRateView.setText(pb.getPerSpanned5(getActivity()));
        // 进度条
        progressView.updateProgress((int) (pb.getPer() * 100));
        // Status 1 is the only state with a time window and a check button. Every other status
        // hides the button and shows the completion time instead.
        if (pb.getStatus() == 1) {
            // Made visible first. The branches below may then hide it again depending on the
            // timing and qstatus.
            rootView.findViewById(R.id.layout_button_project_details_check).setVisibility(View.VISIBLE);
            // Compares the project's own "now" timestamp with its publish time, not the device
            // clock, to pick the end-time display or the start-time display.
            if (pb.getTimenow().getTime() > pb.getPubtime().getTime()) {
                // 当前时间大于上标时间, 才可以显示结束投标时间
                timeTitleView.setText(R.string.ui_text_end_limit_time);
                limitTimeView.setText(pb.getExptimeString());
                // Over a week of remaining time, whole days are shown instead of a live countdown.
                // For example, 10 days and 5 hours in millis divides to 10. A week or less starts
                // the countdown thread.
                if (pb.getDownTime() > AppUtils.millisPerWeek) {
                    limitTimeView.setText(
                            String.format(getString(R.string.ui_text_day_unit), "" +
                                    ((int) (pb.getDownTime() / AppUtils.millisPerDay)))
                    );
                } else {
                    startCountDown(pb.getDownTime());
                }
                // qstatus 1 swaps the check layout for the uncheck layout. 0 and 2 keep the check
                // layout, and any other value hides it. This code never sets the uncheck layout
                // back to GONE.
                switch (pb.getQstatus()) {
                    case 0:
                        rootView.findViewById(R.id.layout_button_project_details_check).setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rootView.findViewById(R.id.layout_button_project_details_check).setVisibility(View.GONE);
                        rootView.findViewById(R.id.layout_button_project_details_uncheck).setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        rootView.findViewById(R.id.layout_button_project_details_check).setVisibility(View.VISIBLE);
                        break;
                    default:
                        rootView.findViewById(R.id.layout_button_project_details_check).setVisibility(View.GONE);
                        break;
                }
            } else {
                // 开始投标时间
                timeTitleView.setText(R.string.ui_text_start_limit_time);
                limitTimeView.setText(pb.getPubtimeString());
                if (pb.getDownTime_start() > AppUtils.millisPerWeek) {
                    limitTimeView.setText(
                            String.format(getString(R.string.ui_text_day_unit), "" +
                                    ((int) (pb.getDownTime_start() / AppUtils.millisPerDay)))
                    );
                } else {
                    startCountDown(pb.getDownTime_start());
                }
                // Before the publish time the check layout is always hidden, whatever qstatus is.
                rootView.findViewById(R.id.layout_button_project_details_check).setVisibility(View.GONE);

            }
        } else {
            rootView.findViewById(R.id.layout_button_project_details_check).setVisibility(View.GONE);
            timeTitleView.setText(R.string.ui_text_complete_time);
            limitTimeView.setText(pb.getFulltimeString());
        }

        if (!loading) {
            // Set before filling, so refreshes skip this block and showProject stops notifying the
            // host.
            loading = true;
            // 债权编号
            borrowIdView.setText(pb.getId()  + "");
            // 还款方式
            backTypeView.setText(pb.getLoanTypeString());
            // 借款描述
            describeView.setText(pb.getProDes());
            // 借款用途
            useForView.setText(pb.getProUse());
            // 还款来源
            sourceView.setText(pb.getProSource());
            // 抵押物信息
            collateralView.setText(pb.getP1());
            // 风控状况
            riskControlView.setText(pb.getP2());
            // 其他信息 1
            otherInfoView.setText(pb.getP3());
            // 其他信息 2
            otherInfo2View.setText(pb.getP4());
            // 信用星级
            showStars(pb.getLevel());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        // Kept for showStars, which inflates star items after the data arrives.
        this.layoutInflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_fragment_project_details_index_new, container, false);
        titleView = (TextView) rootView.findViewById(R.id.invest_project_details_title);
        progressView = (CrProgressView) rootView.findViewById(R.id.crProgressViewproject_details_com_rate);
        canInvestAmountView = (TextView) rootView.findViewById(R.id.textView_project_details_can_invest_amount);
        timeTitleView = (TextView) rootView.findViewById(R.id.textView_project_details_time_title);
        limitTimeView = (TextView) rootView.findViewById(R.id.textView_project_details_limit_time);
        comRateView = (TextView) rootView.findViewById(R.id.textView_project_details_com_rate);
        rateView = (TextView) rootView.findViewById(R.id.textView_project_details_rate);
        statusView = (TextView) rootView.findViewById(R.id.textView_project_status);
        borrowAmountView = (TextView) rootView.findViewById(R.id.textView_project_details_borrow_amount);
        borrowLimitTimeView = (TextView) rootView.findViewById(R.id.textView_project_details_borrow_limit_time);
        borrowIdView = (TextView) rootView.findViewById(R.id.textView_project_details_borrow_id);
        backTypeView = (TextView) rootView.findViewById(R.id.textView_project_details_back_type);
        creditRateLayout = (LinearLayout) rootView.findViewById(R.id.linearLayout_project_details_redit_crate);
        describeView = (TextView) rootView.findViewById(R.id.textView_project_describe);
        useForView = (TextView) rootView.findViewById(R.id.textView_project_use_for);
        sourceView = (TextView) rootView.findViewById(R.id.textView_project_src_for_back);
        collateralView = (TextView) rootView.findViewById(R.id.textView_project_collateral_info);
        riskControlView = (TextView) rootView.findViewById(R.id.textView_project_risk_control);
        otherInfoView = (TextView) rootView.findViewById(R.id.textView_project_other_info);
        otherInfo2View = (TextView) rootView.findViewById(R.id.textView_project_other_info_2);
        checkButton = (TextView) rootView.findViewById(R.id.button_project_details_check);
        // 项目类型
        projectTypeTag = (TextView) rootView.findViewById(R.id.view_tag_project_type);

        realRateTag = rootView.findViewById(R.id.view_tag_real_rate_a);
        realNameTag = rootView.findViewById(R.id.view_tag_real_name);
        realFaithTag = rootView.findViewById(R.id.view_tag_real_faith);
        // Lets the base class find its progress views in this layout before any loading is shown.
        initProgressView(rootView);
        return rootView;
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        // Every loading cycle of this fragment issues a new project request.
        requestProject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement ProjectSelectCallback; otherwise the cast fails and
            // is rethrown with the activity's name.
            listener = (ProjectSelectCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // projectId stays null when no arguments were supplied.
            projectId = getArguments().getString("pid");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Only refreshes once a first fill has happened. Before that, the onResume load is the
            // one in flight.
            if (loading) {
                showLoading();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the thread so it does not outlive the views it updates.
        if (countDownTask != null) {
            countDownTask.stopCountdown();
            countDownTask = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after the view exists and before onResume, so the first request from onResume
        // already has a handler.
        handler = new IndexHandler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips loading here; onHiddenChanged handles reloading it when it is
        // shown again.
        if (!isHidden()) {
            showLoading();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always ends the countdown. onResume reloads the project, and that reload can
        // start a new one.
        if (countDownTask != null) {
            countDownTask.stopCountdown();
            countDownTask = null;
        }
    }

}
