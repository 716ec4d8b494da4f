/*
 * Bound service that answers license and payment queries from other apps through the
 * ILicenseCheckService binder. getLicenseCheck reads the stored license record through
 * LicenseOperate and picks a state code, which LicenseOperate turns into the returned license
 * string. The code is 5 with no license or expiry, 3 when the device IMEI differs, 1 or 2 by
 * expiry, 4 with no record and 2 on an exception. The starApp calls relaunch this app's own launch
 * intent carrying a FROM_SDK value and the caller's app id. getOrder posts a signed order request
 * and copies the JSON reply into an OrderInfo, and getPayResult asks the server whether an order
 * is paid. getLicenseCheck fills the shared fields userId, _userMdn, licenseOperate and getKey,
 * which getNetWorkLicense and getParams read.
 */
package com.welravia.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.request.AuthRequest;
import com.welravia.network.request.QueryPayResultRequest;
import com.welravia.network.response.AuthResponse;
import com.welravia.network.response.QueryPayResultResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.network.util.Sign;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.pay.HttpHelper;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.DateUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseCheckService extends Service {
	private static String TAG = "LicenseCheckService";

	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	private static FFCSClient client;
	private String userId;
	/**
	 * Indexed by the server's auth_result in getNetWorkLicense, so only values 0 to 4 fit this
	 * array.
	 */
	private String[] resultDesc = { "", "", "", "", "" };
	private LicenseOperate licenseOperate;
	private AppContext appContext;
	/**
	 * Assigned only in getLicenseCheck. getParams reads it for the signing secret.
	 */
	private LicenseOperate getKey;
	/**
	 * Phone number from the stored record, used when building results for the expiry-based states
	 * 1 and 2.
	 */
	private String _userMdn;

	private final String ORDER_STR = "ORDER";
	private final String LOGIN_STR = "LOGIN";
	private final String MOBILE_CHANGE_STR = "MOBILE_CHANGE";

	/**
	 * Sent as the FROM_SDK extra by gotoApp. LOGIN_VARLUE and MOBILE_CHANGE_VARLUE are also used
	 * as state codes in getLicenseCheck.
	 */
	private static final int ORDER_VARLUE = 1;
	private static final int LOGIN_VARLUE = 2;
	private static final int MOBILE_CHANGE_VARLUE = 3;

	@Override
	public IBinder onBind(Intent intent) {
		return new LicenseCheckServiceImpl();
	}

	/**
	 * @param str 启动的参数
	 * @param varlue 启动的值
	 */
	private void gotoApp(String str, int varlue, String appId) {
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent();

		// Replaces the empty Intent with this package's launch intent. FLAG_ACTIVITY_SINGLE_TOP
		// reuses the target activity if it is already on top.
		intent = packageManager
				.getLaunchIntentForPackage(getPackageName());
		intent.putExtra("FROM_SDK", varlue);
		intent.putExtra("APPID", appId);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);

	}

	private CheckResult getNetWorkLicense(String licenseReq, String appid,
			String userId, String userMdn) {

		CheckResult checkResult = new CheckResult();

		try {

			client = httpClientCommon.getClient(LicenseCheckService.this);

			String imei = TelecomUtil
					.getImei(LicenseCheckService.this);
			String imsi = TelecomUtil.getImsi(LicenseCheckService.this);

			AuthRequest authRequest = new AuthRequest();
			authRequest.setUserId(userId);
			authRequest.setStreamNo(HttpClientCommon.getStreamNo(imei));
			authRequest.setImei(imei);
			authRequest.setImsi(imsi);

			AuthResponse response = client.execute(authRequest);

			String returnCode = response.getReturnCode();
			Log.d(TAG, "returnCode:" + returnCode);

			// Only return code "1" stores results and builds a license. Any other code, or any
			// exception, gives an empty license with the userId.
			if (returnCode.equals("1")) {

				// 存储返回结果至共享首选项
				AppPreference.putInt("auth_result", response.getAuth_result());
				AppPreference.putString("expire_time", response.getExpire_time());
				AppPreference.putString("auth_result_desc", resultDesc[response
						.getAuth_result()]);

				String license = response.getDigest();

				// The state starts at 5 and becomes 1 or 2 from the expiry time. An auth_result of
				// 0 to 3 then overrides it: 0 or 3 gives 2, and 1 or 2 gives 1. Example: a future
				// expiry gives 1, then auth_result 3 turns it into 2.
				int state = 5;
				if (response.getExpire_time() != null) {
					if (expireTimeCheck(response.getExpire_time()))
						state = 1;
					else
						state = 2;
				}

				if (response.getAuth_result() == 0)
					state = 2;
				else if (response.getAuth_result() == 1)
					state = 1;
				else if (response.getAuth_result() == 2)
					state = 1;
				else if (response.getAuth_result() == 3)
					state = 2;

				// Uses the licenseOperate field set by getLicenseCheck. The fresh local instance
				// declared next only saves the record.
				String auth = licenseOperate.getReqResultString(licenseReq,
						state, _userMdn);

				// 存储订购信息
				LicenseOperate licenseOperate = new LicenseOperate(
						LicenseCheckService.this);
				licenseOperate.saveLicense(imei, userMdn,
						response.getExpire_time(), license, userId);

				checkResult.setUserId(userId);
				checkResult.setLicense(auth);

			} else {

				checkResult.setUserId(userId);
				checkResult.setLicense("");
			}

		} catch (Exception e) {

			checkResult.setUserId(userId);
			checkResult.setLicense("");

		}

		return checkResult;
	}

	private boolean mobileIsChange(String imei, String networkImei) {

		// An empty current IMEI never counts as a change. Otherwise any difference from the stored
		// IMEI does.
		return imei.equals("") ? false : !imei.equals(networkImei);
	}

	private boolean expireTimeCheck(String expireTime) {

		boolean result = false;

		// An empty string counts as valid. "null" or whitespace counts as expired. Any other value
		// is parsed with the pattern below and is valid only if it is strictly later than now.
		if (expireTime.equals("")) {

			result = true;

		} else {

			if (expireTime == null || expireTime.trim().equals("null")
					|| expireTime.trim().equals("")) {

				result = false;

			} else {

				Date date = DateUtil.parseDate(expireTime,
						"yyyy-MM-dd HH:mm:ss");

				if ((date.getTime() > System.currentTimeMillis())) {

					result = true;
				}

			}

		}

		return result;
	}

	public class LicenseCheckServiceImpl extends ILicenseCheckService.Stub {
		@Override
		public CheckResult getLicenseCheck(String licenseReq, String appId)
				throws RemoteException {
			getKey = new LicenseOperate(LicenseCheckService.this);
			appContext = (AppContext) getApplicationContext();
			licenseOperate = new LicenseOperate(LicenseCheckService.this);

			CheckResult checkResult = new CheckResult();
			String licenseResult;
			try {
				// Uses indexes 1 to 5 of the stored record: device IMEI, phone number, expiry,
				// user id and license.
				String[] info = licenseOperate.getLicenseInfo();
				String userMdn = "";
				if (info != null) {

					String networkImei = info[1], userMdn1 = info[2], expireTime = info[3], userId1 = info[4], localLicense = info[5];

					userId = userId1;
					userMdn = userMdn1;

					Log.d(TAG, "userId=" + userId + "	" + "userMdn=" + userMdn);

					_userMdn = userMdn;

					// A missing license or expiry gives state 5. An "error" result is passed
					// through as the license just like any other string.
					if (("".equals(localLicense))
							|| expireTime.equals("")
							|| expireTime == null) {

						Log.d(TAG, "未订购");
						licenseResult = licenseOperate.getReqResultString(
								licenseReq, 5, userMdn);
						if (licenseResult.equals("error")) {
							checkResult.setLicense("error");
							checkResult.setUserId(userId);
						} else {
							checkResult.setLicense(licenseResult);
							checkResult.setUserId(userId);
						}

					} else if (mobileIsChange(
							TelecomUtil.getImei(LicenseCheckService.this),
							networkImei)) {

						Log.d(TAG, "设备变更");

						licenseResult = licenseOperate.getReqResultString(
								licenseReq, MOBILE_CHANGE_VARLUE, userMdn);
						checkResult.setLicense(licenseResult);
						checkResult.setUserId(userId);

					} else if (TelecomUtil.netWorkAvaiable(LicenseCheckService.this)) {

						String auth = null;
						if (!expireTime.equals("")) {
							// 已订购

							if (licenseOperate.checkLicense(localLicense,
									userMdn, expireTime)) {

								int state;
								if (expireTimeCheck(expireTime))
									state = 1;
								else
									state = 2;

								auth = licenseOperate.getReqResultString(
										licenseReq, state, _userMdn);
								checkResult.setLicense(auth);
							}
							checkResult.setUserId(userId);
						} else {
							licenseResult = licenseOperate
									.getReqResultString(licenseReq, 4, userMdn);
							checkResult.setLicense(licenseResult);
						}
						Log.d(TAG, "Local License Check");

					} else {

						// 已订购
						String auth = null;
						if (!expireTime.equals("")) {

							if (licenseOperate.checkLicense(localLicense,
									userMdn, expireTime)) {

								int state;
								if (expireTimeCheck(expireTime))
									state = 1;
								else
									state = 2;

								auth = licenseOperate.getReqResultString(
										licenseReq, state, _userMdn);
								checkResult.setLicense(auth);
							}
							checkResult.setUserId(userId);
						} else {
							licenseResult = licenseOperate
									.getReqResultString(licenseReq, 4, userMdn);
							checkResult.setLicense(licenseResult);
						}

						Log.d(TAG, "Local License Check");
					}

				} else {
					// With no stored record the state is 4 and the phone number is empty.
					licenseResult = licenseOperate.getReqResultString(
							licenseReq, 4, userMdn);
					checkResult.setLicense(licenseResult);
					checkResult.setUserId(userId);
				}

			} catch (Exception e) {
				// Any exception gives state LOGIN_VARLUE with an empty phone number, and no userId
				// is set.
				licenseResult = licenseOperate.getReqResultString(licenseReq,
						LOGIN_VARLUE, "");
				checkResult.setLicense(licenseResult);
			}
			return checkResult;
		}

		@Override
		public void starAppOrder(String appId) throws RemoteException {
			gotoApp(ORDER_STR, ORDER_VARLUE, appId);
		}

		@Override
		public void starAppLogin(String appId) throws RemoteException {
			gotoApp(LOGIN_STR, LOGIN_VARLUE, appId);
		}

		@Override
		public void starAppMobileChange(String appId) throws RemoteException {
			gotoApp(MOBILE_CHANGE_STR, MOBILE_CHANGE_VARLUE, appId);
		}

		private Map<String, String> getParams(String productId,
				String productName, String appId, String money, String channelId) {

			String imei = TelecomUtil.getImei(LicenseCheckService.this);

			// Eight fields are signed before "sign" is added, so the signature covers all of them.
			// If signing throws IOException, the map is returned without "sign".
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderType", "1");
			params.put("userId", userId);
			params.put("imei", imei);
			params.put("productId", productId);
			params.put("productName", productName);
			params.put("money", money);
			params.put("channelId", channelId);
			params.put("appId", appId);

			String sign = null;
			try {
				sign = Sign.signRequest(params, getKey.getAppSecret());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (sign != null) {
				params.put("sign", sign);
			}

			return params;
		}

		@Override
		public OrderInfo getOrder(String productId, String productName,
				String appId, String money, String channelId)
				throws RemoteException {

			final OrderInfo orderInfo = new OrderInfo();

			try {

				// Without a network the returned OrderInfo is left empty.
				if (HttpHelper.netwokAvaiable(LicenseCheckService.this)) {

					Map<String, String> params = getParams(productId,
							productName, appId, money, channelId);

					// The endpoint is the pay_url string resource followed by the action name.
					String url = getString(R.string.pay_url)
							+ "IntegratedPlatformOrder.action";

					HttpHelper.post(url, params, new HttpHelper.ProcesserJson() {
						public int execute(String jsonStr, int statusCode) {
							try {
								// All seven keys are read before any setter runs, so one missing
								// key throws JSONException and leaves every field unset. The
								// callback returns 0 in every case.
								JSONObject jsonObj = new JSONObject(jsonStr);

								String respCode = jsonObj.getString("respCode");
								String respDesc = jsonObj.getString("respDesc");
								String userName = jsonObj.getString("userName");
								String spBillno = jsonObj.getString("spBillno");
								String appId = jsonObj.getString("appId");
								String appSecret = jsonObj.getString("appSecret");
								String notifyUrl = jsonObj.getString("notifyUrl");

								orderInfo.setRespCode(respCode);
								orderInfo.setRespDesc(respDesc);
								orderInfo.setUserName(userName);
								orderInfo.setSpBillno(spBillno);
								orderInfo.setAppId(appId);
								orderInfo.setAppSecret(appSecret);
								orderInfo.setNotifyUrl(notifyUrl);
								// The userId comes from the service field, not from the JSON
								// reply.
								orderInfo.setUserId(userId);// 增加一个userId

							} catch (JSONException e) {
								e.printStackTrace();
							}

							return 0;
						}
					});

				}

			} catch (Exception e) {
			}

			return orderInfo;
		}

		@Override
		public boolean getPayResult(String orderId) throws RemoteException {

			try {

				boolean result = false;

				if (TelecomUtil.netWorkAvaiable(LicenseCheckService.this)) {

					client = httpClientCommon
							.getClient(LicenseCheckService.this);
					String imei = TelecomUtil
							.getImei(LicenseCheckService.this);

					QueryPayResultRequest queryPayResultRequest = new QueryPayResultRequest();
					queryPayResultRequest.setStreamNo(HttpClientCommon
							.getStreamNo(imei));
					queryPayResultRequest.setOrderId(orderId);

					QueryPayResultResponse response = client
							.execute(queryPayResultRequest);

					// (returnCode:1 result:0)为已经支付
					if (response.getReturnCode().equals("1")) {

						if (response.getResult().equals("0"))
							result = true;
					}
				}

				return result;

			} catch (Exception e) {
			}

			return false;

		}

	}

}
