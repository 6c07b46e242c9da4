/*
 * Loads the intent's url into a WebView under the given title; the back view finishes the
 * activity.
 */
package com.quanolin.andy.yuyangeducation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 网页：标题取 intent 的 "title"，在 WebView 中打开 "url"（首页轮播图点击进入）。
 */
public class WebViewActivity extends QuanoLinEducationBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		init();
	}

	private void init() {
		findViewById(R.id.left).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		WebView webview = (WebView) findViewById(R.id.webview);
		// Only the first page is loaded here; no WebViewClient or settings are set, so link
		// handling and JavaScript keep the WebView defaults.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}
}
