/*
 * Shows a titled web page. onCreate reads the "title" and "url" string extras, and initView sets
 * the title, wires the back button and loads the url into a WebView with JavaScript enabled.
 */
package com.welravia.quarterhour.activity.convenience;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

/**
 * 专题网页：标题取 "title"，网页地址取 "url"。
 */
public class SpecialOffersActivity extends CommonActivity {

	private LinearLayout l_return;
	private TextView title_tv;
	private WebView webView;
	private String title;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_offers);
		if (getIntent() != null) {
			title = getIntent().getStringExtra("title");
			url = getIntent().getStringExtra("url");
		}
		initView();
	}

	@Override
	protected void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		title_tv = (TextView) findViewById(R.id.title_tv);
		webView = (WebView) findViewById(R.id.webView);
		// A missing title leaves the layout's default title text in place.
		if (title != null) {
			title_tv.setText(title);
		}
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		// A null or empty url leaves the WebView blank, although its JavaScript setting and client
		// have already been applied.
		if (url != null && !url.equals("")) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected boolean onBackable() {
		return true;
	}
}
