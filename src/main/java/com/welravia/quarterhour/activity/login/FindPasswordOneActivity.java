/*
 * First step of password recovery: the user enters a phone number, which can be prefilled from a
 * "number" extra. Tapping next checks the network, an empty entry and the number format, then
 * starts a GetAuthCodeTask to request an SMS code. The task reports back through updateViews,
 * which on success starts FindPasswordTwoActivity with the number and finishes this one. The
 * progress dialog is shown just before the task starts, and each handled result in updateViews
 * closes it.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.FFCSClient;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetAuthCodeTask;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

/**
 * @ClassName: FindPasswordOneActivity
 * @Description: 找回密码第一页，获取短信
 */
public class FindPasswordOneActivity extends CommonActivity implements
		View.OnClickListener, AsyncUpdate {

	private Context mContext;
	private EditText et_number;// 手机号输入框
	private String phonenumber = "";
	private TextView tv_next;
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	private static FFCSClient client;
	private String number = "";
	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil progressDialogUtil;
	private LinearLayout linear_back;
	private TextView agree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword_one);
		findView();
		initView();
		initListener();
	}

	private void initListener() {
		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: network, then empty, then format. Only when all pass is the
				// dialog shown and the task started, so a failed check leaves no dialog open.
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
							.show();
				} else {

					if (et_number.getText().toString().trim().equals("")) {
						Toast.makeText(FindPasswordOneActivity.this, "手机号不能为空！",
								Toast.LENGTH_SHORT).show();
					} else if (!et_number.getText().toString().trim()
							.equals("")
							&& !TelecomUtil.isValidCellPhoneNumer(et_number
									.getText().toString())) {
						Toast.makeText(FindPasswordOneActivity.this,
								"手机号码不合法！", Toast.LENGTH_SHORT).show();
					} else {

						// The untrimmed text is stored here, and updateViews forwards this same
						// field, so step two receives the number exactly as typed.
						phonenumber = et_number.getText().toString();

						progressDialogUtil
								.showProgressDialog("请求验证码中...");
						// The task gets this activity as its AsyncUpdate listener, so its result
						// arrives in updateViews below.
						GetAuthCodeTask getAuthCode = new GetAuthCodeTask(
								FindPasswordOneActivity.this, mContext, 8);
						getAuthCode.execute(phonenumber);
					}
				}
			}
		});

		agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	private void findView() {
		// mContext is set first because the listeners and initView use it for toasts and the
		// network check.
		mContext = this;
		et_number = (EditText) findViewById(R.id.et_register_mdn);
		tv_next = (TextView) findViewById(R.id.tv_next);
		agree = (TextView) findViewById(R.id.agree);
		// Built in findView so it already exists when initListener wires the next button that
		// shows the dialog.
		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {

		// Result 1 opens step two and passes the number under "phonenumber". Result 0 closes the
		// progress dialog and shows a toast. Any other value does nothing.
		if (result == 1) {
			// 成功

			if (progressDialogUtil != null) {
				progressDialogUtil.dismissProgressDialog();
			}

			Intent intent = new Intent(FindPasswordOneActivity.this,
					FindPasswordTwoActivity.class);
			Bundle b = new Bundle();
			b.putString("phonenumber", phonenumber);

			intent.putExtras(b);
			startActivity(intent);
			// Finishing removes this step from the back stack, so pressing back in step two does
			// not return here.
			finish();

		} else if (result == 0) {

			if (progressDialogUtil != null) {
				progressDialogUtil.dismissProgressDialog();
			}

			Toast.makeText(mContext, "获取短信失败。", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {

		Intent intent = getIntent();
		// Prefilling only sets the field; the number is still validated and read from the field
		// when next is tapped.
		if (intent.hasExtra("number")) {
			number = intent.getStringExtra("number");
			if (number != null) {
				et_number.setText(number);
				et_number.setSelection(number.length());
			}
		}

		agree.setText("<<114百事搜服务协议>>");
		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("找回密码");

		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
