/*
 * First registration step: checks the entered mobile number and asks the server whether it is
 * already registered. If it is not, the page requests an SMS code before moving on. The next
 * button in initView validates the input, stores it in phonenumber and starts a GetUserInfoTask
 * with type 26. Both tasks report back through updateViews. An existing user is sent to
 * LoginActivity; a new one triggers a GetAuthCodeTask with type 8, whose success opens
 * RegisterStepTwoActivity with the number. findView must run before initView and initListener,
 * because both use the views, context and dialog helper it sets.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.FFCSClient;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetAuthCodeTask;
import com.welravia.framework.task.GetUserInfoTask;
import com.welravia.network.domain.UserTable;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

/**
 * 第一步注册
 * 
 */
public class RegisterStepOneActivity extends CommonActivity implements View.OnClickListener,
		AsyncUpdate {
	private LinearLayout linear_back;
	private EditText et_number;
	private TextView tv_next;
	private GetUserInfoTask getUserInfoTask;
	/**
	 * Kept between the lookup and the code request so both use the same number, which is then
	 * passed to step two.
	 */
	private String phonenumber = "";
	private Context mContext;
	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil progressDialogUtil;
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	private  TextView agree;//协议
	private static  FFCSClient client;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_one);
		findView(); 
		initView();
		initListener();
	}

 
	
	private void initListener() {
		agree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, AgreementActivity.class);
				startActivity(intent);
			}
		});
	}



	private void findView() {
		// Set first because the listeners and task callbacks all use mContext.
		mContext = this;
		et_number = (EditText) findViewById(R.id.et_register_mdn);
		tv_next = (TextView) findViewById(R.id.tv_next);
		agree = (TextView) findViewById(R.id.agree);
		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
	}

 
	@Override
	public void onClick(View v) {
	}

	 
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 26) {
			if (result == 1) {
				UserTable userTable = getUserInfoTask.getUser();
				// A non-null user means the number is already registered, so the user is sent to
				// log in instead.
				if (userTable != null) {
					if (progressDialogUtil != null) {
						progressDialogUtil.dismissProgressDialog();
					}
					Toast.makeText(mContext, "该手机号码已注册过,可直接登录。",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext, LoginActivity.class);
					String type = "normallogin";
					Bundle b = new Bundle();
					b.putString("type", type);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				} else {
					// The progress dialog stays up here, because the code request continues the
					// same wait.
					GetAuthCodeTask getAuthCode = new GetAuthCodeTask(this,
							mContext, 8);
					getAuthCode.execute(phonenumber);

				}
			} else {
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				Toast.makeText(mContext, "获取用户信息失败。", Toast.LENGTH_SHORT).show();
			}

		} else if (asyncUpdateType == 8) {
			if (result == 1) {
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				// 跳转
				Intent intent = new Intent(this, RegisterStepTwoActivity.class);
				Bundle b = new Bundle();
				b.putString("phonenumber", phonenumber);
				intent.putExtras(b);
				startActivity(intent);
				finish();
			} else if (result == 0) {
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				Toast.makeText(mContext, "获取短信失败。", Toast.LENGTH_SHORT).show();
			}
		}

	}

 
	@Override
	protected void initView() {
		agree.setText("<<示例服务协议>>");
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		
		Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress);
		ViewGroup.LayoutParams params = btn_right.getLayoutParams();
		params.height = Utility.dip2px(28);
		params.width = Utility.dip2px(60);
		btn_right.setText("下一步");
		btn_right.setTextColor(getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num));
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					// The empty check uses the trimmed text, but the validity check and the stored
					// phonenumber use the text as typed, so surrounding spaces are kept.
					if (et_number.getText().toString().trim().equals("")) {
						Toast.makeText(RegisterStepOneActivity.this, "手机号不能为空！",
								Toast.LENGTH_SHORT).show();
					} else if (!et_number.getText().toString().trim()
							.equals("")
							&& !TelecomUtil.isValidCellPhoneNumer(et_number
									.getText().toString())) {
						Toast.makeText(RegisterStepOneActivity.this, "手机号码不合法！",
								Toast.LENGTH_SHORT).show();
					} else {
						phonenumber = et_number.getText().toString();
						// Type 26 routes this task's result to the lookup branch of updateViews.
						getUserInfoTask = new GetUserInfoTask(
								RegisterStepOneActivity.this, mContext,
								26);
						// Dismissed in updateViews on the already-registered or code-sent
						// outcomes, or when either request fails.
						progressDialogUtil.showProgressDialog("请求验证码中...");
						getUserInfoTask.execute(phonenumber);
					}
				}
			}
		});
		 
		TextView title_tv=(TextView) findViewById(R.id.title_tv);
		title_tv.setText("免费注册");
		linear_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
