/*
 * Login screen: it validates the phone number and password, runs LoginTask and, on success, stores
 * the returned user fields in AppPreference and routes on according to the "type" extra. onCreate
 * calls findView, initView and initListener in that order, because each step uses views or fields
 * the earlier one set. updateViews handles code 11 for the login and code 61 for the parameter
 * fetch that a "jsurl" login with wvtype 0 starts through GetParamsTask. The fetched values then
 * fill placeholders in wvurl before PreferrentialsDetialActivity opens, and onResume prefills the
 * form from the stored tel and passwd.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetParamsTask;
import com.welravia.framework.task.LoginTask;
import com.welravia.network.domain.UserTable;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.FFCSMD5Utils;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

public class LoginActivity extends CommonActivity implements OnClickListener ,AsyncUpdate {
	/** 清空帐号按钮 */
	private ImageButton btn_num_del;
	/** 清空密码按钮 */
	private ImageButton btn_password_del;
	/** 密码输入框 */
	private EditText et_password;
	/** 帐号输入框 */
	private EditText et_loginNo;
	private Button back;
	private LinearLayout linear_back;
	private TextView login;
	private TextView forgetPw;
	private TextView register;
	private LoginTask loginTask;
	private Context mContext;
	private GetParamsTask getParamsTask;
	/** 从别的页面传过来的手机号码 */
	private String intentNumber = "";

	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil progressDialogUtil;
	/** 登录成功后的跳转类型 */
	private String type;
	private LinearLayout l_return;

	private String number;
	private String password;
	/**
	 * Selects how a "jsurl" login continues: 0 fetches parameters before opening wvurl, and 1
	 * opens wvurl as is. The default -1 matches neither, so such a login leaves this screen open.
	 */
	private Long wvtype = -1L;
	private String wvurl = "";

	private String title;
	private Long isshowhead;

	/**
	 * city through timeStamp are filled only from GetParamsTask results and are substituted into
	 * wvurl.
	 */
	private String city;
	private String countyid;
	private String mid;
	private String isdn;
	private String token;
	private String timeStamp;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		// initView hides the delete buttons and may prefill et_loginNo, so the views must be found
		// first. It also sets mContext and progressDialogUtil, which the click handlers in
		// initListener use.
		findView();
		initView();
		initListener();
	}

	private void initListener() {
		btn_password_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_password.setText("");
			}
		});
		btn_num_del.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_loginNo.setText("");
			}
		});

		et_password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed, so a field holding only spaces keeps the clear button
				// hidden.
				String passwordTemp = s.toString().trim();
				if (passwordTemp != null && passwordTemp.length() > 0) {
					btn_password_del.setVisibility(View.VISIBLE);
				} else {
					btn_password_del.setVisibility(View.GONE);
				}
			}
		});

		et_loginNo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String passwordTemp = s.toString().trim();
				if (passwordTemp != null && passwordTemp.length() > 0) {
					btn_num_del.setVisibility(View.VISIBLE);
				} else {
					btn_num_del.setVisibility(View.GONE);
				}
			}
		});

		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The number is trimmed, but the password is used exactly as typed, and that same
				// password is later stored under "passwd".
				number = et_loginNo.getText().toString().trim();
				password = et_password.getText().toString();
				// The checks run in order: empty number, invalid number, empty password. The first
				// failure focuses its field, shows a toast and skips the login.
				if (StringUtils.isEmpty(number)) {
					et_loginNo.requestFocus();
					Toast.makeText(mContext, "请输入手机号码。", Toast.LENGTH_SHORT).show();
				} else if (!StringUtils.isEmpty(number)
						&& !TelecomUtil.isValidCellPhoneNumer(number)) {
					et_loginNo.requestFocus();
					Toast.makeText(mContext, "您输入的不是合法的手机号码。",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtils.isEmpty(password)) {
					et_password.requestFocus();
					Toast.makeText(mContext, "请输入密码。",
							Toast.LENGTH_SHORT).show();
				} else {
					progressDialogUtil.showProgressDialog("登录中...");
					// The code 11 is the value updateViews matches to handle the login result.
					loginTask = new LoginTask(LoginActivity.this, mContext, 11);
					loginTask.execute(number, password);
				}
			}
		});
		// 跳转到找回密码页面

		forgetPw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The typed number, when not empty, goes along as the "number" extra, and this
				// screen closes.
				Intent intent = new Intent(mContext, FindPasswordOneActivity.class);
				if (et_loginNo.getText().toString() != null
						&& !StringUtils.isEmpty(et_loginNo.getText().toString())) {
					intent.putExtra("number", et_loginNo.getText().toString());
				}
				startActivity(intent);
				finish();
			}
		});
		// 跳转到注册页面
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext,RegisterStepOneActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void findView() {
		btn_num_del = (ImageButton) findViewById(R.id.btn_num_del);
		btn_password_del = (ImageButton) findViewById(R.id.btn_password_del);
		et_password = (EditText) findViewById(R.id.et_loginPw);
		et_loginNo = (EditText) findViewById(R.id.et_loginNo);
		back = (Button) findViewById(R.id.back);
		login = (TextView) findViewById(R.id.login);
		forgetPw = (TextView) findViewById(R.id.forgetPw);
		register = (TextView) findViewById(R.id.register);
		l_return = (LinearLayout) findViewById(R.id.l_return);
	}
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Only reached through GetParamsTask, which runs for a "jsurl" login with wvtype 0. Each
		// value replaces its field only when the task returned non-null.
		if (asyncUpdateType == 61 && result == 1) {

			if (getParamsTask.getMid() != null) {
				mid = getParamsTask.getMid();
			}
			if (getParamsTask.getIsdn() != null) {
				isdn = getParamsTask.getIsdn();
			}
			if (getParamsTask.getToken() != null) {
				token = getParamsTask.getToken();
			}
			if (getParamsTask.getTimeStamp() != null) {
				timeStamp = getParamsTask.getTimeStamp();
			}
			if (getParamsTask.getCity() != null) {
				city = getParamsTask.getCity();
			}
			if (getParamsTask.getCountyid() != null) {
				countyid = getParamsTask.getCountyid();
			}

			// Each placeholder is replaced with its value; with token "abc" and mid "5",
			// "p?t=[token]&m=[mid]" becomes "p?t=abc&m=5". A value still null is inserted as the
			// text null because of the +"" concatenation.
			String ssurl = wvurl.replace("[token]", token+"")
					.replace("[mid]", mid+"").replace("[isdn]", isdn+"")
					.replace("[timeStamp]", timeStamp+"").replace("[city]", city+"")
					.replace("[countyid]", countyid+"");
			Intent intent = new Intent();
			intent.setClass(mContext, PreferrentialsDetialActivity.class);
			intent.putExtra("url", ssurl);
			intent.putExtra("title", title);
			intent.putExtra("isshowhead", isshowhead);
			startActivity(intent);
			finish();
		}
		if (asyncUpdateType == 11) {
			if (result == 1) {
				Long countNJ = null;
				Long countNP = null;
				Long countNS = null;
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				// The counts stay null when the task has none, and in that case they are left out
				// of the broadcast bundle.
				UserTable userTable = loginTask.getUser();	
				if (this.loginTask.getCountNJ() != null) {
					countNJ = this.loginTask.getCountNJ();
				}
				if (this.loginTask.getCountNP() != null) {
					countNP = this.loginTask.getCountNP();
				}
				if (this.loginTask.getCountNS() != null) {
					countNS = this.loginTask.getCountNS();
				}
				if (userTable.getIsGive() != null) {
					AppPreference.putLong("isGive", userTable.getIsGive());
				}
				// custid stored here is read back by GetParamsTask below as its request argument.
				AppPreference.putLong("custid", userTable.getCustid());
				if(userTable.getRowTimes() != null){
					AppPreference.putLong("rowTimes", userTable.getRowTimes());
				}
				if(userTable.getShareTimes() != null){
					AppPreference.putLong("shareTimes", userTable.getShareTimes());
				}
				Log.i("lcustid", userTable.getCustid()+"");
				// These preferences are what onResume reads to prefill the form next time.
				AppPreference.putBoolean("isLogin", true);
				AppPreference.putString("tel", userTable.getBandisdn());
				AppPreference.putString("passwd", password);
				AppPreference.putString("fromuser",userTable.getFromuser());
				AppPreference.putString("token", userTable.getToken());
				saveFromUser(userTable.getBandisdn());
				
				// type comes from the launching intent and decides where a successful login goes;
				// a null or unrecognised type leaves this screen open.
				if (type != null && type.equals("personal")) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("userTable", userTable);
					if (countNJ != null) {
						bundle.putLong("countNJ", countNJ);
					}
					if (countNP != null) {
						bundle.putLong("countNP", countNP);
					}
					if (countNS != null) {
						bundle.putLong("countNS", countNS);
					}
					// The user data reaches receivers of the "login" action rather than a started
					// activity.
					Intent mIntent = new Intent("login");
					mIntent.putExtras(bundle);
					sendBroadcast(mIntent);
					finish();
				} else if (type != null && type.equals("serviceslist")) {
					finish();
				}else if (type != null && type.equals("jsurl")) {
					Log.i("jsur", wvurl+"?");
					// wvtype is a Long compared with a long literal, so it is unboxed; 0 first
					// fetches the URL parameters, and 1 opens wvurl unchanged.
					if (wvtype == 0L) {
						GetParamsTask();
						Log.i("jsur", "jsur0");
					} else if (wvtype == 1L) {
						Log.i("jsur", "jsur1");
						Intent intent = new Intent();
						intent.setClass(mContext, PreferrentialsDetialActivity.class);
						intent.putExtra("url",wvurl);
						intent.putExtra("title", title);
						intent.putExtra("isshowhead", isshowhead);
						startActivity(intent);
						finish();
					}
				}else if (type != null && type.equals("normallogin")) {
					Intent intent = new Intent(this,MainTabHost.class);
					Log.i("login", "login");
					startActivity(intent);
					finish();
				}
			}
			// Result 0 is the failed-login case: the dialog is dismissed and an error toast is
			// shown.
			if (result == 0) {
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				Toast.makeText(mContext, "用户名或密码错误。", Toast.LENGTH_SHORT).show();
			}
		}
	}


	// 填入已保存的帐号和密码
	@Override
	protected void onResume() {
		// onResume runs after onCreate, so a saved tel overrides a number passed in the "number"
		// extra.
		super.onResume();
		String tel = AppPreference.getString("tel", null);
		String passwd = AppPreference.getString("passwd", null);
		if (tel != null) {
			et_loginNo.setText(tel);
		}
		if (passwd != null) {
			et_password.setText(passwd);
		}
	}



	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		View btn_right = findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("账户");
		linear_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Reads the routing extras that updateViews uses after login; missing keys keep the
		// defaults, wvtype -1 and an empty wvurl.
		Intent intent = this.getIntent();
		if (intent != null) {
			if (intent.hasExtra("number")) {
				intentNumber = intent.getStringExtra("number");
				if (intentNumber != null) {
					et_loginNo.setText(intentNumber);
				}
			}
			Bundle bundle = intent.getExtras();
					if(bundle!=null){
						if(bundle.containsKey("type")){
							type = bundle.getString("type");
						}
						if(bundle.containsKey("wvtype")){
							wvtype = bundle.getLong("wvtype");
						}
						if(bundle.containsKey("wvurl")){
							wvurl = bundle.getString("wvurl");
						}
						if(bundle.containsKey("isshowhead")){
							isshowhead = bundle.getLong("isshowhead");
						}
						if(bundle.containsKey("title")){
							title = bundle.getString("title");
						}
					}
			}
		// Hidden at start; the TextWatchers in initListener show them once their field has
		// non-space text.
		btn_password_del.setVisibility(View.INVISIBLE);
		btn_num_del.setVisibility(View.INVISIBLE);
		mContext = LoginActivity.this;
		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
	}
	/**
	 * 将imei的MD5值和手机号用"_"拼接后保存到sfromuser中
	 */
	private void saveFromUser(String isdn) {
		// The device ID is hashed before it is stored. When it is null nothing is written, and any
		// earlier "sfromuser" value remains.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei != null) {
			String imei_MD5 = FFCSMD5Utils.generateMD5String(imei);
			AppPreference.putString("sfromuser", imei_MD5 + "_" + isdn);
		}

	}
	/**
	 * The network check runs before the task, so an offline device gets a toast and no request is
	 * made.
	 */
	private void GetParamsTask() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
			return;
		}
		// custid falls back to 0 when no login has stored one.
		Long custid = AppPreference.getLong("custid", 0L);
		// Code 61 is the value updateViews matches to build and open the parameterised URL.
		getParamsTask = new GetParamsTask(LoginActivity.this, mContext, 61);
		getParamsTask.setShowProgressDialog(true);
		getParamsTask.execute(custid);

	}

}
