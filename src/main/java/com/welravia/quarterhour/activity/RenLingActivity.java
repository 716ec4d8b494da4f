/*
 * Collects a name and a mobile number, checks them, and submits them through RenLingTask together
 * with an id taken from the launching intent. The result returns through updateViews under request
 * code 56, which either reports success and closes the screen or shows the task's message. A
 * WebView in the layout loads a rules page with JavaScript enabled and zoom disabled. Each input
 * has a clear button that is shown only while its trimmed text is non-empty.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.RenLingTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

/**
 * 认领页面
 */
public class RenLingActivity extends CommonActivity {
	private LinearLayout linear_back;
	
	private TextView submit;
	private ImageButton btn_num_del;
	private ImageButton btn_password_del;
	private EditText et_mobile;
	private EditText et_name;
	private Context mContext;
	private RenLingTask renLingTask;
	/**
	 * Defaults to 0 and is replaced by the id extra when the activity is launched with one; it is
	 * the first argument sent to RenLingTask.
	 */
	private Long id = 0L;
	
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renling);
		mContext = this;
		findViews();
		initViews();
		initListeners();
		JPushInterface.init(this);
	}


	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void findViews(){
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		submit = (TextView) findViewById(R.id.submit);
		btn_num_del = (ImageButton) findViewById(R.id.btn_num_del);
		btn_password_del = (ImageButton) findViewById(R.id.btn_password_del);
		
		// The mobile field is bound to the view with id et_loginPw and the name field to
		// et_loginNo; their clear buttons are btn_password_del and btn_num_del respectively.
		et_mobile = (EditText) findViewById(R.id.et_loginPw);
		et_name= (EditText) findViewById(R.id.et_loginNo);
		
		webView = (WebView) findViewById(R.id.webView);
	     // A WebChromeClient is set before loading; JavaScript is enabled so the page's scripts
	     // run, and zoom is turned off together with its controls.
	     webView.setWebChromeClient(new WebChromeClient());
	     WebSettings webSettings = webView.getSettings();
	        webSettings.setJavaScriptEnabled(true);
	        webSettings.setSupportZoom(false);
	        webSettings.setBuiltInZoomControls(false);
	     webView.loadUrl("http://rules.example:5202/advertDIY/linkRules.html");
	}
	
	private void initViews(){
		
		Intent intent = getIntent();
		if(intent != null) {
			// getLongExtra returns the default 0 when the extra is absent, so id stays 0 in that
			// case.
			id = intent.getLongExtra("id", 0);
		}
		Log.i("contentid2", id + "");
	}
	
	private void initListeners(){	
		
		linear_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();				
			}
		});
		
		// This button clears the mobile field, not a password.
		btn_password_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				et_mobile.setText("");
			}
		});

		btn_num_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				et_name.setText("");
			}
		});
		
		//手机号输入
		et_mobile.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
					
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
			}
					
			@Override
			public void afterTextChanged(Editable s) {
				// Because of the trim, a field holding only spaces keeps its clear button hidden.
				String text = s.toString().trim();
				if (text != null && text.length() > 0 ) {
					btn_password_del.setVisibility(View.VISIBLE);
				} else {
					btn_password_del.setVisibility(View.GONE);
				}
			}
		});
				
		et_mobile.setOnEditorActionListener(new TextView.OnEditorActionListener() { 
				
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						
						// This only warns about an invalid number; returning false lets the
						// keyboard action proceed as usual, and submitting repeats the check.
						String mobile = et_mobile.getText().toString();
						if(!Utility.isMobileNO(mobile)) {
			   			 Toast.makeText(mContext, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
			   		}
						return false;
			}
		});
				
				
		et_name.addTextChangedListener(new TextWatcher() {
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
						
			}
					
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						
			}
					
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().trim();
				if (text != null && text.length() > 0) {
					btn_num_del.setVisibility(View.VISIBLE);
				} else {
					btn_num_del.setVisibility(View.GONE);
				}
			}
		});
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				RenLing();
			}
		});
	}
	
	private void RenLing() {
		// Checks run in order: network, then a non-empty name, then a non-empty mobile that passes
		// Utility.isMobileNO; the first failure shows its toast and nothing is sent.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			if(StringUtils.isEmpty(et_name.getText().toString())) {
				Toast.makeText(mContext, "请输入姓名。", Toast.LENGTH_SHORT).show();
			} else if(!StringUtils.isEmpty(et_mobile.getText().toString()) && Utility.isMobileNO(et_mobile.getText().toString())) {
				renLingTask = new RenLingTask(this, this, 56);
				renLingTask.setShowProgressDialog(true);
				String name = et_name.getText().toString();
				String mobile = et_mobile.getText().toString();
				Log.i("namemobile", name + mobile);
				// The last argument is always 0L.
				renLingTask.execute(id,name,mobile,0L);
			} else {
				Toast.makeText(mContext, "请输入有效的手机号。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	protected void initView() {
		
	}
	
	// task回调方法
		@SuppressWarnings("deprecation")
		@Override
		public void updateViews(int asyncUpdateType, int result) {
			if (asyncUpdateType == 56) {
				if (result == 1) {
					Toast.makeText(mContext, "认领成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// If the task left no message, a failed claim shows nothing to the user.
					if(renLingTask.getMsg() != null)
					Toast.makeText(mContext, renLingTask.getMsg(), Toast.LENGTH_SHORT).show();
					
				}
			}
			// The base class's updateViews runs for every result code, including 56.
			super.updateViews(asyncUpdateType, result);
		}
}
