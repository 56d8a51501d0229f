/*
 * Hosts the app's four bottom tabs (index, invest, mine and more) as fragments stacked in one
 * frame layout, and receives the actions that those fragments and dialogs raise. A tab click or a
 * callback goes through highlightTab, which recolors the navigation bar and then calls
 * showTabFragment to add the chosen fragment once and hide the others. Tab 2 shows either the
 * account fragment or the login fragment, depending on whether ApplicationContext holds a current
 * user, so login and logout change that user first and then reselect tab 2. Most other callbacks
 * start a detail activity and pass the current user, or its uuid and uid, as extras.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.fragment.FeedBackDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainIndexNew4;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainInvest;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMine;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMineLogin;
import com.quanelio.kullo.ishangdai.fragment.FragmentMainMore;
import com.quanelio.kullo.ishangdai.fragment.InviteFriendDialogFragment;
import com.quanelio.kullo.ishangdai.fragment.TextCallback;
import com.quanelio.kullo.ishangdai.fragment.MineActionListener;
import com.quanelio.kullo.ishangdai.fragment.LoginCallback;
import com.quanelio.kullo.ishangdai.fragment.OnInvestListener;
import com.quanelio.kullo.ishangdai.fragment.TextResultListener;
import com.quanelio.kullo.ishangdai.fragment.ValueCallback;
import com.quanelio.kullo.ishangdai.fragment.InvestView;
import com.quanelio.kullo.ishangdai.fragment.InvestCallback;
import com.quanelio.kullo.ishangdai.fragment.InvestDetailCallback;
import com.umeng.update.UmengUpdateAgent;

/**
 * Implements the navigation click listener and every fragment callback interface in one class;
 * registerUserListener also registers this same instance with ApplicationContext.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,TextCallback,MineActionListener,LoginCallback,OnInvestListener,TextResultListener,ValueCallback,InvestView,InvestCallback,InvestDetailCallback{
    /**
     * -1 means no tab has been chosen yet, and onResume then falls back to tab 0; any other value
     * is the tab onResume reselects.
     */
    private int currentTab = -1;
    private LinearLayout navigationBar;
    private MainHandler mainHandler;
    /**
     * Each tab fragment is created lazily by showTabFragment and then kept, so switching tabs
     * hides and shows the same instance. A null field means that tab has not been opened yet.
     * loginFragment and mineFragment both belong to tab 2.
     */
    private Fragment indexFragment;
    private Fragment investFragment;
    private Fragment mineFragment;
    private Fragment moreFragment;
    private Fragment loginFragment;

    /**
     * Clears the current user and drops the account fragment reference, so the next time tab 2 is
     * shown with a user set, a fresh FragmentMainMine is created.
     */
    final void resetMineFragment() {
        ApplicationContext.getInstance().clearUser();
        mineFragment = null;
    }

    //打开问题反馈浮层
    private void showFeedBackDialog() {
        FeedBackDialogFragment newFragment = FeedBackDialogFragment.newInstance();
        newFragment.setStyle(FeedBackDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        newFragment.show(getSupportFragmentManager(), "FeedBackDialogFragment");
    }

    private void showInviteFriendDialog() {
        InviteFriendDialogFragment newFragment = InviteFriendDialogFragment.newInstance();
        newFragment.setStyle(InviteFriendDialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar_MinWidth);
        newFragment.show(getSupportFragmentManager(), "InviteFriendDialogFragment");
    }

    /**
     * Expects the first four children of navigationBar to be RelativeLayouts, each with a TextView
     * at child 0 and an ImageView at child 1. Child i must be the tab for index i, in the same 0
     * to 3 order that onClick and showTabFragment use.
     */
    private void highlightTab(int selectedIndex) {
        currentTab = selectedIndex;
        for (int i = 0;i < 4;i++){
            RelativeLayout tab = (RelativeLayout)navigationBar.getChildAt(i);
            if(currentTab == i){
                // The selected tab gets the pressed background and the main color on its text and
                // icon tint. Every other tab is reset to the normal background and white, so only
                // one tab looks active.
                tab.setBackgroundResource(R.color.status_button_navigation_bar_pressed);
                ((TextView)tab.getChildAt(0)).setTextColor(getResources().getColor(R.color.main_color));
                ((ImageView)tab.getChildAt(1)).setColorFilter(getResources().getColor(R.color.main_color));
            }else{
                tab.setBackgroundResource(R.color.status_button_navigation_bar_normal);
                ((TextView)tab.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_color_snow_white));
                ((ImageView)tab.getChildAt(1)).setColorFilter(getResources().getColor(R.color.text_color_snow_white));
            }
        }
        showTabFragment(currentTab);
    }

    /**
     * Queues a hide for every tab fragment created so far, including one just added in this same
     * transaction. The caller's later show() for the chosen fragment runs after these hides, so
     * the chosen fragment ends up visible.
     */
    private void hideAllFragments(android.support.v4.app.FragmentTransaction transaction) {
        if(indexFragment != null){
            transaction.hide(indexFragment);
        }
        if(investFragment != null){
            transaction.hide(investFragment);
        }
        if(mineFragment != null){
            transaction.hide(mineFragment);
        }
        if(loginFragment != null){
            transaction.hide(loginFragment);
        }
        if(moreFragment != null){
            transaction.hide(moreFragment);
        }
    }

    /**
     * Stores the new user in ApplicationContext. The more tab's exit button text is refreshed only
     * if that tab has already been created.
     */
    void onUserUpdated(User newUser) {
        ApplicationContext.getInstance().setUser(newUser);
        if(moreFragment != null){
            ((FragmentMainMore)moreFragment).updateExitButtonText();
        }
    }

    /**
     * Each fragment is created at most once and is added with the transaction's add() in the same
     * transaction that then runs hideAllFragments. The chosen fragment is passed to show() only after
     * that loop. Reordering lets the fragment states move only after all ops ran, so a new fragment
     * resumes shown, not in the passing hidden state (FragmentMainMine loads only when not hidden).
     */
    private void showTabFragment(int tabIndex) {
        // commit() at the end schedules the transaction to run asynchronously, not at once.
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction().setReorderingAllowed(true);
        // An index outside 0 to 3 matches no case, so an empty transaction is committed.
        switch (tabIndex){
            case 0:
                if(indexFragment == null){
                    indexFragment = FragmentMainIndexNew4.newInstance();
                    transaction.add(R.id.main_frameLayout, indexFragment,indexFragment.getId() + "");
                }
                hideAllFragments(transaction);
                transaction.show(indexFragment);
                break;
            case 1:
                if(investFragment == null){
                    investFragment = FragmentMainInvest.newInstance();
                    transaction.add(R.id.main_frameLayout, investFragment,investFragment.getId() + "");
                }
                hideAllFragments(transaction);
                transaction.show(investFragment);
                break;
            case 2:
                // Tab 2 chooses its fragment by login state. With a current user it shows
                // FragmentMainMine; without one it shows FragmentMainMineLogin, created with
                // argument 0.
                if(ApplicationContext.getInstance().getCurrentUser() != null){
                    if(mineFragment == null){
                        mineFragment = FragmentMainMine.newInstance();
                        transaction.add(R.id.main_frameLayout, mineFragment,mineFragment.getId() + "");
                    }
                    hideAllFragments(transaction);
                    transaction.show(mineFragment);
                }else{
                    if(loginFragment == null){
                        loginFragment = FragmentMainMineLogin.newInstance(0);
                        transaction.add(R.id.main_frameLayout, loginFragment,loginFragment.getId() + "");
                    }
                    hideAllFragments(transaction);
                    transaction.show(loginFragment);
                    // Runs only when no user is set. It cancels pending handler messages 41013 and
                    // 41014 and clears the user and the account fragment reference, so a later
                    // login builds a new account fragment.
                    resetMineTab();
                }
                break;
            case 3:
                if(moreFragment == null){
                    moreFragment = FragmentMainMore.newInstance();
                    transaction.add(R.id.main_frameLayout, moreFragment,moreFragment.getId() + "");
                }
                hideAllFragments(transaction);
                transaction.show(moreFragment);
                break;
        }
        transaction.commit();
    }

    //友盟自动更新
    private void checkAppUpdate() {
        // With auto popup off, the SDK shows no dialog of its own, and the check result goes to
        // MainUpdateListener instead.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));
        UmengUpdateAgent.update(this);
    }

    private void registerUserListener() {
        ApplicationContext.getInstance().registerListener(this);
    }

    private void initNavigationBar() {
        // navigationBar must be assigned here before onResume first calls highlightTab, which
        // reads its children.
        navigationBar = (LinearLayout)findViewById(R.id.navigation_bar);
        findViewById(R.id.navigation_button_index).setOnClickListener(this);
        findViewById(R.id.navigation_button_invest).setOnClickListener(this);
        findViewById(R.id.navigation_button_more).setOnClickListener(this);
        findViewById(R.id.navigation_button_mine).setOnClickListener(this);
    }

    @Override
    public void onHomeMessageClick() {
        startActivityByClass(MessageActivity.class);
    }

    @Override
    public void onRechargeClick(Account newAccount) {
        // A null account does nothing. Otherwise a current user must be set, because its uuid and
        // uid are read without a check; the same holds for the later account actions that read the
        // user.
        if(newAccount != null){
            Intent intent = new Intent(this, UserAccountRechargeNewActivity.class);
            intent.putExtra("account", newAccount);
            intent.putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
            intent.putExtra("uid", ApplicationContext.getInstance().getCurrentUser().getUid());
            startActivityOnce(intent);
        }
    }

    @Override
    public void onLoggedIn(User user, int startType) {
        hideKeyboard();
        onUserUpdated(user);
        showTabFragment(2);
    }

    @Override
    public void onFeedbackSubmit(String feed) {
        // An empty entry only shows the not-submitted toast. A non-empty entry shows the submitted
        // toast at once, but the text is sent through the data manager with mainHandler only when
        // a user is logged in; without a user nothing is sent.
        if(feed.length() == 0){
            Toast.makeText(this, getString(R.string.toast_text_message_feedbacked_not), Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(this, getString(R.string.toast_text_message_feedbacked), Toast.LENGTH_SHORT).show();
            if(ApplicationContext.getInstance().getCurrentUser() != null){
                ApplicationContext.getInstance().getDataManager().submitFeedback(mainHandler,ApplicationContext.getInstance().getCurrentUser().getUuid(),feed);
            }
        }
    }

    @Override
    public void onHomeBannerClick(String title, String url) {
        // A blank URL is ignored; any other URL opens in the web view under the given title.
        if(!url.isEmpty() && !url.equals("")){
            openWebView(title, url);
        }
    }

    @Override
    public void onHomeMoreClick() {
        startActivityByClass(MoreActivity.class);
    }

    @Override
    public void onDepositClick(Account newAccount) {
        if(newAccount != null){
            Intent intent = new Intent(this, UserAccountDepositNew.class);
            intent.putExtra("account", newAccount);
            intent.putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
            startActivityOnce(intent);
        }
    }

    @Override
    public void onHomeProjectClick(String pid) {
        onProjectClick(pid);
    }

    @Override
    public void onCreditClick(String rid,String pid) {
        // Passes the current user object, which is null when nobody is logged in.
        Intent intent = new Intent(this, RightChangeActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("pid", pid);
        intent.putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        startActivityOnce(intent);
    }

    @Override
    public void onHomePlatformInfoClick() {
        startActivityByClass(PlatformInfoActivity.class);
    }

    @Override
    public void onPropertyInfoClick(Account newAccount) {
        if(newAccount != null){
            Intent intent = new Intent(this, UserAccountPropertyInfoActivity.class);
            intent.putExtra("account", newAccount);
            intent.putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
            intent.putExtra("uid", ApplicationContext.getInstance().getCurrentUser().getUid());
            startActivityOnce(intent);
        }
    }

    @Override     //跳转到项目详情
    public void onProjectClick(String pid) {
        Intent intent = new Intent(this, ProjectDetailsActivityNoViewPager.class);
        intent.putExtra("pid", pid);
        intent.putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        startActivityOnce(intent);
    }

    @Override
    public void onCopyText(String text) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        Toast.makeText(this, getString(R.string.toast_text_copy_message_succeed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageClick() {
        onHomeMessageClick();
    }

    @Override
    public void onInvestInfoClick() {
        Intent intent = new Intent(this, UserAccountInvestInfoNew.class);
        intent.putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
        startActivityOnce(intent);
    }

    @Override
    public void onRegisterClick() {
        startActivityByClass(UserRegisterActivity.class);
    }

    @Override //跳转到找回密码
    public void onFindPasswordClick() {
        startActivityByClass(MineFindPaswordActivity.class);
    }

    @Override
    public void onCapitalRecordClick() {
        //资金记录
        Intent intent = new Intent(this, UserCapitalRecord.class);
        intent.putExtra("uuid", ApplicationContext.getInstance().getCurrentUser().getUuid());
        startActivityOnce(intent);
    }

    @Override
    public void onBankCardsClick() {
        //银行卡管理
        Intent intent = new Intent(this, BankManageActivity.class);
        intent.putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        startActivityOnce(intent);
    }

    @Override
    public void onSecureCenterClick() {
        //安全中心
        Intent intent = new Intent(this, UserAccountSecureCenter.class);
        intent.putExtra("user", ApplicationContext.getInstance().getCurrentUser());
        startActivityOnce(intent);
    }

    @Override
    public void onLoginNeeded() {
        // Switches to tab 2; with no current user, that shows the login fragment.
        highlightTab(2);
    }

    @Override
    public void onAutoBidClick() {
        //投资设置
        Intent intent = new Intent(this, AutoBidActivity.class);
        intent.putExtra("uuid",ApplicationContext.getInstance().getCurrentUser().getUuid());
        startActivityOnce(intent);
    }

    @Override
    public void onServicePhoneClick() {
        callServicePhone();
    }

    @Override
    public void onLoginClick() {
        highlightTab(2);
    }

    @Override
    public void onLogoutClick() {
        // resetMineFragment clears the user first, so highlightTab(2) takes the logged-out branch
        // and shows the login fragment.
        resetMineFragment();
        highlightTab(2);
    }

    @Override
    public void onTelephoneClick() {
        callServicePhone();
    }

    /**
     * mainHandler is assigned only in onCreate; before that, nothing here is reset.
     */
    private void resetMineTab() {
        if(mainHandler != null){
            mainHandler.removeMessages(41013);
            mainHandler.removeMessages(41014);
            resetMineFragment();
        }
    }

    @Override    //收到退出请求后退出应用
    protected void onNewIntent(Intent data) {
        // Only an intent with the action staticStringRequestExitApp is handled: ApplicationContext
        // exits the app and this activity finishes. Any other new intent is ignored.
        if(data.getAction() != null && data.getAction().equals("staticStringRequestExitApp")){
            ApplicationContext.getInstance().exitApp();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to handleBackPress instead of the default behavior.
        handleBackPress();
    }

    /**
     * Package-visible flag set to true by onCheckVersionClick; nothing in this class sets it back
     * to false.
     */
    boolean forceUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. mainHandler and navigationBar must exist before onResume first calls
        // highlightTab, and this activity is registered with ApplicationContext as the last step.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        checkAppUpdate();
        mainHandler = new MainHandler(this);
        initNavigationBar();
        setupViews();
        setupListeners();
        registerUserListener();
    }

    private void setupViews() {}

    private void setupListeners() {}

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while loading is false and the app is not suspended: a tab already chosen is
        // shown again, else the index tab. Setting loading afterwards stops later resumes from
        // switching tabs again.
        if(!loading && !ApplicationContext.getInstance().isSuspended()){
            if (currentTab != -1) {
                highlightTab(currentTab);
            } else {
                highlightTab(0);
            }
            loading = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // Maps the four navigation button ids to tab indices 0 to 3; clicks from any other view
        // are ignored.
        switch (v.getId()){
            case R.id.navigation_button_index:
                highlightTab(0);
                break;
            case R.id.navigation_button_invest:
                highlightTab(1);
                break;
            case R.id.navigation_button_mine:
                highlightTab(2);
                break;
            case R.id.navigation_button_more:
                highlightTab(3);
                break;
        }
    }

    @Override
    public void onFeedbackClick() {
        //意见反馈
        showFeedBackDialog();
    }

    @Override
    public void onHelpClick() {
        //帮助中心
        startActivityByClass(MoreHelpCenterActivity.class);
    }

    @Override
    public void onCheckVersionClick() {
        //检查更新
        forceUpdate = true;
        // Sets forceUpdate first, then asks Umeng for an update check using the application
        // context rather than this activity.
        UmengUpdateAgent.forceUpdate(ApplicationContext.getInstance());
    }

    @Override
    public void onAddFriendsClick() {
        //邀请好友
        if(ApplicationContext.getInstance().getCurrentUser() == null){
            Toast.makeText(this, getString(R.string.toast_text_login_frist), Toast.LENGTH_SHORT).show();
            onLoginClick();
        }else{
            showInviteFriendDialog();
        }
    }

    @Override
    public void onAboutUsClick() {
        //关于我们
        openWebView(getString(R.string.ui_text_more_about_us), "http://newapi.loanapp.example/v1/show.aspx?act=about");
    }
}
