/*
 * Manages a license through the native License class. The constructor fetches the app key and
 * secret. saveLicense stores the license in preferences and writes a newline-separated record
 * through LicenceFileUtil, and getLicenseInfo reads that record back as an array. checkLicense and
 * getReqResultString pass their arguments straight to native calls.
 */
package com.welravia.sdk.service;

import android.content.Context;

import com.welravia.proxylicense.License;
import com.welravia.quarterhour.util.AppPreference;

/**
 * 
 * 证书操作类
 */
public class LicenseOperate {

	//license
	private License license ;
	private String appKey ;
	private String appSecret ;
	//上下文
	private Context context ;
	
	//license文件操作类
	private LicenceFileUtil fileUtil ;
	
	public LicenseOperate(Context context) {
		this.context = context ;
		license = new License() ;
		fileUtil = new LicenceFileUtil(context) ;
		//获取appKey、appSecret 密钥信息
		appKey = String.valueOf(license.JNISDKServerAppInfoRequest(context, "")[0]) ;
		appSecret = String.valueOf(license.JNISDKServerAppInfoRequest(context, "")[1]) ;
	}
	
	/**
	 * 
	 * @param imei			设备串号
	 * @param mn			用户手机号
	 * @param ex			有效期
	 * @param license		license
	 * @param ud			userId
	 * 保存证书相关信息
	 */
	public void saveLicense(String imei, String mn, String ex, String license, String ud){
		
		//把证书存到preference
		AppPreference.putString("license", license) ;
		
		// Record layout that getLicenseInfo splits on newlines: after the header line, indexes 1
		// to 5 hold imei, phone number, expiry, userId and license.
		StringBuilder str = new StringBuilder() ;
		str.append("@)&$(*#@&(@&(#&( \n");
		str.append(imei + "\n");			//imei
		str.append(mn + "\n") ;				//手机号 
		str.append(ex + "\n") ;				//有效期
		str.append(ud + "\n") ;				//userId
		str.append(license);				//证书
		try {
			fileUtil.writeFile("license", str) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @return
	 * 如果文件内容不为空,读取文件中的证书信息. 否则返回空. 
	 */
	public String[] getLicenseInfo(){
		String [] info ;
		try {
			if(fileUtil.readFile("license").equals("")){
				info = null ;
			}else{
				info = fileUtil.readFile("license").split("\n");
			}
		} catch (Exception e) {
			// Any read failure gives null, the same as an empty file.
			info = null ;
		}
		
		return info ;
	}
	
	/*
	 * 证书验证
	 */
	public boolean checkLicense(String license, String mn, String ex){
		
		// The parameter named license hides the field, so the native object is reached through
		// this.license. Only a result of 1 counts as valid.
		int b = this.license.JNISDKServerLicenseCheck(context, mn, license, ex);
		
		if(b==1){
			return true ;
		}else{
			return false ;
		}
	}
	
	/**
	 * 
	 * @param fullUrl		请求内容
	 * @param orderId		订单状态
	 * @param userId		用户号码
	 * @return				返回结果 string
	 */
	public String getReqResultString(String fullUrl,int orderId,String userId){
		String resultStr = license.JNISDKServerCryptRequest(context, fullUrl, orderId, userId);
		return resultStr ;
	}
	
	
	
	/***********************************************
	 *************	getter and setter	***********
	 ***********************************************/
	
	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}
	
	
}
