/*
 * Runnable that fetches one server configuration value by key and stores it in AppPreference under
 * that same key. When the network is up it posts the key together with common device and location
 * parameters built by getTextParams. It then parses the raw response body as JSON. Failures of the
 * network, the JSON parse or the request are printed and swallowed, so a stale stored value simply
 * stays.
 */
package com.welravia.network.util.thread;

import android.content.Context;

import com.welravia.android.api.FFCSClient;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;

import org.json.JSONObject;

/**
 * 按配置名取一项服务器配置(如 ACTIVE_EXPIRED_TIME)，存入 AppPreference，键为配置名。
 * 调用 /usertable/getConfig，参数 configKey，返回 {"returnCode":"1","configKey":..,"configValue":..}
 */
public class GetConfigThread implements Runnable {
	/**
	 * Static, so all instances share this field, and each run replaces it with a new client.
	 */
	private static FFCSClient client;
	private Context mContext;
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	private String configKey;

	public GetConfigThread(Context context, String configKey) {
		this.mContext = context;
		this.configKey = configKey;
	}

	public void run() {
		try {
			if (TelecomUtil.netWorkAvaiable(mContext)) {
				client = httpClientCommon.getClient(mContext);
				// Returns the raw response body rather than a typed response, so the JSON is
				// parsed by hand below.
				String body = client.executeForBody("/usertable/getConfig", getTextParams());
				System.out.println("获取配置结果body: " + body);
				// A body that is not a JSON object throws JSONException, which the catch below
				// absorbs.
				JSONObject json = new JSONObject(body);
				// optString gives "" for a missing returnCode. isNull is true both when
				// configValue is absent and when it is JSON null, so either case leaves the stored
				// value unchanged.
				if ("1".equals(json.optString("returnCode")) && !json.isNull("configValue")) {
					AppPreference.putString(configKey, json.getString("configValue"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the request parameters from AppPreference, using a default for each value never
	 * stored; for example, cityid falls back to 591 and provinceid to 59.
	 */
	private FFCSHashMap getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("configKey", configKey);
		txtParams.put("cityid", AppPreference.getLong("cityid", 591l));
		// Defaults to a single space rather than an empty string.
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		// Passes null when no token has been stored.
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// Falls back to the stored cityid as a string. With neither value stored, this sends
		// "591".
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

}
