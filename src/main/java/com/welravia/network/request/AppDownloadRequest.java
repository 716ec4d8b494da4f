/*
 * Builds a complete signed GET URL for one API call, carrying the app download fields together
 * with device and region values read from AppPreference. The constructor reads the app key and
 * secret once from LicenseOperate. The caller then sets apiMethodName and the download fields and
 * calls getRequestUrl. That method puts application, required protocol and optional protocol
 * parameters into a RequestParametersHolder, signs them, and appends the three query strings to
 * serverUrl. apiMethodName is only read inside getRequestUrl, so it has to be set before that
 * call.
 */
package com.welravia.network.request;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.FFCSUtils;
import com.welravia.android.api.internal.util.RequestParametersHolder;
import com.welravia.android.api.internal.util.WebUtils;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.sdk.service.LicenseOperate;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class AppDownloadRequest {

	private static final String METHOD = "method";
	private static final String VERSION = "v";
	private static final String APP_KEY = "app_key";
	private static final String TIMESTAMP = "timestamp";
	private static final String FORMAT= "format";
	private static final String SIGN_METHOD = "sign_method";
	private static final String SIGN = "sign";
	private static final String PARTNER_ID = "partner_id";
	
	
	
	/**
	 * Formats the timestamp parameter as yyyy-MM-dd HH:mm:ss. getRequestUrl sets its zone to GMT+8
	 * before formatting, so the text does not follow the device's time zone.
	 */
	private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private String streamNo;
	private String userId;
	private Integer downloadSize;
	
	public Integer getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(Integer downloadSize) {
		this.downloadSize = downloadSize;
	}

	private String appId;
	private String apiMethodName;
	private String appKey;
	private String appSecret;
	private String serverUrl;
	/**
	 * Only the constructor reads key material from this object, so the key and secret are fixed
	 * for the life of the request.
	 */
	private LicenseOperate getKey;
	
	
	/**
	 * Selects the signing path in getRequestUrl. "md5" and "hmac" both go through
	 * signTopRequestNew, and any other value falls back to signAppRequest.
	 */
	private String signMethod = "hmac";
	
	private String format = "json";
	
	
	
	/**
	 * Reads appKey and appSecret at construction, so a license changed later is not seen by this
	 * instance.
	 */
	public AppDownloadRequest(String serverUrl, Context context){
		getKey = new LicenseOperate(context);
		appKey = getKey.getAppKey();
		appSecret = getKey.getAppSecret();
		this.serverUrl = serverUrl;
		this.mContext = context;
	}

	/**
	 * Sets the constructor's key fields first, then replaces the default "hmac" sign method with
	 * the given one.
	 */
	public AppDownloadRequest(String serverUrl, Context context, String signMethod){
		this(serverUrl,context);
		this.signMethod = signMethod;
	}
	
	

	public String getApiMethodName() {
		return apiMethodName;
	}

	public void setApiMethodName(String apiMethodName) {
		this.apiMethodName = apiMethodName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStreamNo() {
		return streamNo;
	}

	public void setStreamNo(String streamNo) {
		this.streamNo = streamNo;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	
	private Context mContext;
	
	
	
	

	
	/**
	 * Combines the request's own fields with AppPreference values, each with a default when
	 * nothing is stored. countyid falls back to the stored cityid as a string, so with neither key
	 * stored it becomes "591". token defaults to null.
	 */
	public Map<String, String> getTextParams(){
		FFCSHashMap nameValuePairs = new FFCSHashMap();
		nameValuePairs.put("userId", this.getUserId());
		nameValuePairs.put("streamNo", this.getStreamNo());
		nameValuePairs.put("appId", this.getAppId());
		nameValuePairs.put("downloadSize", this.getDownloadSize());
		nameValuePairs.put("cityid", AppPreference.getLong("cityid", 591l));

		nameValuePairs.put("fromUser", AppPreference.getString("sfromuser", " "));

		nameValuePairs.put("currentVersion", AppPreference.getLong("currentVersion", 0l));

		nameValuePairs.put("termSize", AppPreference.getString("termSize", ""));
		nameValuePairs.put("token", AppPreference.getString("token", null));

		nameValuePairs.put("platform", "android");
		nameValuePairs.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		nameValuePairs.put("platversion", AppPreference.getString("platversion", ""));

		nameValuePairs.put("provinceid", AppPreference.getLong("provinceid", 59l));
		nameValuePairs.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		nameValuePairs.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return nameValuePairs;
	}
	
	


	
	/**
	 * Holds the order of steps the signature depends on. All three parameter maps are placed in
	 * the holder first, the signature is computed from the holder, and only then is SIGN added to
	 * the required map. Any IOException from signing or encoding is wrapped in ApiException.
	 */
	public String getRequestUrl() throws ApiException {
		
		RequestParametersHolder requestHolder = new RequestParametersHolder();
		FFCSHashMap  appParams = new FFCSHashMap(getTextParams());

		requestHolder.setApplicationParams(appParams);
		
		
		
		FFCSHashMap protocalMustParams = new FFCSHashMap();

		protocalMustParams.put(METHOD, getApiMethodName());
		protocalMustParams.put(VERSION, "2.0");
		protocalMustParams.put(APP_KEY, appKey);
		// The time is captured once so the timestamp parameter and the fallback signature format
		// the same instant.
		Long timestamp = Long.valueOf(System.currentTimeMillis());
		df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		
		protocalMustParams.put(TIMESTAMP, df.format(new Date(timestamp.longValue())));
		
		requestHolder.setProtocalMustParams(protocalMustParams);

		FFCSHashMap protocalOptParams = new FFCSHashMap();

		protocalOptParams.put(FORMAT, this.format);
		protocalOptParams.put(SIGN_METHOD,this.signMethod);
		protocalOptParams.put(PARTNER_ID, "sdk-java-20130202");
		
		requestHolder.setProtocalOptParams(protocalOptParams);
		
		

		// SIGN is put only after signing, so the value passed to the signer is computed without a
		// sign entry.
		try {
			if("md5".equals(this.signMethod)){
				protocalMustParams.put(SIGN, FFCSUtils.signTopRequestNew(requestHolder, appSecret, false));
			}else if("hmac".equals(this.signMethod)){
				protocalMustParams.put(SIGN, FFCSUtils.signTopRequestNew(requestHolder, appSecret, true));
			} else{
				// This path signs only the app key, the formatted timestamp and the secret, not
				// the request parameters.
				protocalMustParams.put(SIGN, FFCSUtils.signAppRequest(appKey, df.format(new Date(timestamp.longValue())), appSecret));
			}
		} catch (IOException e) {
			throw new ApiException(e);
		}
		
		// Parameters go in the order required (including sign), application, optional, each UTF-8
		// encoded. Because "?" is appended directly, serverUrl must not already contain a query
		// string.
		StringBuffer urlSb = new StringBuffer(serverUrl);
		try {
			String sysMustQuery = WebUtils.buildQuery(requestHolder.getProtocalMustParams(), "UTF-8");
			String sysOptQuery = WebUtils.buildQuery(requestHolder.getProtocalOptParams(), "UTF-8");
			String sysAppQuery = WebUtils.buildQuery(requestHolder.getApplicationParams(), "UTF-8");
			urlSb.append("?");
			urlSb.append(sysMustQuery);
			if ((sysAppQuery != null) & (sysAppQuery.length()>0)) {
				urlSb.append("&");
				urlSb.append(sysAppQuery);
			}
			if ((sysOptQuery != null) & (sysOptQuery.length()>0)) {
				urlSb.append("&");
				urlSb.append(sysOptQuery);
			}
		} catch (IOException e) {
			throw new ApiException(e);
		}
		return urlSb.toString();
	} 

}
