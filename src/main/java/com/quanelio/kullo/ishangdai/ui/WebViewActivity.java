/*
 * Shows the page named by the title and startURL intent extras in a WebView with JavaScript, zoom
 * controls and wide viewport on. Both the on-screen back button and the hardware back key step
 * back through the WebView history first and leave the screen only when there is no page to return
 * to. Loading progress goes through the view and chrome clients built with this activity and
 * through WebViewHandler.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.BaseActivity;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	ProgressBar progressBar;

	private Handler handler;

	private String title = "";
	private String startUrl = "";

	private void findViews() {
		((TextView) findViewById(R.id.text_title)).setText(title);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_url_loading);
	}

	private void initWebView() {
		findViewById(R.id.button_back).setOnClickListener(this);
		webView.setWebViewClient(new WebViewClientImpl(this));
		webView.setWebChromeClient(new WebViewChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true); 
		webView.getSettings().setUseWideViewPort(true);  
		if (!"".equals(startUrl)) webView.loadUrl(startUrl);
	}

	final void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(0);
	}

	final void sendDelayedMessage() {
		handler.sendMessageDelayed(handler.obtainMessage(8195), 100);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		handler = new WebViewHandler(this);
		title = getIntent().getStringExtra("title");
		startUrl = getIntent().getStringExtra("startURL");
		findViews();
		initWebView();
		setResult(RESULT_CANCELED);
	}

	/**
	 * Returning true after goBack consumes the back key so the activity stays open while history
	 * remains; any other key, or back with no history, falls through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
