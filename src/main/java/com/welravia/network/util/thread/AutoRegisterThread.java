/*
 * Runnable that registers the device by IMEI when the network is up. It builds a fresh client and
 * sends an AutoRegisterRequest carrying a stream number derived from the IMEI, the stored user_id
 * and the IMEI. On return code "1" it saves the returned user id, auth result and expiry in
 * AppPreference. Any exception is printed and swallowed, so callers get no signal of failure.
 */
package com.welravia.network.util.thread;

import android.content.Context;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.request.AutoRegisterRequest;
import com.welravia.network.response.AutoRegisterResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;

/**
 * 根据 IMEI 自动注册，成功后保存 user_id、auth_result、expire_time
 */
public class AutoRegisterThread implements Runnable {
	/**
	 * Static, so every instance shares this field, and each run overwrites it with a new client.
	 */
	private static FFCSClient client;
	private Context mContext;
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	private String imei;

	public AutoRegisterThread(Context context, String imei) {
		this.mContext = context;
		this.imei = imei;
	}

	public void run() {
		try {
			// With no network the run does nothing at all, and preferences stay as they were.
			if (TelecomUtil.netWorkAvaiable(mContext)) {
				client = httpClientCommon.getClient(mContext);
				AutoRegisterRequest req = new AutoRegisterRequest();
				req.setStreamNo(HttpClientCommon.getStreamNo(imei));
				// Null when no user_id has been saved yet, as on a first registration.
				req.setUserId(AppPreference.getString("user_id", null));
				req.setImei(imei);
				AutoRegisterResponse response = client.execute(req);
				System.out.println("自动注册结果body: " + response.getBody());
				// Only the string "1" counts as success; any other code leaves the stored user_id,
				// auth_result and expire_time untouched.
				if ("1".equals(response.getReturnCode())) {
					AppPreference.putString("user_id", response.getUserId());
					AppPreference.putInt("auth_result", response.getAuth_result());
					AppPreference.putString("expire_time", response.getExpire_time());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
