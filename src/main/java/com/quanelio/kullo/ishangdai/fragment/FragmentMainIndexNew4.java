/*
 * Builds the home screen and fills it from three data-manager requests that all carry the same
 * handler, created in onActivityCreated. The handler and the listener objects are each built with
 * a reference to this fragment, and its package-private methods are the entry points those classes
 * can reach. Banner images and page dots are rebuilt together, with adCount and selectedPoint
 * linking them. Project cards are rebuilt in step with the projects list, so one position indexes
 * both. Carousel, pager and arrow listeners are bound once, after the first projects reply;
 * auto-scroll starts on resume and on each banner load, and stops on pause.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseFragment;
import com.quanelio.kullo.ishangdai.bean.Banner;
import com.quanelio.kullo.ishangdai.bean.CTDate;
import com.quanelio.kullo.ishangdai.bean.ProjectBean;
import com.quanelio.kullo.ishangdai.cusview.BannerLayout;
import com.quanelio.kullo.ishangdai.cusview.CrProgressView;
import com.quanelio.kullo.ishangdai.cusview.ProjectScrollPagerView;

import java.util.ArrayList;

/**
 * Home screen: a banner carousel with page dots, a pager of projects and platform totals. Data
 * arrives through handler from three API requests.
 */
public class FragmentMainIndexNew4 extends BaseFragment {
    private LayoutInflater inflater;
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;

    private TextView investTotalAmount;
    private TextView userTotalIncome;

    private ImageView messageButton;
    private TextView messageCount;
    private ImageView qrButton;

    private ProjectScrollPagerView projectPager;

    private ImageView previewButton;
    private ImageView nextButton;
    View checkButton;
    BannerLayout bannerLayout;
    private LinearLayout pointsLayout;

    ArrayList<ProjectBean> projects;
    ArrayList<Banner> banners;
    private ArrayList<String> bannerUrls;
    private ArrayList<View> projectViews;

    /**
     * Number of banner images, set by setBannerImages before the dots are built; setupPoints
     * creates exactly this many dots, so every selectPoint position must stay below it.
     */
    private int adCount;
    /**
     * Guards initListeners: projects replies arrive on the first load and again after each
     * refresh, but each listener must be bound a single time.
     */
    private boolean listenersInitialized = false;

    /**
     * Null until onActivityCreated; requestHomeData and stopRefresh hand it to the data manager as
     * the reply target.
     */
    Handler handler;


