/*
 * Runs one login attempt with a user name, password and the device IMEI, and records the outcome.
 * On return code "1" it stores the account data in preferences, saves a license, updates the
 * remembered password and marks the app as logged in. The outcome goes to the caller's Handler as
 * a message code, but only when this is not an auto login and a handler was given. An auto login
 * runs silently. Any exception is caught and reported like a failed login.
 */
package com.welravia.network.util.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.request.UnifyLoginRequest;
import com.welravia.network.response.UnifyLoginResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.sdk.service.LicenseOperate;

public class UnifyLoginThread implements Runnable {
	/**
	 * Static, so it is shared by every instance; each run replaces it with the client from
	 * HttpClientCommon.
	 */
	private static FFCSClient client;
	private Handler handler;
	private Context mContext;
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	private String username;
	private String password;
	private boolean autoLogin;
	private AppContext app;
	/**
	 * Values of Message.what sent to the handler: 1 means logged in with an expiry time, 2 means
	 * failed, and 3 means logged in but with an empty expiry time.
	 */
	static final int MSG_LOGIN_SUCESSED = 1;
	static final int MSG_LOGIN_FAILED = 2;
	static final int MSG_NO_ORDER = 3;
	private final int MSG_LOGIN_APLAN = 0x1003;

	public UnifyLoginThread(Context context, Handler mHandler,
			String username, String password, boolean isAutoLogin) {
		this.mContext = context;
		this.handler = mHandler;
		this.username = username;
		this.password = password;
		this.autoLogin = isAutoLogin;
		// The application context must be an AppContext, or this cast throws ClassCastException in
		// the constructor.
		app = (AppContext) mContext.getApplicationContext();

	}

	public void run() {
		try {
			// With no network the request is never sent, and the caller only gets the generic
			// failure text.
			if (TelecomUtil.netWorkAvaiable(mContext)) {
				System.out.println("正在登录UnifyLoginThread");
				client = httpClientCommon.getClient(mContext);
				String imei = TelecomUtil.getImei(mContext);
				UnifyLoginRequest req = new UnifyLoginRequest();
				req.setStreamNo(HttpClientCommon.getStreamNo(imei));
				req.setUserName(username);
				req.setPassword(password);
				req.setImei(imei);
				UnifyLoginResponse response = client.execute(req);
				String returnCode = response.getReturnCode();
				System.out.println("登陆结果body: "+response.getBody());
				// Only "1" counts as success; any other code takes the failure branch. A null code
				// throws here and ends up in the catch block.
				if (returnCode.equals("1")) {
					String userId = response.getUserId();
					int auth_result = response.getAuth_result();
					String expire_time = response.getExpire_time();
					String digest = response.getDigest();
					String accessToken = response.getAccessToken();
					AppPreference.putString("userMdn", username);
					AppPreference.putString("user_id", userId);
					AppPreference.putInt("auth_result", auth_result);
					AppPreference.putString("expire_time", expire_time);
					AppPreference.putString("access_oken", accessToken);
					LicenseOperate licenseOperate = new LicenseOperate(
							mContext);
					licenseOperate.saveLicense(imei, username, expire_time,
							digest, userId);
					if (!autoLogin) {
						if (handler != null) {
							// A null or empty expiry still counts as logged in, but the UI gets
							// MSG_NO_ORDER instead of success.
							if (expire_time != null && !expire_time.equals("")) {
								Message message = new Message();
								message.what = MSG_LOGIN_SUCESSED;
								handler.sendMessage(message);
							} else {
								System.out.println(
										"expire_time=" + expire_time);
								Message message = new Message();
								message.what = MSG_NO_ORDER;
								handler.sendMessage(message);
							}
						}
					}
					// If the user chose not to remember the password, it is overwritten with an
					// empty string, so an earlier saved password does not survive.
					boolean isRememberPw = AppPreference.getBoolean(
							"isRememberPassword", false);
					if (isRememberPw) {
						AppPreference.putString("Password", password);
					} else {
						AppPreference.putString("Password", "");
					}
					// This runs for auto logins too, whatever the expiry value.
					app.setLogin(true);
				}
				else {
					if (!autoLogin) {
						if (handler != null) {
							String errorMsg = response.getMsg();
							Message message = new Message();
							message.what = MSG_LOGIN_FAILED;
							message.obj = errorMsg;
							// arg1 carries the server error code; a non-numeric code throws
							// NumberFormatException, and the catch then sends the generic failure
							// message instead.
							message.arg1 = Integer.parseInt(response.getErrorCode());
							handler.sendMessage(message);
							app.setLogin(false);
						}
					}
				}
			} else {
				if (!autoLogin) {
					if (handler != null) {
						Message message = new Message();
						message.what = MSG_LOGIN_FAILED;
						message.obj = "登录失败，请重新登录！";
						handler.sendMessage(message);
						app.setLogin(false);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (!autoLogin) {
				if (handler != null) {
					Message message = new Message();
					message.what = MSG_LOGIN_FAILED;
					message.obj = "登录失败，请重新登录！";
					handler.sendMessage(message);
					app.setLogin(false);
				}
			}
		}
	}

}
