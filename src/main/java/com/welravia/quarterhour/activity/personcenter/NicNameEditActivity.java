/*
 * Lets the user edit their nickname. The field is prefilled from the "userNick" preference, and
 * tapping the edit label accepts the trimmed text only when it is non-empty, is not the literal
 * word null, and is 1 to 30 characters long. Accepted text goes to a background
 * UpdateUnifyUserInfoThread, which sends a UnifyUpdateUserInfoRequest carrying a stream number
 * derived from the IMEI, the stored user id and the access token. The thread reports through
 * mHandler with MSG_LOAD_SUCESSED or MSG_LOAD_FAILED. On the main thread the handler dismisses the
 * progress dialog and, on success, saves the nickname and moves to PersonCenterActivity. The
 * header return button and the back key also open PersonCenterActivity with a fade transition.
 */
package com.welravia.quarterhour.activity.personcenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.navisdk.R;
import com.welravia.android.api.FFCSClient;
import com.welravia.network.request.UnifyUpdateUserInfoRequest;
import com.welravia.network.request.UserInfoSetRequest;
import com.welravia.network.response.UnifyUpdateUserInfoResponse;
import com.welravia.network.response.UserInfoSetResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;

/**
 * 设置昵称界面
 */
public class NicNameEditActivity extends CommonActivity {

