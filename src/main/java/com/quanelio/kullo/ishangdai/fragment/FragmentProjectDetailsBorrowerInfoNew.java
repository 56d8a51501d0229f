/*
 * Shows loan statistics, company text and personal details of one borrower, found by the uid and
 * pid passed as arguments. After the activity is created, a BorrowerInfoHandler is made and
 * getLoanInfo is called, with the result going to that handler. showBorrower then fills the twelve
 * text views and hides the progress view. onRetry sends the same request again. The host activity
 * must implement BorrowerInfoMarker, or onAttach throws.
 */
package com.quanelio.kullo.ishangdai.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseFragment;
import com.quanelio.kullo.ishangdai.bean.Borrower;

public class FragmentProjectDetailsBorrowerInfoNew extends BaseFragment {

    private Handler handler;
    private BorrowerInfoMarker listener;
    /**
     * Both ids stay "" when no arguments are given; otherwise onCreate replaces them.
     */
    private String uid = "";
    private String pid = "";

    /**
     * Starts the borrower fetch for uid and pid. The result goes to handler, so handler must be
     * created before this is called.
     */
    private void requestBorrower() {
        ApplicationContext.getInstance().getDataManager().getLoanInfo(handler, uid, pid);
    }

    private void onInfoReady(){
    }

    public static FragmentProjectDetailsBorrowerInfoNew newInstance(String uid,String pid) {
        FragmentProjectDetailsBorrowerInfoNew fragment = new FragmentProjectDetailsBorrowerInfoNew();
        Bundle args = new Bundle();
        // The keys "uid" and "pid" must match the ones onCreate reads.
        args.putString("uid", uid);
        args.putString("pid", pid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The twelve fields are found once in onCreateView. bindBorrower uses all of them without a
     * null check, so data can only be shown after the view exists.
     */
    private TextView loanCountText;
    private TextView loanMoneyText;
    private TextView successCountText;
    private TextView waitingReturnText;
    private TextView companyBackgroundText;
    private TextView companyBusinessText;
    private TextView companyStatusText;
    private TextView borrowerNameText;
    private TextView borrowerAgeText;
    private TextView borrowerMarriageText;
    private TextView borrowerCityText;
    private TextView borrowerIncomeText;
    private View rootView;
    /**
     * Binds every view first, then calls onInfoReady and hideProgress in that order.
     */
    void showBorrower(Borrower borrower) {
        bindBorrower(borrower);
        onInfoReady();
        hideProgress();
    }

    /**
     * Copies each borrower field into its view. Counts get the unit "笔" added, so a loan count of
     * 3 shows as "3笔".
     */
    private void bindBorrower(Borrower borrower) {

        loanCountText.setText(borrower.getLoanCount() + "笔");
        loanMoneyText.setText(borrower.getLoanMoneyFormatted());
        successCountText.setText(borrower.getLoanTimes() + "笔");
        waitingReturnText.setText(borrower.getLoanPayFormatted());
        companyBackgroundText.setText(borrower.getCom1());
        companyBusinessText.setText(borrower.getCom2());
        companyStatusText.setText(borrower.getCom3());
        // The name view always shows "***", whatever the borrower holds.
        borrowerNameText.setText("***");
        // Adding "" turns the age into a String, so setText takes it as text and not as a resource
        // id: age 35 shows "35".
        borrowerAgeText.setText(borrower.getAge()+"");
        borrowerMarriageText.setText(borrower.getMarried());
        borrowerCityText.setText(borrower.getAreas());
        borrowerIncomeText.setText(borrower.getIncome());

    }

    public FragmentProjectDetailsBorrowerInfoNew() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fragment_project_details_borrower_info_new, container, false);
        loanCountText = (TextView) rootView.findViewById(R.id.textView_project_details_borrow_record_total);
        loanMoneyText = (TextView) rootView.findViewById(R.id.textView_project_details_borrow_total_incoming);
        successCountText = (TextView) rootView.findViewById(R.id.textView_project_details_borrow_successed_count);
        waitingReturnText = (TextView) rootView.findViewById(R.id.textView_project_details_borrow_return_amount_waiting);
        companyBackgroundText = (TextView) rootView.findViewById(R.id.textView_company_background);
        companyBusinessText = (TextView) rootView.findViewById(R.id.textView_company_business);
        companyStatusText = (TextView) rootView.findViewById(R.id.textView_company_business_status);
        borrowerNameText = (TextView) rootView.findViewById(R.id.textView_project_details_borrower_name);
        borrowerAgeText = (TextView) rootView.findViewById(R.id.textView_project_details_borrower_age);
        borrowerMarriageText = (TextView) rootView.findViewById(R.id.textView_project_details_borrower_marr);
        borrowerCityText = (TextView) rootView.findViewById(R.id.textView_project_details_borrower_city);
        borrowerIncomeText = (TextView) rootView.findViewById(R.id.textView_project_details_borrower_income);
        // Sets up the base class progress view over this layout; showBorrower later hides it.
        initProgressView(rootView);
        return rootView;
    }

    @Override
    protected void onRetry() {
        // Repeats the fetch with the same uid and pid after the base retry handling.
        super.onRetry();
        requestBorrower();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement BorrowerInfoMarker fails here, at attach time.
            listener = (BorrowerInfoMarker) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            // Bundle.getString gives null for a missing key, which would replace the "" defaults.
            uid = getArguments().getString("uid");
            pid = getArguments().getString("pid");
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
        // Created before the first fetch because the fetch delivers its result to handler.
        handler = new BorrowerInfoHandler(this);
        requestBorrower();
    }

}
