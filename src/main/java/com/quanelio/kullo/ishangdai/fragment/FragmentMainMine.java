/*
 * Shows the signed-in user's account summary and the entry points to account actions. loadAccount
 * asks the data manager for the account with handler as the reply target. showAccount stores the
 * Account and, on its first call, binds the action buttons and plays the entrance animations, then
 * fills the balance and income views. The inherited loading flag, set by that first showAccount,
 * lets onHiddenChanged reload, and onResume reloads whenever the fragment is not hidden. Every
 * click ends in onClick, which forwards to the host's MineActionListener and passes the stored
 * account for recharge, deposit and property info.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.anim.ViewAnimations;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseFragment;
import com.quanelio.kullo.ishangdai.bean.Account;
import com.quanelio.kullo.ishangdai.bean.User;
import com.quanelio.kullo.ishangdai.cusview.RiseNumberTextView;

public class FragmentMainMine extends BaseFragment implements View.OnClickListener {
    /**
     * Inflated layout root, used for every view lookup in this fragment.
     */
    private View rootView;

    /**
     * Latest account given to showAccount; onClick hands it to the listener for the money-related
     * actions.
     */
    private Account account;
    private ScrollView scrollContainer;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView messageCountView;
    private RiseNumberTextView usableBalanceView;
    private RiseNumberTextView totalPropertyView;
    private TextView accumIncomeView;
    private TextView incomeProceedsView;
    /**
     * Panel height in dp; onCreateView replaces the default 80 with a value derived from a
     * dimension resource.
     */
    private float panelHeight = 80F;//dp
    private View rechargeButton;
    private View investInfoButton;
    private View capitalInfoButton;
    private View secureCenterButton;
    private View manageCardButton;
    private View autoBidButton;
    private View propertyLayout;
    private View contrLayout;

    /**
     * Host activity set in onAttach and cleared in onDetach.
     */
    private MineActionListener listener;
    private Handler handler;

    public FragmentMainMine() {
    }

    public static FragmentMainMine newInstance() {
        return new FragmentMainMine();
    }

    private void bindMessageButton() {
        // The message button is bound as soon as the view exists, while the account buttons wait
        // for showAccount.
        rootView.findViewById(R.id.button_message).setOnClickListener(this);
    }

    /**
     * With no stored user, no request is sent and the listener is told to clear. Otherwise the
     * account is requested by the user's uuid and the reply goes to handler.
     */
    private void loadAccount() {
        User user = ApplicationContext.getInstance().getCurrentUser();
        if (user == null) {
            listener.onLoginNeeded();
        } else {
            ApplicationContext.getInstance().getDataManager().getAccount(handler, user.getUuid());
        }
    }

    final void onNotLoggedIn() {
        // The stored user is cleared before the listener is called, so a later loadAccount finds
        // no user and sends no request.
        ApplicationContext.getInstance().clearUser();
        listener.onLoginNeeded();
        Toast.makeText(getActivity(), getString(R.string.toast_text_need_login), Toast.LENGTH_SHORT).show();
    }

    private void refreshState() {

    }

    private void playEntranceAnimations() {
        // The buttons scale and fade in with second arguments 0, 100, 200 and 300: recharge alone,
        // then capital and invest info, then secure center and card management, and auto bid last.
        animHelper.scale(rechargeButton, 0, 400, 0.2F, 1F, 10).start();
        animHelper.alphaTo(rechargeButton, 0, 400, 0F, 1F).start();
        animHelper.scale(capitalInfoButton, 100, 400, 0.2F, 1F, 10).start();
        animHelper.alphaTo(capitalInfoButton, 100, 400, 0F, 1F).start();
        animHelper.scale(investInfoButton, 100, 400, 0.2F, 1F, 10).start();
        animHelper.alphaTo(investInfoButton, 100, 400, 0F, 1F).start();
        animHelper.scale(secureCenterButton, 200, 400, 0.2F, 1F, 10).start();
        animHelper.alphaTo(secureCenterButton, 200, 400, 0F, 1F).start();
        animHelper.scale(manageCardButton, 200, 400, 0.2F, 1F, 10).start();
        animHelper.alphaTo(manageCardButton, 200, 400, 0F, 1F).start();
        animHelper.scale(autoBidButton, 300, 400, 0.2F, 1F, 10).start();
        animHelper.alphaTo(autoBidButton, 300, 400, 0F, 1F).start();
        // The property panel moves from -panelHeight*density to 0 and the contr panel from 0 to
        // panelHeight*density. At 80 dp and density 3 that is -240 to 0 px and 0 to 240 px.
        animHelper.translateY(propertyLayout, 800, 200, -panelHeight * density, 0).start();
        animHelper.translateY(contrLayout, 800, 200, 0, panelHeight * density).start();
    }

    /**
     * These buttons are only bound from showAccount, so their clicks cannot reach onClick before
     * an account has been stored.
     */
    private void bindButtons() {
        rootView.findViewById(R.id.button_mine_account_manage_card).setOnClickListener(this);
        rootView.findViewById(R.id.button_mine_secure_center).setOnClickListener(this);
        rootView.findViewById(R.id.button_mine_capital_info).setOnClickListener(this);
        rootView.findViewById(R.id.button_mine_account_invest_info).setOnClickListener(this);
        rootView.findViewById(R.id.button_mine_account_deposit).setOnClickListener(this);
        rootView.findViewById(R.id.button_mine_account_recharge).setOnClickListener(this);
        rootView.findViewById(R.id.textview_mine_property_info).setOnClickListener(this);
        rootView.findViewById(R.id.button_mine_setting_auto_bid).setOnClickListener(this);
    }

    void showAccount(Account account) {
        this.account = account;
        // Buttons are bound and the animations play only for the first account; later reloads just
        // refresh the numbers.
        if (!loading) {
            loading = true;
            bindButtons();
            playEntranceAnimations();
        }
        hideProgress();
        // The numbers are filled after the progress view is hidden, so the rise animations started
        // there are visible.
        updateAccountViews(account);
    }

    private void updateAccountViews(Account account) {
        // Both rise views get their target numbers first and start counting afterwards.
        totalPropertyView.setNumber(account.getIsSum());
        usableBalanceView.setNumber(account.getBalance());
        accumIncomeView.setText(account.getYslxSumFormattedNoUnit());
        incomeProceedsView.setText(account.getDslxSumFormattedNoUnit());
        usableBalanceView.start();
        totalPropertyView.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fragment_main_mine, container, false);
        rootView.setOnClickListener(new MineClickListener(this));

        incomeProceedsView = (TextView) rootView.findViewById(R.id.textView_mine_income_proceeds);
        usableBalanceView = (RiseNumberTextView) rootView.findViewById(R.id.textView_mine_usable_balance);
        totalPropertyView = (RiseNumberTextView) rootView.findViewById(R.id.textView_mine_total_property);
        accumIncomeView = (TextView) rootView.findViewById(R.id.textView_mine_accum_income);
        leftLayout = (RelativeLayout) rootView.findViewById(R.id.layout1);
        rightLayout = (RelativeLayout) rootView.findViewById(R.id.layout2);
        scrollContainer = (ScrollView) rootView.findViewById(R.id.scrollView);
        messageCountView = (TextView) rootView.findViewById(R.id.text_mine_message_count);
        rechargeButton = rootView.findViewById(R.id.button_mine_account_recharge);
        investInfoButton = rootView.findViewById(R.id.button_mine_account_invest_info);
        capitalInfoButton = rootView.findViewById(R.id.button_mine_capital_info);
        secureCenterButton = rootView.findViewById(R.id.button_mine_secure_center);
        manageCardButton = rootView.findViewById(R.id.button_mine_account_manage_card);
        autoBidButton = rootView.findViewById(R.id.button_mine_setting_auto_bid);
        propertyLayout = rootView.findViewById(R.id.layout_mine_property);
        contrLayout = rootView.findViewById(R.id.layout_mine_contr);
        // The cast applies to getDimension only: a 240.6 px dimension at density 3 gives 240 / 3 =
        // 80 dp.
        panelHeight = (int) getResources().getDimension(R.dimen.sp_account_property_height) / density;
        // Both panels start shifted up by the full panel height in pixels, -240 in that example,
        // until the entrance animation moves them.
        propertyLayout.setY(-panelHeight * density);
        contrLayout.setY(-panelHeight * density);
        initProgressView(rootView);
        bindMessageButton();

        return rootView;
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        // Each reload shows the progress view and then asks for the account again.
        loadAccount();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement MineActionListener, otherwise attaching fails with
            // a ClassCastException.
            listener = (MineActionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The animation helper is created here, before showAccount can use it.
        animHelper = new ViewAnimations(getActivity());
        if (getArguments() != null) {
        }
    }

    /**
     * Showing the tab again (MainActivity switches tabs with hide/show) reloads the account, but
     * only after the first account has been shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && loading) {
            showLoading();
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
        // Created before onResume, whose showLoading sends the first account request with this
        // handler.
        handler = new MineHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_message:
                listener.onMessageClick();
                break;
            case R.id.button_mine_account_recharge:
                listener.onRechargeClick(account);
                break;
            case R.id.button_mine_account_deposit:
                listener.onDepositClick(account);
                break;
            case R.id.textview_mine_property_info:
                listener.onPropertyInfoClick(account);
                break;
            case R.id.button_mine_account_invest_info:
                listener.onInvestInfoClick();
                break;
            case R.id.button_mine_capital_info:
                listener.onCapitalRecordClick();
                break;
            case R.id.button_mine_secure_center:
                listener.onSecureCenterClick();
                break;
            case R.id.button_mine_account_manage_card:
                listener.onBankCardsClick();
                break;
            case R.id.button_mine_setting_auto_bid:
                listener.onAutoBidClick();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
        // The account is reloaded here unless isHidden() returns true.
        if (!isHidden()) {
            showLoading();
        }
    }

}
