/*
 * Holds app-wide values: preference key strings, request codes, tab and sort labels, and mutable
 * static state such as the current city, shared Community lists, location, screen size and one
 * shared ProgressDialog. Its methods store and read the user's city, community, district, area,
 * category and center choices in the SharedPreferences from Share.getInstance(), and each setter
 * commits before returning. Among the preference methods, only setCity (cityId) and choiceCityInit
 * (city and community) also change the matching static fields. The other getters read the stored
 * preferences on each call, so they can differ from the fields.
 */
package com.welravia.quarterhour.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.welravia.network.domain.Community;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 整个软件用到的常量
 * 
 *
 */
public class Constant {
	/**
	 * 排序方式
	 */
	public static final int SORT_BY_DISTANCE = 1;
	public static final int SORT_BY_POPULAR = 2;
	public static final int SORT_BY_DISCOUNT = 3;

	/**
	 * 密码验证码保存
	 */
	public static final String PWD_PHONE_CHECKBOX_KEY = "cn.ffcs.mnn.pwd.ckb";
	/**
	 * 手机号key
	 */
	public static final String PHONE_NUM_KEY = "cn.ffcs.mnn.phonenum";
	public static final String MEET_PWD_KEY = "cn.ffcs.mnn.pwd";
	/**
	 * 用户登录信息key
	 */
	public static final String USERINFO_KEY = "cn.ffcs.mnn.user_info";
	/**
	 * 所有会议列表信息key
	 */
	public static final String MEETLISTINFO_KEY = "cn.ffcs.mnn.meet.list_info";
	/**
	 * 选择的会议对象
	 */
	public static final String SELECT_MEET_KEY = "cn.ffcs.mnn.select_meet";
	/**
	 * 请求code
	 */
	public static final int REQUEST_SENDBBS_CODE = 1;
	/**
	 * The request codes 1 to 7 are distinct, so each can name its own request.
	 */
	public static final int REQUEST_SENDSMS_CODE = 2;
	public static final int REQUEST_CAREMA_CODE = 3;
	public static final int REQUEST_PHOTO_CODE = 4;
	public static final int REQUEST_EDITEBBS_CODE = 5;
	public static final int REQUEST_SELECT_CONTECT_CODE = 6;
	public static final int REQUEST_DOWNLOAD_CODE = 7;

	/**
	 * 进度条
	 */
	public static ProgressDialog progressDialog = null;
	

	/**
	 * 保存的设置引用文件
	 */
	public static final String PREFS_NAME_KEY = "cn.ffcs.quarterhour.set";
	/**
	 * 用户ID
	 */
	public static final String USERID_KEY = "USERID_KEY";
	/**
	 * 登视用户名
	 */
	public static final String USER_NAME_KEY = "USER_NAME_KEY";
	
	/**
	 * 会议ID
	 */
	public static final String CONFERENCE_ID_KEY = "CONFERENCE_ID_KEY";
	/**
	 * 会议NAME
	 */
	public static final String CONFERENCE_NAME_KEY = "CONFERENCE_NAME_KEY";
	
	
	public static final String LOCAL_PHONE_NUM_KEY = "LOCAL_PHONE_NUM_KEY";
	
	/**
	 * 是否创建短信息快捷方式
	 */
	public static final String IS_CREATESHORT_CUT = "IS_CREATESHORT_CUT";

	/**
	 * 屏幕宽度高度
	 */
	public static final String SCREEN_WIDTH_KEY = "SCREEN_WIDTH_KEY";
	public static final String SCREEN_HEIGHT_KEY = "SCREEN_HEIGHT_KEY";

	/**
	 * 登录用户ID key
	 */
	public static final String LOGINUSERID = "cn.ffcs.hyy.loginuserid";

	public static final String IMSI_KEY = "cn.ffcs.hyy.imsi";

