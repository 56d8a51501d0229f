/*
 * Loads the page named by the title and startURL intent extras into a JavaScript-enabled WebView.
 * The page can end the screen with RESULT_OK by calling closeWebView on the bridge object
 * registered as "jlcfjs"; leaving by back keeps the RESULT_CANCELED set in onCreate. Progress
 * display and a delayed message go through WebRechargeHandler and the view and chrome clients,
 * which are given this activity.
 */
package com.quanelio.kullo.ishangdai.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.BaseActivity;

public class WebRechargeActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	ProgressBar progressBar;

	private Handler handler;

	private String title = "";
	String startUrl = "";

	private boolean finishOnBack = false;

	/**
	 * Must run after title is read in onCreate, since it writes title into the header text.
	 */
	private void findViews() {
		((TextView) findViewById(R.id.text_title)).setText(title);
		webView = (WebView) findViewById(R.id.webView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_url_loading);
	}

	private void initWebView() {
		findViewById(R.id.button_back).setOnClickListener(this);
		webView.setWebViewClient(new WebRechargeViewClient(this));
		webView.setWebChromeClient(new WebRechargeChromeClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new CloseBridge(), "jlcfjs");
		if (!"".equals(startUrl)) webView.loadUrl(startUrl);
	}

	/**
	 * Hides the bar and resets it to 0 so a later load starts from an empty bar.
	 */
	final void hideProgressBar() {
		progressBar.setVisibility(View.GONE);
		progressBar.setProgress(0);
	}

	/**
	 * Posts what code 8195 to the activity's handler after 100 ms.
	 */
	final void sendDelayedMessage() {
		handler.sendMessageDelayed(handler.obtainMessage(8195), 100);
	}

	/**
	 * setResult comes before finish so the caller sees RESULT_OK instead of the RESULT_CANCELED
	 * default set in onCreate.
	 */
	final void closeWithResult() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (finishOnBack) {
			closeWithResult();
		} else {
			super.onBackPressed();
		}
	}

	final class CloseBridge {
		@JavascriptInterface
		public void closeWebView() {
			closeWithResult();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		handler = new WebRechargeHandler(this);
		title = getIntent().getStringExtra("title");
		startUrl = getIntent().getStringExtra("startURL");
		findViews();
		initWebView();
		setResult(RESULT_CANCELED);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