    public static FragmentMainIndexNew4 newInstance() {
        return new FragmentMainIndexNew4();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        rootView = inflater.inflate(R.layout.fragment_fragment_main_index_new4, container, false);
        rootView.setOnClickListener(new MainEmptyClickListener(this));

        messageButton = (ImageView) rootView.findViewById(R.id.button_message);
        messageCount = (TextView) rootView.findViewById(R.id.text_mine_message_count);
        qrButton = (ImageView) rootView.findViewById(R.id.button_qr);
        qrButton.setVisibility(View.GONE);

        investTotalAmount = (TextView) rootView.findViewById(R.id.textView_platform_info_invest_total_amount);
        userTotalIncome = (TextView) rootView.findViewById(R.id.textView_platform_info_user_total_income);
        previewButton = (ImageView) rootView.findViewById(R.id.button_preview);
        nextButton = (ImageView) rootView.findViewById(R.id.button_next);
        checkButton = rootView.findViewById(R.id.button_check);
        projectPager = (ProjectScrollPagerView) rootView.findViewById(R.id.viewPager);
        bannerLayout = (BannerLayout) rootView.findViewById(R.id.banner);
        pointsLayout= (LinearLayout) rootView.findViewById(R.id.layout_ad_pager_index);
        // 根据屏幕分辨率设定 banner的大小
        bannerLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenWidth * 9 / 20));

        initProgressView(rootView);
        initSwipeRefresh(rootView);

        initButtons();
        return rootView;
    }

    @Override
    protected void showLoading() {
        // Reloading reissues all three requests through handler, which exists only after
        // onActivityCreated.
        super.showLoading();
        requestHomeData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement InvestView; any other activity fails attachment
            // with a ClassCastException that names the activity.
            listener = (InvestView) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                + " must implement OnFragmentInteractionListener");
        }
    }

    ViewAnimations animHelper2;
    InvestView listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animHelper2 = new ViewAnimations(getActivity());

        if (getArguments() != null) {
        }
    }

    /**
     * 设置上方轮播图片
     *
     * @param images 顶部轮播图片url列表
     */
    private void setBannerImages(ArrayList<String> images) {
        // inflater is set only in onCreateView, so a reply arriving before the view exists is
        // ignored.
        if (inflater != null) {
            // adCount must be updated before setupPoints, which builds one dot per image and
            // highlights the first.
            adCount = images.size();
            setupPoints(0);
            // Clearing first makes a reload replace the old images instead of appending to them.
            bannerLayout.removeAllViews();
            for (String url : images) {
                ImageView image = (ImageView) inflater.inflate(R.layout.layout_ad_pager_view_item, null);
                ApplicationContext.getInstance().getDataManager().loadImage(image, getActivity(), url);
                bannerLayout.addView(image);
            }
            bannerLayout.startAutoScroll();
        }
    }

    /**
     * 更新中间的理财项目界面
     */
    private void buildProjectViews(ArrayList<ProjectBean> list) {
        // Same view guard as setBannerImages.
        if (inflater != null) {
            // A fresh list in the same order as list, so position n in projectViews and in
            // projects refers to the same project when updateProgress reads them.
            projectViews = new ArrayList<>();
            projectPager.removeAllViews();
            for (ProjectBean bean : list) {
                RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.layout_project_pager_view_item, null);
                // The guarantor line is filled only for names of two or more characters; otherwise
                // the layout's own text stays.
                if (bean.getInstName() != null && bean.getInstName().length() > 1) {
                    ((TextView) view.findViewById(R.id.textView_project_guaranteed_company)).setText(bean.getInstNameSpanned(getActivity()));
                }
                ((TextView) view.findViewById(R.id.title)).setText(bean.getRateSpanned_snow_color(getActivity()));
                ((TextView) view.findViewById(R.id.title)).append(bean.getReLimitEnter());
                ((TextView) view.findViewById(R.id.title)).append(bean.getReLimitSpanned(getActivity()));

                ((TextView) view.findViewById(R.id.textView_recommend)).setText(bean.getLoanDes());
                ((TextView) view.findViewById(R.id.textView_date_limit)).setText(bean.getLimitSpanned(getActivity()));

                // Status 1 shows the amount still open for investment; every other status shows
                // the total financing amount.
                if (bean.getStatus() == 1) {
                    ((TextView) view.findViewById(R.id.textView_amount_limit_title)).setText(R.string.ui_text_can_invest_amount);
                    ((TextView) view.findViewById(R.id.textView_amount_limit)).setText(bean.getAmountSpanned1(getActivity()));
                } else {
                    ((TextView) view.findViewById(R.id.textView_amount_limit_title)).setText(R.string.ui_text_financing_amount);
                    ((TextView) view.findViewById(R.id.textView_amount_limit)).setText(bean.getMoneySpanned(getActivity()));
                }
                ((ImageView) view.findViewById(R.id.imageView_project_type)).setImageResource(bean.getProTypeSrc());

                projectViews.add(view);
                projectPager.addView(view);
            }
        }
    }