	/**
	 * 各种类型常量
	 */
	public static final int PAGESIZE = 10;
	/**
	 * TABTITLE[1] is also stored as the community name by setDistrict.
	 */
	public static final String[] TABTITLE = { "商圈", "分类", "默认排序" };
	public static final String[] TABTITLE_COUPON = { "商圈", "分类", "优惠" };
	public static final String[] SORTITEM = { "智能排序", "离我最近", "人气最高", "最优惠" };
	public static final String[] VIEWNAME = { "LEFTVIEW", "MIDDLEVIEW",
			"RIGHTVIEW" };
	/**
	 * Starts at 0, outside SORT_BY_* (1 to 3). setSortWay writes only to preferences and does not
	 * change this field.
	 */
	public static int sortWay = 0;
	public static List<Community> list = new ArrayList<Community>();
	/** 商品和商圈的默认列表 */
	public static List<Community> relativeList = new ArrayList<Community>();
	public static List<Community> aroundList = new ArrayList<Community>();
	public static boolean product_null = false;
	public static boolean business_null = false;
	/**
	 * These are the values before choiceCityInit runs. If nothing is stored, choiceCityInit sets
	 * cityId to 0, not the starting 1.
	 */
	public static String cityName = "福州";
	public static String communityName = "";
	public static int cityId = 1;
	public static int communityId = 0;
	/**
	 * Stays -1 until some code assigns a screen size.
	 */
	public static int SCREEN_WIDTH = -1;
	public static int SCREEN_HEIGHT = -1;

	/**
	 * 分页栏目的每页显示条数
	 */
	public static final int CHANNEL_SIZE = 8;
	/**
	 * 时间格式
	 */
	public static final String HOUR_MIN = "HH:mm";
	public static final String YEAR_MONTH_DAY = "yyyy-MM-dd";
	public static boolean isChildMove = false;
	public static boolean isVHMove = false;
	/**
	 * 用于存放登陆用户的位置
	 */
	public static double latitude = 0.00;
	public static double longitude = 0.00;

	public static Bitmap logoBg = null;
	/***
	 * 存放社区的比较函数
	 */
	public static java.util.Comparator<Community> comparator = null;
	/**
	 * 设置控制是否显示图片的
	 */
	public static final String IS_SHOW_IMG = "is_show_img";
	
	public static boolean isInstall = true;

	public static ImageView selectMessageImageView = null;
	public static boolean refresh_114 = true;
	

	public static void progressBarInit(Activity context) {
		// Creates and shows a dialog at once, with no title, spinning without end and cancelable,
		// and stores it in progressDialog.
		progressDialog = ProgressDialog.show(context, null, "loading....", true,
				true);
	}
	public static void progressInit(Context context){
		// Builds the same kind of dialog without showing it; show must be called on progressDialog
		// later.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(null);
		progressDialog.setMessage("loading....");
		progressDialog.setIndeterminate(true); 
		progressDialog.setCancelable(true);
	}
/**
 * 初始化 城市信息
 * @param context
 */
	public void choiceCityInit(Context context) {
		// Not static, so it needs an instance; it copies the stored city and community values into
		// the static fields.
		SharedPreferences sharePreferences = Share.getInstance().getSharePreferences();		
		cityName = sharePreferences.getString("cityName", "福州");
		communityName = sharePreferences.getString("communityName", "");
		cityId = sharePreferences.getInt("cityId", 0);
		communityId = sharePreferences.getInt("communityId", 0);
	}
/**
 * 设置当前城市
 * @param context
 * @param ciId
 * @param cityName
 */
	public static void setCity(Context context, int ciId, String cityName) {
		SharedPreferences sharePreferences = Share.getInstance().getSharePreferences();	
		final SharedPreferences.Editor editor = sharePreferences.edit();
		// The cityName parameter hides the static field, so only the stored value changes here and
		// the cityName field keeps its old text.
		editor.putString("cityName", cityName);
		editor.putInt("cityId", ciId);		
		editor.commit();
		// cityId is the only static field kept in step here; it now matches the committed cityId.
		cityId = ciId;
	}
	/**
	 * 	设置当前社区	
	 * @param communityId
	 * @param communityName
	 */
	public static void setCommunity(int communityId, String communityName) {
		SharedPreferences sharePreferences = Share.getInstance().getSharePreferences();		
		final SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putString("communityName", communityName);
		editor.putInt("communityId", communityId);		
		// The static communityId and communityName fields are left as they were; getCommunityId
		// and getCommunityName read the stored values instead.
		editor.commit();
	}
	/**
	 * 设置排序方式
	 * @param sortWay
	 * @param sortWayName
	 */
	public static void setSortWay(int sortWay,String sortWayName) {
		SharedPreferences sharePreferences = Share.getInstance().getSharePreferences();
		final SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putInt("sortWay", sortWay);		
		editor.putString("sortWayName", sortWayName);		
		editor.commit();
	}
/**
 * 得到城市的ID。
 * @return
 */
	public static int getCityId() {
		// Reads the stored preference on each call, so it shows the last commit rather than the
		// cityId field; a missing key returns 0.
		return Share.getInstance().getSharePreferences().getInt("cityId", 0);
	}
/**
 * 返回城市的名字
 * @return
 */
	public static String getCityName() {
		return Share.getInstance().getSharePreferences().getString("cityName", "");
	}

