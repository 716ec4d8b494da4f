/*
 * Shows a game page in a WebView. initView reads the stored custid and the title and url extras,
 * then loads url at once. When no url was passed, onCreate asks the server for one with
 * GetGameUrlTask under update type 58, and updateViews loads the returned address on success.
 * Links clicked inside the page open in the same WebView, and the progress dialog is dismissed
 * when a page finishes. updateViews also records isGive as 1 in preferences on a successful update
 * of type 38.
 */
package com.welravia.quarterhour.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.GetGameUrlTask;
import com.welravia.framework.task.ReSetUserInfoTask;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

public class Game_dzpActivity extends CommonActivity {
	private ProgressDialogUtil progressDialogUtil;
	private ProductTable product;
	
	/**
	 * Scales WebView progress from 0–100 to the window progress range 0–10000, so 45 becomes 4500.
	 * It also copies each page title to the activity title.
	 */
	class chromeClient extends WebChromeClient
	{
		@Override
		public void onProgressChanged(WebView view, int progress)
		{
			setProgress(progress * 100);
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			setTitle(title);
			super.onReceivedTitle(view, title);
		}
	}
	private LinearLayout linear_back;
	private String url = "";
	private WebView webView = null;
	private Long custid = 0l;
	private ReSetUserInfoTask reSetUserInfoTask;
	private ProgressDialog mReadingProgress;
	private Context mContext;
	private GetGameUrlTask getGameUrlTask;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gamedzp);
		mContext = this;
		// Must run before the check below, since it fills url from the intent extras.
		initView();
		// 大转盘页面(未传入 url 时)向服务器取地址
		if (url.length() == 0) {
			GetGameUrlTask();
		}
	}
	
	

	private void GetGameUrlTask() {
		// With no network, only a toast is shown and the server request is skipped.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
			return;
		}
		getGameUrlTask = new GetGameUrlTask(this, mContext, 58);
		getGameUrlTask.setShowProgressDialog(true);
		getGameUrlTask.execute(custid);
		}
	
	
	@Override
	protected void initView() {
		// Defaults to 0 when no custid is stored. It is the argument passed to GetGameUrlTask.
		custid = AppPreference.getLong("custid", 0);
		Intent intent = getIntent();
		if(intent != null){
			if(intent.hasExtra("title"))
				title = intent.getStringExtra("title");
			if(intent.hasExtra("url"))
				url = intent.getStringExtra("url");			
		}		
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText(title);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		this.findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
		progressDialogUtil = new ProgressDialogUtil(mReadingProgress,this);
		webView = (WebView) findViewById(R.id.webView);
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Closes the progressDialogUtil dialog whenever any page finishes loading.
				progressDialogUtil.dismissProgressDialog();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		Log.i("urls",url+"");
		webView.loadUrl(url);
	}

	@Override
	protected String getHeaderTitle() {
		return null;
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 38) {
			if (result == 1) {
				AppPreference.putLong("isGive", 1l);
				Log.i("success", "success");
			}
		}
		if(asyncUpdateType == 58)
		{
			Log.i("result", result+"");
			if (result == 1) {
				// Replaces url with the address returned by the server before loading it.
				url = getGameUrlTask.getUrl();
				Log.i("dzpurl", url+"?");
				webView.loadUrl(url);
			}
		}
		super.updateViews(asyncUpdateType, result);
	}

}
