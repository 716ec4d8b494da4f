/*
 * Lets the user replace the phone number tied to the account by entering a new number, requesting
 * a verification code for it, and then submitting the number together with the code. The code
 * button starts a java.util.Timer that posts MSG_TIMER to mHandler every second; the handler
 * counts reGetCode down on the main thread and re-enables the button at zero, while canReGet
 * blocks new requests. Both the code request and the change request run as tasks given this
 * activity as their AsyncUpdate. Their outcomes return through updateViews, told apart by the type
 * numbers the tasks were built with (8 and 20). A successful change overwrites the stored "tel"
 * preference and closes the screen.
 */
package com.welravia.quarterhour.activity.personcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetAuthCodeTask;
import com.welravia.framework.task.ModifyPhoneTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

import java.util.Timer;
import java.util.TimerTask;

public class ModifyPhoneNumberActivity extends CommonActivity implements
		OnClickListener, AsyncUpdate {

	private LinearLayout linear_back;

	private Button back;
	/** 当前手机号 **/
	private String phonenumber = "";
	/** 手机号 **/
	private EditText et_phonenum;
	/** 重新获取验证码按钮 **/
	private Button regetCode;
	/** 是否可以重新获取验证码，默认可以，如果点击之后，定时60秒才可点击 **/
	private boolean canReGet = true;
	/**
	 * Seconds left in the lockout; reset to 60 on each request. Each tick takes it from 60 down to
	 * 0, showing "(59)" through "(0)". The following tick sees 0 and restores the button, so the
	 * button is back about 61 seconds after the click.
	 */
	private int reGetCode = 60;
	/** 修改手机号任务 **/
	private ModifyPhoneTask modifyPhoneTask = null;

	private ProgressDialog mReadingProgress; // 显示加载过程项
	private ProgressDialogUtil progressDialogUtil;
	private Context mContext;

	private Timer timer;
	private TimerTask task;
	private String authCode;
	EditText et_register_code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_modifyphonenumber);
		mContext = this;
		if (getIntent() != null) {
			if (getIntent().getStringExtra("phonenumber") != null) {
				phonenumber = getIntent().getStringExtra("phonenumber");
			}

			progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
			initView();
		} else {
			Toast.makeText(this, "数据加载失败，请重新加载...", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Cancelling the timer stops new ticks, and removing queued MSG_TIMER messages keeps ticks
		// already posted from updating views after the activity is gone.
		mHandler.removeMessages(MSG_TIMER);

	}

	/**
	 * 初始化组件
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initView() {

		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		regetCode = (Button) findViewById(R.id.regetcode);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setTextColor(getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num));
		btn_right.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress);
		ViewGroup.LayoutParams param = btn_right.getLayoutParams();
		// Sizes are given in dp and converted to pixels by Utility.dip2px.
		param.height = Utility.dip2px(28);
		param.width = Utility.dip2px(60);
		btn_right.setText("完成");
		((TextView) findViewById(R.id.title_tv)).setText("修改联系方式");
		linear_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		regetCode.setText("获取验证码");
		regetCode.setEnabled(true);

		et_register_code = (EditText) findViewById(R.id.et_register_code);

		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: network, then both fields non-empty, then number format.
				// The progress dialog and task start only when all three pass.
				if (TelecomUtil.netWorkAvaiable(mContext)) {

					if (StringUtils.isEmpty(et_phonenum.getText().toString())
							|| StringUtils.isEmpty(et_register_code.getText()
									.toString())) {
						Toast.makeText(ModifyPhoneNumberActivity.this,
								"手机号或验证码不能为空！", Toast.LENGTH_SHORT).show();
					} else {

						if (!et_phonenum.getText().toString().trim().equals("")
								&& !TelecomUtil.isValidCellPhoneNumer(et_phonenum
										.getText().toString())) {
							Toast.makeText(ModifyPhoneNumberActivity.this,
									"手机号码不合法！", Toast.LENGTH_SHORT).show();
						} else {
							progressDialogUtil
									.showProgressDialog("正在修改手机号...");
							modifyPhoneTask = new ModifyPhoneTask(
									ModifyPhoneNumberActivity.this,
									mContext, 20);
							// Arguments are the customer id from preferences (0 if unset), the
							// currently stored number ("0" if unset), the entered code and the new
							// number.
							modifyPhoneTask.execute(
									AppPreference.getLong("custid", 0L),
									AppPreference.getString("tel", "0"),
									et_register_code.getText().toString(),
									et_phonenum.getText().toString());
						}

					}
				} else {
					Toast.makeText(mContext, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		regetCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canReGet) {
					if (TelecomUtil.netWorkAvaiable(mContext)) {
						if (StringUtils
								.isEmpty(et_phonenum.getText().toString())) {
							Toast.makeText(ModifyPhoneNumberActivity.this,
									"手机号或验证码不能为空。", Toast.LENGTH_SHORT).show();
						} else if (!StringUtils.isEmpty(et_phonenum.getText()
								.toString())
								&& !TelecomUtil.isValidCellPhoneNumer(et_phonenum
										.getText().toString())) {
							Toast.makeText(ModifyPhoneNumberActivity.this,
									"手机号码不合法。", Toast.LENGTH_SHORT).show();
						} else {
							// The countdown and lockout start before the request is sent, so a
							// failed code request still leaves the button locked until the
							// countdown ends.
							reGetCode = 60;
							timer = new Timer();
							task = new TimerTask() {
								@Override
								public void run() {
									Message message = new Message();
									message.what = MSG_TIMER;
									mHandler.sendMessage(message);
								}
							};
							timer.schedule(task, 1000, 1000);

							canReGet = false;
							regetCode.setEnabled(false);

							progressDialogUtil.showProgressDialog("请求验证码中...");
							GetAuthCodeTask getAuthCode = new GetAuthCodeTask(
									ModifyPhoneNumberActivity.this, mContext, 8);
							getAuthCode.execute(et_phonenum.getText()
									.toString());
						}

					} else {
						Toast.makeText(mContext, "网络不可用,请先设置网络。",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(ModifyPhoneNumberActivity.this, "请您在等待"
							+ reGetCode + "秒后重新获取验证码！", Toast.LENGTH_SHORT)
							.show();
				}
			}

		});

	}

	/**
	 * Message code used only by the countdown ticks.
	 */
	final static int MSG_TIMER = 6;

	/** 验证码倒计时 **/
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_TIMER:
				// At zero the button is restored and the timer is torn down, so a later request
				// creates a fresh Timer and TimerTask.
				if (reGetCode == 0) {
					canReGet = true;
					regetCode.setEnabled(true);
					regetCode.setText("重新获取验证码");
					regetCode.setTextColor(Color.WHITE);
					timer.cancel();
					task.cancel();
					timer.purge();
					timer = null;
				} else {
					reGetCode--;
					regetCode.setText("(" + reGetCode + ")重新获取验证码");
				}

				break;

			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Result 1 means success for either task type; any other result closes the dialog.
		if (asyncUpdateType == 20) {
			if (progressDialogUtil != null) {
				progressDialogUtil.dismissProgressDialog();
			}
			if (result == 1) {
				// Storing the new number under "tel" makes it the current number sent with the
				// next change request.
				AppPreference.putString("tel", et_phonenum.getText().toString());
				Toast.makeText(mContext, "修改手机号成功。", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(mContext, "修改手机号失败。", Toast.LENGTH_SHORT).show();
			}
		}else if (asyncUpdateType == 8) {
			if (progressDialogUtil != null) {
				progressDialogUtil.dismissProgressDialog();
			}
			if (result == 1) {
				Toast.makeText(mContext, "获取验证码成功。", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "获取验证码失败。", Toast.LENGTH_SHORT).show();
			}
		} 
	}

}
