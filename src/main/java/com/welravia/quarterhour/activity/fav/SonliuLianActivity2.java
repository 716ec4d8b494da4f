/*
 * Loads the url passed in the intent and watches the WebView's navigation for any URL containing
 * the passed check string. When that happens, ReSetUserInfoTask runs with the stored custid and
 * type 38, and updateViews handles its result: result 1 stores isGive as 1, which
 * SongliuLianActivity reads to refuse another claim; any other result clears the task so a later
 * match can run it again. Every finished page load dismisses the progress dialog.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.framework.task.ReSetUserInfoTask;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.qz118114.bestso.R;

public class SonliuLianActivity2 extends CommonActivity {
	/**
	 * These defaults are overwritten in onCreate by the extras; when the "check" extra is absent,
	 * check becomes null and the URL-matching trigger never fires.
	 */
	private String url = "http://www.shop.example/mobile.php?act=channel&name=index&weid=79",
			check = "http://wap.carrier.example/login/gotoOrderFlowPackage.shtml";
	private String title;
	private LinearLayout linear_back;
	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil  progressDialogUtil;
	/**
	 * Non-null while a claim is running or after it succeeded; the WebViewClient tests it so one
	 * page visit cannot start two tasks.
	 */
	private ReSetUserInfoTask reSetUserInfoTask ;
	private ProductTable product ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sll2);
		title = "领取流量";
		// getStringExtra returns null for a missing key, so both fields depend on
		// SongliuLianActivity supplying them.
		url = getIntent().getStringExtra("url");
		check = getIntent().getStringExtra("check");
		initView();
	}

	@Override
	protected void initView() {
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		((TextView)findViewById(R.id.title_tv)).setText(title);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button)findViewById(R.id.btn_right)).setVisibility(View.INVISIBLE);

		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
		WebView webView = (WebView)findViewById(R.id.webView);
		WebSettings webSettings=webView.getSettings();   
        webSettings.setJavaScriptEnabled(true);   
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
          // Navigation stays in this WebView. A URL containing check starts the task once, in
          // whichever of this method and onPageFinished sees it first; a failed claim may run again.
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
              Log.i("ovurl", String.valueOf(url));
              view.loadUrl(url);// 使用当前WebView处理跳转 
            if(check != null && url.contains(check) && reSetUserInfoTask == null){
            	Log.i("vzvczvz",url+"\n"+check);
				// custid falls back to 0 when nothing is stored and is the task's only argument.
				Long custid = AppPreference.getLong("custid", 0L);
				reSetUserInfoTask = new ReSetUserInfoTask(SonliuLianActivity2.this, SonliuLianActivity2.this, 38);
				reSetUserInfoTask.execute(custid);
            }
              return true;//true表示此事件在此处被处理，不需要再广播     
          }
          public void onPageFinished(WebView view,String url){
        	  Log.i("finishurl", url+"\n");
				if(check!=null&&url.contains(check)&&reSetUserInfoTask == null){
					Long custid = AppPreference.getLong("custid", 0L);
					reSetUserInfoTask = new ReSetUserInfoTask(SonliuLianActivity2.this, SonliuLianActivity2.this, 38);
					reSetUserInfoTask.execute(custid);
				}
          	// Runs after every page load, whether or not the claim task was started.
          	progressDialogUtil.dismissProgressDialog();
          }
          @Override
          public void onReceivedError(WebView view, int errorCode,
          		String description, String failingUrl) {
          	super.onReceivedError(view, errorCode, description, failingUrl);
          }
      });
		Log.i("urls", String.valueOf(url));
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
				// 标记已领取流量
				AppPreference.putLong("isGive", 1L);
				Log.i("success", "success");
			} else {
				reSetUserInfoTask = null;
			}
		}
		super.updateViews(asyncUpdateType, result);
	}
	/**
	 * WebChromeClient that mirrors page load progress and page titles onto this activity's window.
	 */
	class chromeClient extends WebChromeClient { 
		@Override 
		public void onProgressChanged(WebView view, int newProgress) { 
		 // WebView reports 0 to 100 while Activity.setProgress takes 0 to 10000, so 45 percent
		 // becomes 4500.
		 SonliuLianActivity2.this.setProgress(newProgress * 100); 
		 super.onProgressChanged(view, newProgress); 
		} 
		@Override 
		public void onReceivedTitle(WebView view, String title) { 
		 SonliuLianActivity2.this.setTitle(title); 
		 super.onReceivedTitle(view, title); 
		} 
} 

}