	public static int getCommunityId() {
		return Share.getInstance().getSharePreferences().getInt("communityId", 0);
	}
	public static int getDistrictId(){
		// Reads the districtId written by setDistrict, or 0 if it was never set.
		return Share.getInstance().getSharePreferences().getInt("districtId", 0);
	}
	public static String getCommunityName() {
		return Share.getInstance().getSharePreferences().getString("communityName", "");
	}
	
/**
 * 设置区域
 * districtId   	 区域ID
 * districtName   	 区域名字
 * 
 * @return
 */
	public static void setDistrict(int districtId,String districtName){
		SharedPreferences sharePreferences = Share.getInstance().getSharePreferences();
		final SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putInt("districtId", districtId);		
		editor.putString("districtName", districtName);
		// A district change clears the chosen community: communityId is stored as 0 and
		// communityName as TABTITLE[1].
		editor.putInt("communityId", 0);		
		editor.putString("communityName",Constant.TABTITLE[1]);
		editor.commit();
	}
/**
 * 设置当前区域|商圈 ID |名字 |经纬度
 * 
 * @param areaId
 * @param areatName
 * @param areaLongitude
 * @param areaLatitude
 */
	public static void setAreaInfo( Long areaId, String areatName,
			String areaLongitude, String areaLatitude) {
		SharedPreferences s = Share.getInstance().getSharePreferences();
		final SharedPreferences.Editor editor = s.edit();
		// putLong unboxes areaId, so a null areaId throws NullPointerException. The Long arguments
		// of setFcid, setTagId, setCategoryid and setCenterInfo behave the same way.
		editor.putLong("areaId", areaId);
		editor.putString("areatName", areatName);
		// Coordinates are stored as strings exactly as given; getAreaLongitude and
		// getAareaLatitude return "" when nothing is stored.
		editor.putString("areaLongitude", areaLongitude);
		editor.putString("areaLatitude", areaLatitude);
		editor.commit();
	}

	public static String getAreaLongitude() {
		return Share.getInstance().getSharePreferences().getString("areaLongitude", "");
	}

	public static String getAareaLatitude() {
		return Share.getInstance().getSharePreferences().getString("areaLatitude", "");
	}