	EditText et_nicname;
	TextView tv_nicname_edit;
	/** 网络连接对象 **/
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	/**
	 * Static, so it is shared by every instance; each worker run replaces it with the client from
	 * HttpClientCommon.
	 */
	private static FFCSClient client;
	private InputMethodManager imm;
	private ProgressDialog mReadingProgress; // 显示加载过程项
	private ProgressDialogUtil progressDialogUtil;
	/**
	 * Holds the trimmed text taken at click time, and this is the value saved on success. The
	 * unified update request sends this same value.
	 */
	String nicName = "";
	/**
	 * Codes the worker threads post to mHandler; the handler acts on no others.
	 */
	static final int MSG_LOAD_SUCESSED = 1;
	static final int MSG_LOAD_FAILED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(com.qz118114.bestso.R.layout.activity_nicname_edit);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getIntent() != null) {

			progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
		} else {
			Toast.makeText(this, "信息加载失败，请重新打开...", Toast.LENGTH_SHORT).show();
			finish();
		}
		initView();
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initView() {
		et_nicname = (EditText) findViewById(com.qz118114.bestso.R.id.et_nicname);
		et_nicname.setText(AppPreference.getString("userNick", ""));

		tv_nicname_edit = (TextView) findViewById(com.qz118114.bestso.R.id.tv_nicname_edit);

		tv_nicname_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				nicName = et_nicname.getText().toString().trim();
				// trim() returns a non-null String, so empty text and the literal word null are
				// what this test rejects.
				if (nicName.toString() != null
						&& !nicName.toString().equals("")
						&& !nicName.toString().equals("null")) {
					// Length is measured after trimming, so "  Tom " becomes "Tom" (3) and is
					// accepted, while 31 characters shows the notice string instead.
					if (nicName.length() >= 1 && nicName.length() <= 30) {
						// The keyboard is hidden before the progress dialog appears over the form.
						imm.hideSoftInputFromWindow(
								tv_nicname_edit.getWindowToken(), 0);
						progressDialogUtil.showProgressDialog("正在提交数据...");
						// The network call runs off the main thread, and its result reaches the UI
						// only through mHandler messages.
						new Thread(new UpdateUnifyUserInfoThread(
								NicNameEditActivity.this)).start();
					} else {
						Toast.makeText(NicNameEditActivity.this,
								com.qz118114.bestso.R.string.notice_nicname_edit,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(NicNameEditActivity.this, "您还未设置昵称！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	protected String getHeaderTitle() {
		return getString(com.qz118114.bestso.R.string.title_nicname_edit);
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	/**
	 * 初始化页面头组件
	 */
	@Override
	protected void initHeader() {

		TextView tv_title = (TextView) findViewById(com.qz118114.bestso.R.id.tv_title);
		ImageView iv_set = (ImageView) findViewById(com.qz118114.bestso.R.id.iv_set);
		ImageView iv_return = (ImageView) findViewById(com.qz118114.bestso.R.id.iv_return);
		LinearLayout returnBtn = (LinearLayout) findViewById(com.qz118114.bestso.R.id.returnBtn);
		// If the layout lacks any of these header views, the title is not set and no return
		// handler is attached.
		if (tv_title == null || iv_set == null || returnBtn == null)
			return;

		iv_set.setVisibility(View.GONE);
		tv_title.setText(getHeaderTitle());

		if (onBackable()) {
			returnBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Returning opens a new PersonCenterActivity and finishes this one rather than
					// only popping back, paired with a fade animation.
					startActivity(new Intent(NicNameEditActivity.this,
							PersonCenterActivity.class));
					NicNameEditActivity.this.finish();
					NicNameEditActivity.this.overridePendingTransition(
							R.anim.nsdk_anim_fade_out,
							R.anim.nsdk_anim_fade_in);

				}
			});
		}
	}

	/** 处理昵称提交结果 **/
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_LOAD_SUCESSED:
				progressDialogUtil.dismissProgressDialog();
				Toast.makeText(NicNameEditActivity.this, "昵称设置成功！",
						Toast.LENGTH_SHORT).show();
				// Saves the value captured when the label was tapped, which is also what the
				// request sent, not the field's current text.
				AppPreference.putString("userNick", nicName);
				Intent intent = new Intent(NicNameEditActivity.this,
						PersonCenterActivity.class);
				// Result code 4117 goes to any caller that started this screen for a result, and
				// startActivity also opens PersonCenterActivity directly.
				setResult(4117, intent);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.nsdk_anim_fade_out,
						R.anim.nsdk_anim_fade_in);
				break;

			case MSG_LOAD_FAILED:
				progressDialogUtil.dismissProgressDialog();
				Toast.makeText(NicNameEditActivity.this, "昵称修改失败，请重新设置...",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	/** 当点击返回键时候 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key behaves like the header return button, and the event still passes on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, PersonCenterActivity.class));
			this.finish();
			overridePendingTransition(R.anim.nsdk_anim_fade_out,
					R.anim.nsdk_anim_fade_in);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Older update path that sends a UserInfoSetRequest with operate type 2. It posts success only
	 * when the return code is "1", and failure when there is no network or an exception is thrown.
	 */
	private class SetUserInfoThread implements Runnable {

		private Context mContext;

		public SetUserInfoThread(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
			try {
				if (TelecomUtil.netWorkAvaiable(mContext)) {
					client = httpClientCommon.getClient(mContext);
					String imei = TelecomUtil.getImei(mContext);

					UserInfoSetRequest req = new UserInfoSetRequest();

					if (AppPreference.getString("user_id", null) != null) {
						String userId = AppPreference.getString("user_id", "");
						req.setUserId(userId);
					}

					req.setStreamNo(HttpClientCommon.getStreamNo(imei));
					// Sends the field's text as it stands, without the trimming done in the click
					// handler.
					req.setNickName(et_nicname.getText().toString());
					req.setOperateType(2);
					UserInfoSetResponse response = client.execute(req);

					String returnCode = response.getReturnCode();
					if (returnCode.equals("1")) {
						Message message = new Message();
						message.what = MSG_LOAD_SUCESSED;
						mHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = MSG_LOAD_FAILED;
					mHandler.sendMessage(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = MSG_LOAD_FAILED;
				mHandler.sendMessage(message);
			}
		}
	}

	private class UpdateUnifyUserInfoThread implements Runnable {

		private Context mContext;

		public UpdateUnifyUserInfoThread(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
			try {
				if (TelecomUtil.netWorkAvaiable(mContext)) {
					client = httpClientCommon.getClient(mContext);
					String imei = TelecomUtil.getImei(mContext);

					UnifyUpdateUserInfoRequest req = new UnifyUpdateUserInfoRequest();
					req.setStreamNo(HttpClientCommon.getStreamNo(imei));

					// The first read, with a null default, tests whether a user id is stored; the
					// id is set on the request only if it is.
					if (AppPreference.getString("user_id", null) != null) {
						String userId = AppPreference.getString("user_id", "");
						req.setUserId(userId);
					}
					// Token read from preferences; an empty string is sent when none is stored.
					String accessToken = AppPreference.getString("access_oken",
							"");
					req.setAccessToken(accessToken);

					req.setNickName(nicName);

					UnifyUpdateUserInfoResponse response = client.execute(req);

					String returnCode = response.getReturnCode();
					// Prints the response body and message to standard output for each submission.
					System.out.println("提交修改昵称： " + response.getBody()
							+ ", " + response.getMsg());
					if (returnCode.equals("1")) {
						Message message = new Message();
						message.what = MSG_LOAD_SUCESSED;
						mHandler.sendMessage(message);

					} else {
						// 失败时也要关闭进度框
						Message message = new Message();
						message.what = MSG_LOAD_FAILED;
						mHandler.sendMessage(message);
					}
				} else {
					Message message = new Message();
					message.what = MSG_LOAD_FAILED;
					mHandler.sendMessage(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
				Message message = new Message();
				message.what = MSG_LOAD_FAILED;
				mHandler.sendMessage(message);
			}
		}
	}

}
