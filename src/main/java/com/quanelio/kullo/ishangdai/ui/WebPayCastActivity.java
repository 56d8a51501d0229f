package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.BaseActivity;

/**
 * Web page screen; the title and the start URL come from the intent.
 */
public class WebPayCastActivity extends BaseActivity implements View.OnClickListener{

    private String title = "";
    private String startUrl = "";
    private WebView webView;
    ProgressBar progressBar;

    private Handler handler;

    /**
     * set title and find views
     */
    private void findViews() {
        ((TextView) findViewById(R.id.text_title)).setText(title);
        // The views must be found before setupWebView configures webView.
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_url_loading);
    }

    /**
     * setup the webView component
     */
    private void setupWebView() {
        findViewById(R.id.button_back).setOnClickListener(this);

        //set web view client to monitor page loading
        webView.setWebViewClient(new WebPayViewClient(this));

        //set web chrome client to handler progress loading
        webView.setWebChromeClient(new WebPayChromeClient(this));

        //enable js
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //load web site
        if (!"".equals(startUrl)) {
            webView.loadUrl(startUrl);
        }
    }

    /**
     * hide and reset the loading progress bar
     */
    final void hideProgressBar() {
        // Reset to 0 so the next load starts from an empty bar.
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }


    /**
     * send a message to the handler after 100ms
     */
    final void sendDelayedMessage() {
        // Message 8195 must match what WebPayCastHandler handles; it is delivered 100 ms later.
        handler.sendMessageDelayed(handler.obtainMessage(8195), 100);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // The back button steps back through web history first, like the hardware back
                // key.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    //change the back key logic to check if can go back
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed only when there is history; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Created before setupWebView starts loading, so sendDelayedMessage never finds it null.
        handler = new WebPayCastHandler(this);
        // Read before findViews sets the title and before setupWebView loads the URL.
        title = getIntent().getStringExtra("title");
        startUrl = getIntent().getStringExtra("startURL");

        findViews();
        setupWebView();
    }


}
