/*
 * Shows four platform-wide figures requested through the data manager with a PlatformInfoHandler
 * as the receiver. Each resume resets the loading flag, re-initialises the progress view and
 * requests the figures again, so the first result after every resume hides the progress. Results
 * arrive at onInfoLoaded or onInfoError, which are package-visible for that purpose; values are
 * written through TextFitter.fitText, and a retry from the error view requests the data again.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.BaseActivity;
import com.quanelio.kullo.ishangdai.bean.CTDate;
import com.quanelio.kullo.ishangdai.util.TextFitter;

public class PlatformInfoActivity extends BaseActivity implements View.OnClickListener {

    private Handler handler;

    private TextView firstValueView;

    private TextView secondValueView;

    private TextView thirdValueView;

    private TextView fourthValueView;

    /**
     * The loading flag makes the progress hide once per resume; later results only rewrite the
     * four values.
     */
    void onInfoLoaded(CTDate cTDate) {
        showPlatformInfo(cTDate);
        if (!loading) {
            loading = true;
            hideProgress();
            onInfoShown();
        }
    }

    private void showPlatformInfo(CTDate cTDate) {
        TextFitter.fitText(firstValueView, cTDate.getA1Formatted());
        // A2 is turned into text by concatenating it with an empty string, where the other three
        // values use formatted getters.
        TextFitter.fitText(secondValueView, cTDate.getA2() + "");
        TextFitter.fitText(thirdValueView, cTDate.getA3Formatted());
        TextFitter.fitText(fourthValueView, cTDate.getA4Formatted());
    }

    final void onInfoError(String msg) {
        showError(msg);
    }

    private void loadPlatformInfo() {
        ApplicationContext.getInstance().getDataManager().getPlatformData(handler);
    }

    private void initTitleAndBack() {
        ((TextView) findViewById(R.id.text_title)).setText(getString(R.string.ui_text_platform_title));
        findViewById(R.id.button_back).setOnClickListener(this);
    }

    private void findViews() {
        firstValueView = (TextView) findViewById(R.id.textView_platform_a1);
        secondValueView = (TextView) findViewById(R.id.textView_platform_a2);
        thirdValueView = (TextView) findViewById(R.id.textView_platform_a3);
        fourthValueView = (TextView) findViewById(R.id.textView_platform_a4);
    }

    private void onInfoShown() {

    }

    @Override
    protected void hideError() {
        super.hideError();

        loadPlatformInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_platform_info2);

        // The handler must exist before onResume issues the first request.
        handler = new PlatformInfoHandler(this);

        initTitleAndBack();
        findViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reset on each resume so the next loaded result hides the progress view again.
        loading = false;

        // The progress view is set up again on every resume, before the request it stands in for.
        initProgressView(findViewById(R.id.page_progress));
        loadPlatformInfo();
    }

}
