/*
 * Overrides back so leaving this web page starts MainActivity with the right-slide animation and
 * finishes this activity.
 */
package com.quanelio.kullo.ishangdai.ui;

import com.quanelio.kullo.ishangdai.R;

public class NotifyWebViewActivity extends WebViewActivity {
    @Override
    public void onBackPressed() {
        startActivityByClass(MainActivity.class);
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
        finish();
    }
}
