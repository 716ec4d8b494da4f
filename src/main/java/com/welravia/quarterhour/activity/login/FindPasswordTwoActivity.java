/*
 * Second step of password recovery: it shows the phone number from the "phonenumber" extra and
 * asks for the verification code. A one-second Timer posts MSG_TIMER messages to mHandler, which
 * counts reGetCode down on the main thread and re-enables the resend button at zero. A resend
 * click restarts that countdown and runs GetAuthCodeTask with code 8, and the next-step button
 * runs CheckAuthCodeTask with code 9. updateViews matches those codes, dismisses the progress
 * dialog, and after a successful check opens FindPasswordThreeActivity with the number and code.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.CheckAuthCodeTask;
import com.welravia.framework.task.GetAuthCodeTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordTwoActivity extends CommonActivity implements
		OnClickListener, AsyncUpdate {

	private LinearLayout linear_back;
	private Timer timer;
	private TimerTask task;
	private Button regetCode, back;

	/**
	 * Guards the resend button; it is true only between the countdown reaching zero and the next
	 * resend click, which is also the only window in which timer is null.
	 */
	private boolean canReGet = false;

	static final int MSG_TIMER = 6;

	/**
	 * Seconds left before a resend is allowed; it is reset to 60 on each resend and decremented
	 * once per MSG_TIMER tick.
	 */
	private int reGetCode = 60;

	private Context mContext;

	private String phonenumber = "";
	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil progressDialogUtil;
	EditText et_register_code;

	private String authCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword_two);
		mContext = this;

		// initView runs only when an intent is present; a missing "phonenumber" extra leaves the
		// number empty but still builds the screen.
		if (getIntent() != null) {
			if (getIntent().getStringExtra("phonenumber") != null) {
				this.phonenumber = getIntent().getStringExtra("phonenumber");
			}
			progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
			initView();
		} else {
			Toast.makeText(this, "数据加载失败，请重新加载...", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the ticking thread and drops queued ticks, so mHandler does not update regetCode
		// after the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeMessages(MSG_TIMER);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		TextView tv_user_mdn = (TextView) findViewById(R.id.tv_user_mdn);
		regetCode = (Button) findViewById(R.id.regetcode);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		Button btn_right = (Button) findViewById(R.id.btn_right);

		btn_right.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress);
		ViewGroup.LayoutParams lparams = btn_right
				.getLayoutParams();
		lparams.height = Utility.dip2px(28);
		lparams.width = Utility.dip2px(60);
		btn_right.setText("下一步");
		btn_right.setTextColor(getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num));

		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("找回密码");

		linear_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_user_mdn.setText(this.phonenumber);
		// The button starts disabled and canReGet starts false, so the first resend has to wait
		// for the countdown started below.
		regetCode.setText("60秒后重新发送");
		regetCode.setEnabled(false);
		et_register_code = (EditText) findViewById(R.id.et_register_code);
		timer = new Timer();
		// TimerTask.run executes on the Timer's own thread, so it only posts a message; the view
		// changes happen in mHandler on the main thread.
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = MSG_TIMER;
				mHandler.sendMessage(message);
			}
		};
		// The first tick comes after 1 s and then one every 1 s: 60 ticks take the label from 59
		// down to (0), and the 61st tick, about 61 s in, enables resending.
		timer.schedule(task, 1000, 1000);
		btn_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Only an empty field is rejected here; the code itself is judged through
				// CheckAuthCodeTask.
				if (et_register_code.getText().toString().equals("")) {
					Toast.makeText(FindPasswordTwoActivity.this, "验证码不能为空！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				progressDialogUtil.showProgressDialog("正在检验验证码...");
				// authCode is kept in a field because updateViews forwards it to the next step
				// once the check succeeds.
				authCode = et_register_code.getText().toString();
				// The code 9 is the value updateViews matches to handle this check's result.
				CheckAuthCodeTask CheckTask = new CheckAuthCodeTask(
						FindPasswordTwoActivity.this, mContext, 9);
				CheckTask.execute(FindPasswordTwoActivity.this.phonenumber,
						authCode);
			}
		});

		regetCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (canReGet) {
					if (!TelecomUtil.netWorkAvaiable(mContext)) {
						Toast.makeText(mContext, "网络不可用,请先设置网络。",
								Toast.LENGTH_SHORT).show();
						return;
					}
					progressDialogUtil.showProgressDialog("请求验证码中...");
					// Creating a new Timer here leaves no earlier one running, because canReGet
					// only becomes true after the handler has cancelled and nulled the previous
					// timer.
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
					GetAuthCodeTask getAuthCode = new GetAuthCodeTask(
							FindPasswordTwoActivity.this, mContext, 8);
					getAuthCode.execute(FindPasswordTwoActivity.this.phonenumber);
				} else {
					// While the countdown is running, a click only reports the seconds remaining
					// in reGetCode.
					Toast.makeText(
							FindPasswordTwoActivity.this,
							"请您在等待"
									+ FindPasswordTwoActivity.this.reGetCode
									+ "秒后重新获取验证码！", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	/**
	 * Built without an explicit Looper, so it is bound to the thread constructing the activity;
	 * ticks posted from the timer thread are handled on the main thread, where regetCode may be
	 * changed.
	 */
	protected Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_TIMER:
				// At zero the timer is cancelled and nulled in the same message that sets
				// canReGet, so no tick can follow. Otherwise each tick decrements first, so the
				// label shows the value after the decrement.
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
					reGetCode = reGetCode - 1;
					regetCode.setText("(" + reGetCode + ")重新获取验证码");
				}
				break;
			}

		}

	};

	@Override
	public void onClick(View v) {

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Type 9 is the code check. Result 1 moves to step three carrying the number and code and
		// closes this screen, and result 0 keeps the user here with an error toast.
		if (asyncUpdateType == 9) {
			if (result == 1) {
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				Intent intent = new Intent(this, FindPasswordThreeActivity.class);
				Bundle bundle =new Bundle();
				bundle.putString("phonenumber", this.phonenumber);
				bundle.putString("authCode", this.authCode);
				intent.putExtras(bundle);
				this.startActivity(intent);
				this.finish();
			} else if (result == 0) {
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				Toast.makeText(mContext, "验证码有误。", Toast.LENGTH_SHORT).show();
			}
		}

		// Type 8 is the resend request; the dialog is dismissed whatever the result.
		if (asyncUpdateType == 8) {
			if (progressDialogUtil != null) {
				progressDialogUtil.dismissProgressDialog();
			}
		}

	}
}