//  更新底部指示点的界面
    private void setupPoints(int selectedPosition) {
        // The dots are rebuilt from scratch, one per banner image, so no old highlight is left.
        pointsLayout.removeAllViews();
        // Pointing selectedPoint at the new position before selectPoint makes its "from" lookup
        // hit a fresh dot, not an index from the old and possibly longer set.
        selectedPoint = selectedPosition;
        // Reached only through setBannerImages with a non-empty list, so dot 0 exists for the
        // selectPoint call below.
        for (int i = 0; i < adCount; i++) {
            View image = inflater.inflate(R.layout.layout_index_point_item, null);
            pointsLayout.addView(image);
        }
        selectPoint(selectedPosition);
    }

    private int selectedPoint = 0;
    /**
     * Child 1 of each dot is its highlight. The old highlight is hidden and the new one shown.
     * Both selectedPoint and position must be below the current dot count; setupPoints resets
     * selectedPoint when it rebuilds the dots.
     */
    void selectPoint(int position) {
        RelativeLayout from = (RelativeLayout) pointsLayout.getChildAt(selectedPoint);
        from.getChildAt(1).setVisibility(View.INVISIBLE);
        RelativeLayout to = (RelativeLayout) pointsLayout.getChildAt(position);
        to.getChildAt(1).setVisibility(View.VISIBLE);
        selectedPoint = position;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void updateProgress(int position){
        // projects and projectViews come from the same list, so checking the bounds of
        // projectViews also covers projects.
        if (projectViews != null && projectViews.size() > position) {
            CrProgressView progressView = (CrProgressView) projectViews.get(position).findViewById(R.id.progress);
            // getPer() is scaled by 100 and truncated to an int; 0.456 becomes 45.
            progressView.updateProgress((int) (projects.get(position).getPer() * 100.0F));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Ends the spinner right away and re-requests only the project list; banners and platform
     * totals are not requested again here.
     */
    final void stopRefresh() {
        swipeRefresh.setRefreshing(false);
        ApplicationContext.getInstance().getDataManager().getIndexProjects(handler);
    }

    private void initButtons() {
        // These two buttons work as soon as the view exists; the carousel, pager, arrows and
        // detail button wait for data through initListenersOnce.
        messageButton.setOnClickListener(new MainMessageClickListener(this));
        rootView.findViewById(R.id.button_more_chengtou).setOnClickListener(new MainMoreClickListener(this));
    }

    /**
     * All three replies come back to handler in any order.
     */
    private void requestHomeData() {
        ApplicationContext.getInstance().getDataManager().getBanners(handler);
        ApplicationContext.getInstance().getDataManager().getIndexProjects(handler);
        ApplicationContext.getInstance().getDataManager().getPlatformData(handler);
    }

    private void initListeners() {
        // Each listener gets this fragment so it can call back into the package-private methods.
        bannerLayout.setBannerClickListener(new MainBannerClickListener(this));
        bannerLayout.setBannerScrollListener(new MainPageSelectedListener(this));
        projectPager.setProjectScrollPagerViewListener(new MainScrollListener(this));
        previewButton.setOnClickListener(new MainPreviousClickListener(this));
        nextButton.setOnClickListener(new MainNextClickListener(this));
        checkButton.setOnClickListener(new MainProjectDetailClickListener(this));
        rootView.findViewById(R.id.layout_index_platform_info).setOnClickListener(new MainPlatformInfoClickListener(this));
    }

    // 监听只绑定一次
    private void initListenersOnce() {
        if (!listenersInitialized) {
            listenersInitialized = true;
            initListeners();
        }
    }

    /**
     * Fills the two platform totals from the formatted A1 and A3 values of the reply.
     */
    void showPlatformInfo(CTDate date) {
        investTotalAmount.setText(date.getA1FormattedWithUnit());
        userTotalIncome.setText(date.getA3FormattedWithUnit());
    }

    void onBannersLoaded(ArrayList<Banner> banners) {
        this.banners = banners;
        bannerUrls = new ArrayList<>();
        for (Banner banner : banners) {
            // A banner without a picture ends the whole update: banners already holds the new
            // list, but no images are set and the carousel keeps what it showed before.
            if (banner.getLitpic() == null) {
                return;
            }
            // Concatenating with the empty string turns the picture value into a String, whatever
            // its declared type.
            bannerUrls.add("" + banner.getLitpic());
        }
        // An empty reply leaves the carousel and the dots unchanged.
        if (!bannerUrls.isEmpty()) {
            setBannerImages(bannerUrls);
        }
    }

    private void initSwipeRefresh(View view) {
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new MainSwipeRefreshListener(this));
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.main_color),
                getResources().getColor(R.color.text_color_green));
    }

    /**
     * The message argument is not used; a fixed short tip is shown instead. Listeners are still
     * bound, so the arrows and detail button respond even when there are no projects.
     */
    void onProjectsEmpty(String message) {
        rootView.findViewById(R.id.textView_null_project_tips).setVisibility(View.VISIBLE);
        hideProgress();
        initListenersOnce();
        Toast.makeText(getActivity(), getString(R.string.ui_text_null_project_tips_short), Toast.LENGTH_SHORT).show();
    }

    void onProjectsLoaded(ArrayList<ProjectBean> projects) {
        // projects must be stored before buildProjectViews and updateProgress run, since
        // updateProgress reads it by position.
        this.projects = projects;
        rootView.findViewById(R.id.textView_null_project_tips).setVisibility(View.GONE);
        hideProgress();
        buildProjectViews(projects);
        // Draws the progress ring of the card at currentPage, so after a refresh the card already
        // in view shows its percentage.
        updateProgress(currentPage);
        onProjectShown(currentPage);
        initListenersOnce();
    }

    void scrollToProject(int position) {
        projectPager.setCurrentItem(position);
    }

    void onLoadError(String message) {
    }

    private void onProjectShown(int position) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // The handler must exist before the requests, since each one carries it as its reply
            // target.
            handler = new MainHandler(this);
            requestHomeData();
    }

    /**
     * Index of the project card whose progress onProjectsLoaded draws; starts at the first card.
     */
    int currentPage = 0;

    @Override
    public void onResume() {
        super.onResume();
        // bannerLayout is null until onCreateView, so a resume without a view does nothing here.
        if (bannerLayout != null)
        bannerLayout.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerLayout != null)
        bannerLayout.stopAutoScroll();
    }
}
