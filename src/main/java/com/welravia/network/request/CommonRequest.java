/*
 * Turns an API method name and a map of business parameters into a signed request URL. The
 * constructor loads the app key and secret through LicenseOperate. setApiMethodName() and
 * setTextParams() must be called before getRequestUrl(). That method splits values into required
 * protocol parameters (method, version, key, timestamp, signature), optional ones (format, sign
 * method, partner id) and the application parameters, signs them, and appends all three groups to
 * serverUrl as a query string. userId and streamNo are only held for callers.
 */
package com.welravia.network.request;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.FFCSUtils;
import com.welravia.android.api.internal.util.RequestParametersHolder;
import com.welravia.android.api.internal.util.WebUtils;
import com.welravia.sdk.service.LicenseOperate;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class CommonRequest {
	
    private String serverUrl;
    private String apiMethodName;
    private Map<String, String> textParams;
    /**
     * Timestamp pattern. getRequestUrl() sets its zone to GMT+8 before formatting, so midnight UTC
     * is written as 08:00:00 whatever the device zone is.
     */
    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String format = "json";
    /**
     * Defaults to hmac, and the five-argument constructor replaces it. Any value other than "md5"
     * or "hmac" is signed the same way as md5.
     */
    private String signMethod = "hmac";
    private String appKey;
	private String appSecret;
    private String userId;
    private String streamNo;
    private static final String APP_KEY = "app_key";
    private static final String SIGN_METHOD = "sign_method";
    private static final String FORMAT = "format";
    private static final String TIMESTAMP = "timestamp";
    private static final String SIGN = "sign";
    private static final String METHOD = "method";
    private static final String VERSION = "v";
    private static final String PARTNER_ID = "partner_id";
    private LicenseOperate getKey;
    private Context mContext;
    
    
    public CommonRequest(String serverUrl, Context context){
      	getKey  = new LicenseOperate(context);
      	appKey = getKey.getAppKey();
		appSecret = getKey.getAppSecret();
		this.serverUrl = serverUrl;
		this.mContext = context;
    }

    /**
     * Runs the two-argument constructor first, so the key and secret still come from
     * LicenseOperate; only signMethod is then set from the arguments.
     */
    public CommonRequest(String serverUrl, String appKey, String appSecret, Context context, String signMethod){
    	this(serverUrl, context);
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
    
    public Map<String, String> getTextParams() {
        return textParams;
    }
    
    public void setTextParams(Map<String, String> TextParams) {
        this.textParams = TextParams;
    }
    
    /**
     * Any IOException raised while signing or while building the query strings is rethrown wrapped
     * in an ApiException.
     */
    public String getRequestUrl() throws ApiException {
        RequestParametersHolder requestHolder = new RequestParametersHolder();
        // The caller's map is passed into a new FFCSHashMap, so setTextParams() must have been
        // called beforehand.
        FFCSHashMap appParams = new FFCSHashMap(getTextParams());
        requestHolder.setApplicationParams(appParams);
        FFCSHashMap protocalMustParams = new FFCSHashMap();
        protocalMustParams.put(METHOD, getApiMethodName());
        protocalMustParams.put(VERSION, "2.0");
        protocalMustParams.put(APP_KEY, appKey);
        // One millisecond value is taken and formatted for both the timestamp parameter and the
        // md5-style signature, so the two always carry the same time text.
        Long timestamp = System.currentTimeMillis();
        df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        protocalMustParams.put(TIMESTAMP, df.format(new Date(timestamp.longValue())));
        requestHolder.setProtocalMustParams(protocalMustParams);
        FFCSHashMap protocalOptParams = new FFCSHashMap();
        protocalOptParams.put(FORMAT, format);
        protocalOptParams.put(SIGN_METHOD, signMethod);
        protocalOptParams.put(PARTNER_ID, "sdk-java-20130202");
        requestHolder.setProtocalOptParams(protocalOptParams);
        try {
        	// The signature is computed after all three groups are attached to the holder, and
        	// only then is it put into the required group. The hmac branch signs the holder's
        	// contents. The md5 branch and the fallback branch sign only the app key, the
        	// formatted time and the secret.
        	if("md5".equals(signMethod))
        		protocalMustParams.put(SIGN, FFCSUtils.signAppRequest(appKey, df.format(new Date(timestamp.longValue())),appSecret));
        	else if("hmac".equals(signMethod))
        		protocalMustParams.put(SIGN, FFCSUtils.signTopRequestNew(requestHolder, appSecret, true));
        	else 
        		protocalMustParams.put(SIGN, FFCSUtils.signAppRequest(appKey, df.format(new Date(timestamp.longValue())),appSecret));
        } catch (IOException e) {
            throw new ApiException(e);
        }
        // The URL takes the shape serverUrl?<required>&<application>&<optional>. Each of the last
        // two groups, along with its "&", is appended only when its query text is non-empty.
        StringBuffer urlSb = new StringBuffer(serverUrl);
        try {
            String sysMustQuery = WebUtils.buildQuery(requestHolder.getProtocalMustParams(), "UTF-8");
            String sysOptQuery = WebUtils.buildQuery(requestHolder.getProtocalOptParams(), "UTF-8");
            String sysAppQuery = WebUtils.buildQuery(requestHolder.getApplicationParams(), "UTF-8");
            urlSb.append("?");
            urlSb.append(sysMustQuery);
            if ((null != sysAppQuery) & (sysAppQuery.length() > 0)) {
                urlSb.append("&");
                urlSb.append(sysAppQuery);
            }
            if ((null != sysOptQuery) & (sysOptQuery.length() > 0)) {
                urlSb.append("&");
                urlSb.append(sysOptQuery);
            }
        } catch (IOException e) {
            throw new ApiException(e);
        }
        return urlSb.toString();
    }

}
