/*
 * Final step of password recovery: the user types a new password, which a checkbox shows or masks
 * and a delete button clears. The delete button is visible only while the trimmed text is
 * non-empty. The phone number and SMS code arrive as the "phonenumber" and "authCode" extras read
 * in initView. Tapping the header's right button checks the network and a non-empty password, then
 * runs RegandResetTask with number, password and code in that order. updateViews receives the
 * result and on success opens LoginActivity.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.RegandResetTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

/**
 * @ClassName: FindPasswordThreeActivity
 * @Description: 找回密码第三步，重写输入密码
 */
public class FindPasswordThreeActivity extends CommonActivity implements
		View.OnClickListener, AsyncUpdate {

	private CheckBox showpassword;
	private EditText et_password;// 密码框
	private Button back;
	private Context mContext;
	private ImageButton btn_password_del;
	private String password;
	private String authCode;
	private LinearLayout linear_back;
	private ProgressDialogUtil progressDialogUtil;
	private ProgressDialog mReadingProgress;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword_three);
		// findView runs first because initView and initListener call methods on the views it
		// finds; in another order those fields would still be null.
		findView();
		initView();
		initListener();
	}

	private void initListener() {
		btn_password_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_password.setText("");
			}
		});

		showpassword
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Switching between plain and masked text resets the cursor, so both
						// branches move it back to the end of the text.
						if (showpassword.isChecked()) {
							et_password
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							// 切换后将EditText光标置于末尾
							et_password.setSelection(et_password.getText()
									.length());
						} else {
							et_password
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							et_password.setSelection(et_password.getText()
									.length());
						}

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
				// Trimming means a password of only spaces counts as empty here, so the delete
				// button hides even though the field still holds text.
				String string = s.toString().trim();
				if (string != null && string.length() > 0) {
					btn_password_del.setVisibility(View.VISIBLE);

				} else {
					btn_password_del.setVisibility(View.GONE);
				}
			}
		});

	}

	private void findView() {
		btn_password_del = (ImageButton) findViewById(R.id.btn_password_del);
		et_password = (EditText) findViewById(R.id.et_password);
		showpassword = (CheckBox) findViewById(R.id.showpassword);
		back = (Button) findViewById(R.id.back);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("找回密码");

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Only update type 10, the type given to RegandResetTask below, is handled. Success opens
		// login with the number under "number" and the type "serviceslist". Any other result
		// closes the dialog and shows a toast.
		if (asyncUpdateType == 10) {
			if (result == 1) {
				// 成功
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}

				Intent intent = new Intent(FindPasswordThreeActivity.this,
						LoginActivity.class);
				// The number goes in as a plain extra and the type goes in through the Bundle;
				// putExtras adds to the existing extras rather than replacing them, so both keys
				// arrive.
				intent.putExtra("number", number);
				String type = "serviceslist";
				Bundle b = new Bundle();
				b.putString("type", type);
				intent.putExtras(b);
				startActivity(intent);
				// Finishing drops this recovery step from the back stack, so back from the login
				// page does not reopen it.
				finish();

			} else {
				if (progressDialogUtil != null) {
					progressDialogUtil.dismissProgressDialog();
				}
				Toast.makeText(mContext, "修改密码失败。", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		// The page starts masked with the delete button hidden; INVISIBLE keeps its space, while
		// the text watcher later switches between VISIBLE and GONE.
		showpassword.setChecked(false);
		btn_password_del.setVisibility(View.INVISIBLE);
		mContext = this;
		Intent intent = getIntent();

		if (intent != null) {
			// Either extra may be missing; then number or authCode stays null and is passed to the
			// task as null.
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("phonenumber")) {
					number = b.getString("phonenumber");
				}
				if (b.containsKey("authCode")) {
					authCode = b.getString("authCode");
				}
			}
		}

		 progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btn_right = (Button) findViewById(R.id.btn_right);
		// Height and width are given in dip and converted to pixels by Utility.dip2px, sizing the
		// button at 60 by 28 dip.
		ViewGroup.LayoutParams params = btn_right.getLayoutParams();
		params.height = Utility.dip2px(28);
		params.width = Utility.dip2px(60);
		btn_right.setText("完成");
		btn_right.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress);
		btn_right.setTextColor(getResources().getColor(
				com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num));
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network and an empty password are checked before the dialog is shown, so a
				// failed check leaves no dialog to close.
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
							.show();
				} else if (StringUtils.isEmpty(et_password.getText().toString())) {
					Toast.makeText(mContext, "密码不可为空。", Toast.LENGTH_SHORT)
							.show();
				} else {
					progressDialogUtil.showProgressDialog("注册中...");

					// The password is read untrimmed, so spaces typed around it are sent as part
					// of it.
					password = et_password.getText().toString();

					// The 10 here must match the type updateViews checks; if they differ, every
					// result is ignored and the dialog stays open.
					RegandResetTask regandreset = new RegandResetTask(
							FindPasswordThreeActivity.this, mContext, 10);
					regandreset.execute(number, password,
							authCode);

				}
			}
		});

	}

	
}