	public static void setFcid(Long fcid) {
		SharedPreferences s = Share.getInstance().getSharePreferences();
		final SharedPreferences.Editor editor = s.edit();
		editor.putLong("fcid", fcid);
		editor.commit();
	}
	public static void setTagId(Long tagId) {
		SharedPreferences s = Share.getInstance().getSharePreferences();
		final SharedPreferences.Editor editor = s.edit();
		editor.putLong("tagId", tagId);
		editor.commit();
	}
	public static Long getTagId() {
		// The Long getters return -1 when the key has never been written, so -1 marks no choice.
		return Share.getInstance().getSharePreferences().getLong("tagId", -1);
	}
	public static void setCategoryid(Long categoryid){
		SharedPreferences s = Share.getInstance().getSharePreferences();
		final SharedPreferences.Editor editor = s.edit();
		editor.putLong("categoryid", categoryid);
		editor.commit();
	}
	public static Long getCategoryid() {
		return Share.getInstance().getSharePreferences().getLong(
				"categoryid", -1);
	}
	/*
	 * 当前选中的分类Id
	 */
	public static Long getFcid() {
		return Share.getInstance().getSharePreferences().getLong("fcid", -1);
	}

	public static Long getAreaId() {
		return Share.getInstance().getSharePreferences().getLong("areaId", -1);
	}
/**
 * 	设置城市的
 * @param centerId
 * @param centerName
 * @param centerLongitude
 * @param centerLatitude
 * @param radius
 */
	public static void setCenterInfo(Long centerId, String centerName,
			String centerLongitude, String centerLatitude, Long radius) {
		SharedPreferences s = Share.getInstance().getSharePreferences();
		final SharedPreferences.Editor editor = s.edit();
		// Writes all five center values together in one commit, so getCenterId, getCenterName, the
		// coordinate getters and getRadius all show the same call.
		editor.putLong("centerId", centerId);
		editor.putString("centerName", centerName);
		editor.putString("centerLongitude", centerLongitude);
		editor.putString("centerLatitude", centerLatitude);
		editor.putLong("radius", radius);
		editor.commit();
	}

	public static String getCenterName() {
		return Share.getInstance().getSharePreferences().getString("centerName", "");
	}

	public static String getCenterLongitude() {
		return Share.getInstance().getSharePreferences().getString("centerLongitude", "");
	}

	public static Long getRadius() {
		return Share.getInstance().getSharePreferences().getLong("radius", -1);
	}

	public static String getCenterLatitude() {
		return Share.getInstance().getSharePreferences().getString("centerLatitude", "");
	}

	public static Long getCenterId() {
		return Share.getInstance().getSharePreferences().getLong("centerId", -1);
	}
	/** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding as CommonUtil.dip2px: dpValue times density, plus 0.5, cut to int.
		return (int) (dpValue * scale + 0.5f);
	}
	/**
	 * 获取IMISI
	 * 
	 * @param context
	 * @return
	 */
	public static String getImisi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		//获取用户手机IMSI号，IMSI是国际移动用户识别码的简称(International Mobile Subscriber Identity)    
		//IMSI共有 15 位，其结构如下: 
		//MCC+MNC+MIN   
		//MCC：Mobile Country Code，移动国家代码（中国的为460）；   
		//MNC：Mobile NetworkCode，移动网络号码（中国移动为00，中国联通为01）；   
		//MIN：Mobile Subscriber Identification Number，移动用户识别码
		String imsi=telephonyManager.getSubscriberId();   
		// When the subscriber id is null or blank, the device id is used instead. If that is also
		// null or blank, the digits of four Math.random values are appended with their decimal
		// points removed.
		if(imsi == null || imsi.trim().equals("")){
			imsi = telephonyManager.getDeviceId();
			if(imsi == null || imsi.trim().equals("")){
				for(int i=0;i<4;i++){
					imsi += String.valueOf(Math.random()).replace(".", "");
				}
				// Four random doubles give more digits than needed, so the result is cut to 15
				// characters, the IMSI length given above.
				if (imsi.length() > 15) {
					imsi = imsi.substring(0, 15);
				}
				return imsi;
			}
		}
		return imsi;
	}
}
