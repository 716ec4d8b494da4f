/*
 * Opens one service's detail page. onCreate reads the "url" and "product" extras, then initView
 * titles the screen with the product name and loads the url in a WebView with JavaScript enabled.
 * A missing or empty url shows a toast and leaves the WebView unloaded.
 */
package com.welravia.quarterhour.activity.convenience;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

/**
 * 服务详情：GetServiceDetailTask(类型 15)取到的服务页面地址 "url" 和服务 "product"(ProductTable)。
 * 标题为服务名称，页面在 WebView 中打开。
 */
public class ServiceDetailActivity extends CommonActivity {

	private LinearLayout l_return;
	private TextView title_tv;
	private WebView webView;
	private String url;
	private ProductTable product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_detail);
		Bundle b = getIntent() == null ? null : getIntent().getExtras();
		// Both extras stay null when the intent has no bundle; initView deals with each null case.
		if (b != null) {
			url = b.getString("url");
			product = (ProductTable) b.getSerializable("product");
		}
		initView();
	}

	@Override
	protected void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		title_tv = (TextView) findViewById(R.id.title_tv);
		webView = (WebView) findViewById(R.id.webView);
		// Without a product name the title keeps the text from the layout.
		if (product != null && product.getProductname() != null) {
			title_tv.setText(product.getProductname());
		}
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (url == null || url.equals("")) {
			Toast.makeText(this, "该服务暂无详情页面。", Toast.LENGTH_SHORT).show();
			// Returning here skips all WebView setup, but the back-button listener is already
			// attached, so the user can still leave.
			return;
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	protected boolean onBackable() {
		return true;
	}
}
