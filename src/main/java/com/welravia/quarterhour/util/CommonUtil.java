/*
 * Static helpers that build a stream number from a device id and the current time, fill String
 * fields from a JSONObject by reflection, and read a whole InputStream into a JSONObject. They
 * also pull a four-digit code from SMS text, shorten byte and speed figures to one decimal, and
 * convert between dp and px. The methods share no state except the isAppDebug flag passed to
 * AppLog, so they can be called in any order.
 */
package com.welravia.quarterhour.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	private static boolean isAppDebug = true;

	public static String getStreamNo(String imei) {
		// The timestamp goes down to the second, so two calls with the same imei in the same
		// second return equal strings.
		String streamNo = imei;
		streamNo += DateUtil.getDateStr(new Date(), "yyyyMMddHHmmss");
		return streamNo;
	}

	/**
	 * json 转实体对象 （注：对象的属性必须和json属性字段名称一致）
	 * 
	 * @param <T>
	 * @param jsonObj
	 * @param clazz
	 * @return
	 */
	public static <T> T parseJson(JSONObject jsonObj, Class<T> clazz) {
		// getDeclaredFields gives only the fields declared on clazz itself, so inherited fields
		// are never filled, and newInstance needs a no-argument constructor.
		Field[] fields = clazz.getDeclaredFields();
		T obj = null;
		if (fields != null && fields.length > 0) {
			try {

				obj = clazz.newInstance();

				for (int i = 0; i < fields.length; i++) {
					String objFieldName = fields[i].getName();
					if ("serialVersionUID".equals(objFieldName)) {
						continue;
					}
					// Each matching key is read with getString and set as a String, so every
					// filled field must be String-typed; keys missing from the JSON leave the
					// field at its default.
					if(jsonObj.has(objFieldName)){
						String jsonStr = jsonObj.getString(objFieldName);
						fields[i].setAccessible(true);
						fields[i].set(obj, jsonStr);
					}
				}

			} catch (org.json.JSONException e) {
				// An exception stops filling and returns the object built so far, or null if
				// newInstance failed; a class with no declared fields also returns null.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * 解析输入流 得到JSON对象
	 * 
	 * @param instream
	 * @return
	 */
	public static JSONObject parseJson(InputStream instream) {
		JSONObject jsonObject = null;
		byte[] data = new byte[1024];
		int len = 0;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			// The body is read in 1024-byte chunks and held in memory, then decoded with the
			// platform default charset before parsing.
			while ((len = instream.read(data)) > 0) {
				bos.write(data, 0, len);
			}
			String json = new String(bos.toByteArray());
			jsonObject = new JSONObject(json);
			AppLog.showLog(isAppDebug, true, "响应json：" + jsonObject);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in every case, so the caller must not reuse it; an I/O or JSON
			// error returns null.
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return jsonObject;
	}

	/**
	 * 从短信内容解析出验证码
	 * 
	 * @param sms
	 * @return
	 */
	public static String parseSms(String sms) {
		String Code = "";
		String mode = "\\d{4}$";
		char str = 0;
		// The bound i <= length - 4 keeps i + 4 inside the string, and matches() must cover the
		// whole candidate, so only four digits in a row are accepted. Example: "code 12345 sent"
		// matches at i = 5 and returns "1234". Input shorter than four characters returns "".
		for (int i = 0; i <= (sms.length() - 4); i++) {

			str = sms.charAt(i);
			if (str >= '0' && str <= '9') {
				boolean isCheckAuth = false;
				String getCode = sms.substring(i, i + 4);
				isCheckAuth = getCode.matches(mode);
				if (isCheckAuth) {
					Code = getCode;
					break;
				}
			}

		}
		return Code;
	}

	/**
	 * 把文件大小单位转化为MB
	 * 
	 * @param length
	 * @return
	 */
	public static String parseFileSize(String length) {
		// Divides by 1048576 and cuts the string form to one decimal instead of rounding:
		// "3000000" gives 2.861…, returned as "2.8". Non-numeric input throws
		// NumberFormatException.
		double size = Double.parseDouble(length) / (1024 * 1024);
		String temp = new String(size + "");
		if (temp.contains(".") && temp.length() > temp.indexOf(".") + 2) {
			temp = temp.substring(0, temp.indexOf(".") + 2);
		}
		return temp;
	}

	/**
	 * 格式化下载速度单位
	 * 
	 * @param length
	 * @return
	 */
	public static String parseSpeed(String length) {
		String result = "0KB";
		try {
			String temp = new String(length);
			// Only a string with a dot is scaled. A value above 1000 is divided by 1000 and
			// labelled MB; a smaller one is labelled KB. Both are cut to one decimal: "2345.67"
			// gives "2.3MB" and "512.89" gives "512.8KB".
			if (temp.contains(".")) {
				double d = Double.parseDouble(temp);
				if (d > 1000) {
					d = d / 1000;
					String dd_str= String.valueOf(d);
					if (dd_str.contains(".")) {
						if (dd_str.length() > dd_str.indexOf(".") + 2) {

							result = dd_str.substring(0,
									dd_str.indexOf(".") + 2)
									+ "MB";
						} else {
							result = dd_str + "MB";
						}
					}
				} else {
					if (temp.length() > temp.indexOf(".") + 2) {

						result = temp.substring(0, temp.indexOf(".") + 2)
								+ "KB";
					} else {
						result = temp + "KB";
					}
				}
			}else{
				// A string without a dot is never scaled, so "2048" gives "2048KB". "NaN" gives
				// "0.0KB" and "Infinity" gives "1.0MB"; unparsable input reaches the catch and
				// returns "0KB".
				if(Double.valueOf(temp).isNaN()){
					result = "0.0KB";
				}else if(Double.valueOf(temp).isInfinite()){
					result = "1.0MB";
				}else{
					result = temp + "KB";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 格式化评论内容
	 * 
	 * @param str
	 * @return
	 */
	public static Spanned formatCommentContent(String str) {
		System.out.println("%%%%%%5:" + str);

		// The input must contain a full-width colon, or arr[1] throws
		// ArrayIndexOutOfBoundsException. Text after a second full-width colon is dropped, and the
		// part before the first colon is shown in bold.
		String[] arr = str.split("：");
		String content = "";
		try {
			content = new String(arr[1].getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Html.fromHtml("<b>" + arr[0]
				+ "</b>: " + content);
	}

	/**
	 * 返回VIP会员还有多少天过期。
	 * 
	 * @return
	 */
	public static int getVIPExpireDays() {
		int diffDays = 0;
		// A missing or blank expire_time gives 0. Otherwise the difference in milliseconds is
		// divided by one day and rounded up: 1.2 days left gives 2, half a day past gives 0, and
		// 1.5 days past gives -1.
		String expireTime = AppPreference.getString("expire_time",
				"");
		if (expireTime != null && expireTime.trim().length() > 0) {
			Date expireDate = DateUtil
					.parseDate(expireTime, "yyyy-MM-dd");
			Date nowDate = new Date();
			diffDays = (int) Math.ceil(((expireDate.getTime() - nowDate
					.getTime()) / (1000.0 * 60 * 60 * 24)));

		}
		return diffDays;

	}

	/**
	 * 检测service是否启动
	 * */
	public static boolean isServiceRunning(Context mContext, String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 200 running services are checked, and a match needs className to equal the fully
		// qualified class name exactly.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(200);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {

			AppLog.showLog(isAppDebug, false,
					"手机已开启的服务" + i + ": "
							+ serviceList.get(i).service.getClassName());
			if (className.equals(serviceList.get(i).service.getClassName())) {
				AppLog.showLog(isAppDebug, false, "找到下载服务了，已开启。。。");
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	// src转html字符串
		public static String formatStr2Html(String src) {
			System.out.println("src : " + src);
			// Only CRLF pairs become <br>; a lone \n or \r stays as it is.
			String html = src.replaceAll("\r\n", "<br>");
			System.out.println("html : " + html);
			return html.trim();
		}
		/** 
		     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
		     */
		public static int dip2px(Context context, float dpValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds positive results to the nearest value: 7 dp at
			// density 1.5 is 10.5, plus 0.5 gives 11.
			return (int) (dpValue * scale + 0.5f);
		}
		/** 
	     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	     */
		public static int px2dip(Context context, float pxValue) {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Same rounding in reverse: 11 px at density 1.5 is 7.33, plus 0.5 gives 7.
			return (int) (pxValue / scale + 0.5f);
		}
		/**
		 * 测量View的宽度和高度
		 * @param v 要测量的View
		 */
		public static void measureView(View v) {
			if (v == null) {
				return;
			}
			// UNSPECIFIED with size 0 sets no limit, so after measure the view's getMeasuredWidth
			// and getMeasuredHeight hold its natural size.
			int w = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
			v.measure(w, h);
		}	
}
