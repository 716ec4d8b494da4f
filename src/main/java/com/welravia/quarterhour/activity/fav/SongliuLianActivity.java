/*
 * Shows a fixed promotion page in a WebView and lets the user start a data-allowance claim from
 * any of three views. A claim runs only when the stored isLogin flag is set, the stored isGive
 * value is not 1 and the network is available; it then starts GetUrlTask with type 37 and a
 * progress dialog. updateViews receives the type-37 result and, on result 1, opens
 * SonliuLianActivity2 with the url and check strings read from that task. Logged-out users are
 * sent to LoginActivity from two of the views and only shown a toast from the third.
 */
package com.welravia.quarterhour.activity.fav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welravia.framework.task.GetUrlTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

public class SongliuLianActivity extends CommonActivity {
	private WebView webView;
	private LinearLayout linear_back,  sllyq,hwdl;
	private Context mContext;
	private TextView tv_hwdl;
	/**
	 * Holds the most recently started task so updateViews can read its url and check after it
	 * reports.
	 */
	private GetUrlTask getUrlTask;
	private TextView lqllb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sll);
		mContext = this;
		findViews();
		initViews();
		initListeners();
		JPushInterface.init(this);
	}
	
	@Override
	protected void onResume() {
		// Rereads the login flag on every resume, so the label changes after the user returns from
		// LoginActivity.
		if(AppPreference.getBoolean("isLogin", false)){
			tv_hwdl.setText("登录成功");
		}else{
			tv_hwdl.setText("还未登录");
		}
		super.onResume();
	}

	private void findViews() {
		webView = (WebView)findViewById(R.id.webView);
		// The page loads with JavaScript enabled and both zoom support and built-in zoom controls
		// turned off.
		WebSettings webSettings=webView.getSettings();   
        webSettings.setJavaScriptEnabled(true);   
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("http://203.0.113.52:5202/advertDIY/gift.html");
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		sllyq = (LinearLayout) findViewById(R.id.sllyq);
		hwdl = (LinearLayout) findViewById(R.id.hwdl);
		tv_hwdl = (TextView) findViewById(R.id.tv_hwdl);
		lqllb = (TextView) findViewById(R.id.lqllb);

	}

	private void initViews() {
	}

	private void initListeners() {
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Claim path: logged in, not yet claimed and online starts task 37; logged out opens
		// LoginActivity with type "serviceslist". hwdl below repeats the same steps.
		sllyq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin", false)){
					// isGive is stored as a long, and SonliuLianActivity2 writes 1 after a
					// successful claim, so a second tap shows the already-claimed toast.
					if(AppPreference.getLong("isGive", (long) 0) == 1){
						Toast.makeText(mContext, "您已领取过流量，不能再领了。", Toast.LENGTH_SHORT).show();
					}else{
						if (!TelecomUtil.netWorkAvaiable(mContext)) {
							Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
						} else {
							getUrlTask = new GetUrlTask(SongliuLianActivity.this, mContext, 37);
							getUrlTask.setShowProgressDialog(true);
							getUrlTask.execute();
						}
					}
				}else{
					String type = "serviceslist";
					Bundle b = new Bundle();
					b.putString("type", type);
					Intent it = new Intent(mContext,LoginActivity.class);
					it.putExtras(b);
					startActivity(it);
				}
			}
		});
		hwdl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin", false)){
					if(AppPreference.getLong("isGive", (long) 0) == 1){
						Toast.makeText(mContext, "您已领取过流量，不能再领了。", Toast.LENGTH_SHORT).show();
					}else{
						if (!TelecomUtil.netWorkAvaiable(mContext)) {
							Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
						} else {
							getUrlTask = new GetUrlTask(SongliuLianActivity.this, mContext, 37);
							getUrlTask.setShowProgressDialog(true);
							getUrlTask.execute();
						}
					}
				}else{
					String type = "serviceslist";
					Bundle b = new Bundle();
					b.putString("type", type);
					Intent it = new Intent(mContext,LoginActivity.class);
					it.putExtras(b);
					startActivity(it);
				}
			}
		});
		// Same checks as the other two views, except a logged-out user only sees a toast and no
		// login screen opens.
		lqllb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin", false)){
					if(AppPreference.getLong("isGive", (long) 0) == 1){
						Toast.makeText(mContext, "您已领取过流量，不能再领了。", Toast.LENGTH_SHORT).show();
					}else{
						if (!TelecomUtil.netWorkAvaiable(mContext)) {
							Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
						} else {
							getUrlTask = new GetUrlTask(SongliuLianActivity.this, mContext, 37);
							getUrlTask.setShowProgressDialog(true);
							getUrlTask.execute();
						}
					}
				}else{
					Toast.makeText(mContext, "请先登录。", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	protected void initView() {

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// 37 matches the type passed to GetUrlTask; only result 1 opens the next screen, and every
		// result still reaches the base class.
		if(asyncUpdateType == 37){
			Log.i("result",result+"");
			if(result == 1){
				// url and check come from whichever task was started last, since every click
				// replaces getUrlTask.
				String url =  getUrlTask.getUrl();
				String check = getUrlTask.getCheck();
				Log.i("ufaafrl",url+"\n"+check+"?");
				Intent intent = new Intent(this, SonliuLianActivity2.class);
				intent.putExtra("url", url);
				intent.putExtra("check", check);
				startActivity(intent);
			}
		}
		super.updateViews(asyncUpdateType, result);
	}
}
