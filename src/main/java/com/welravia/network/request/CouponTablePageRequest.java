/*
 * Builds the parameters for a paged coupon query against "/coupontable/getPage" and names
 * CouponTablePageResponse as the type for the reply. Callers set paging and filter fields through
 * the setters, and the FFCSRequest methods then supply the path, the parameter map and the
 * response class. check never throws, so every field may stay null. getTextParams mixes the
 * instance's fields with user, device and location values read from AppPreference at call time, so
 * those preferences must be stored before the map is built for their values to be sent.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.CouponTablePageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 优惠券分页查询
 */
public class CouponTablePageRequest implements FFCSRequest<CouponTablePageResponse> {

	/**
	 * 优惠券类型
	 */
	private Long couponType;

	public Long getCouponType() {
		return couponType;
	}

	public void setCouponType(Long couponType) {
		this.couponType = couponType;
	}

	/**
	 * Sent under the key "couponId"; null unless setCouponId is called.
	 */
	private Long couponId;

	/**
	 * 优惠券名称
	 */
	private String couponName;

	/**
	 * 优惠券内容
	 */
	private String couponDetail;

	/**
	 * 图片路径
	 */
	private String couponPic;

	/**
	 * 有效日期起
	 */
	private String effectDateStartString;

	/**
	 * 有效日期止
	 */
	private String effectDateEndString;

	/**
	 * 无限期
	 */
	private Long unlimited;

	/**
	 * 浏览量
	 */
	private Long viewCount;

	/**
	 * 创建时间
	 */
	private String createTimeString;

	/**
	 * 修改时间
	 */
	private String updateTimeString;

	/**
	 * 修改人
	 */
	private String modifier;

	/**
	 * 上传区域
	 */
	private String updateTelcm;

	/**
	 * 优惠券的类型
	 */
	private Long type;

	/**
	 * 当前第几页
	 */
	private Integer pageNum;
	/**
	 * 当前页显示条数
	 */
	private Integer numPerPage = 10;

	/**
	 * 分类ID
	 */
	private Long categoryid;

	/**
	 * 区域编号
	 */
	private Long areaid;

	/**
	 * 行政中心编号
	 */
	private Long centerid;

	/**
	 * 城市编号
	 */
	private Long cityid;

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public Long getCouponId() {
		return this.couponId;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponName() {
		return this.couponName;
	}

	public void setCouponDetail(String couponDetail) {
		this.couponDetail = couponDetail;
	}

	public String getCouponDetail() {
		return this.couponDetail;
	}

	public void setCouponPic(String couponPic) {
		this.couponPic = couponPic;
	}

	public String getCouponPic() {
		return this.couponPic;
	}

	public void setEffectDateStartString(String effectDateStartString) {
		this.effectDateStartString = effectDateStartString;
	}

	public String getEffectDateStartString() {
		return this.effectDateStartString;
	}

	public void setEffectDateEndString(String effectDateEndString) {
		this.effectDateEndString = effectDateEndString;
	}

	public String getEffectDateEndString() {
		return this.effectDateEndString;
	}

	public void setUnlimited(Long unlimited) {
		this.unlimited = unlimited;
	}

	public Long getUnlimited() {
		return this.unlimited;
	}

	public void setViewCount(Long viewCount) {
		this.viewCount = viewCount;
	}

	public Long getViewCount() {
		return this.viewCount;
	}

	public void setCreateTimeString(String createTimeString) {
		this.createTimeString = createTimeString;
	}

	public String getCreateTimeString() {
		return this.createTimeString;
	}

	public void setUpdateTimeString(String updateTimeString) {
		this.updateTimeString = updateTimeString;
	}

	public String getUpdateTimeString() {
		return this.updateTimeString;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public String getModifier() {
		return this.modifier;
	}

	public void setUpdateTelcm(String updateTelcm) {
		this.updateTelcm = updateTelcm;
	}

	public String getUpdateTelcm() {
		return this.updateTelcm;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public Long getType() {
		return this.type;
	}

	private static final long serialVersionUID = 4487928235787954769L;

	/**
	 * No validation is done, so a request with null paging and filter fields is passed on as is.
	 */
	@Override
	public void check() throws ApiRuleException {

	}

	@Override
	public String getApiMethodName() {
		// This path starts with a slash, while the path in CoupontableRequest does not.
		return "/coupontable/getPage";
	}

	@Override
	public Map<String, String> getTextParams() {
		// A new map is built on each call, so field or preference changes made after one call show
		// up in the next one.
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("couponId", this.couponId);
		txtParams.put("couponName", this.couponName);
		txtParams.put("couponDetail", this.couponDetail);
		txtParams.put("couponPic", this.couponPic);
		// The date and time keys are spelled "EffectDateStartString", "EffectDateEndString",
		// "CreateTimeString" and "UpdateTimeString", with an uppercase first letter unlike their
		// fields, and are sent exactly as written.
		txtParams.put("EffectDateStartString", this.effectDateStartString);
		txtParams.put("EffectDateEndString", this.effectDateEndString);
		txtParams.put("unlimited", this.unlimited);
		txtParams.put("viewCount", this.viewCount);
		txtParams.put("CreateTimeString", this.createTimeString);
		txtParams.put("UpdateTimeString", this.updateTimeString);
		txtParams.put("modifier", this.modifier);
		txtParams.put("updateTelcm", this.updateTelcm);
		txtParams.put("type", this.type);
		// Both sort keys are always sent as empty strings, so this class never chooses an
		// ordering.
		txtParams.put("orderField", "");
		txtParams.put("orderDirection", "");
		// pageNum has no default and is null until setPageNum is called, while numPerPage starts
		// at 10; for example, setPageNum(3) alone asks for page 3 with 10 items per page.
		txtParams.put("pageNum", this.pageNum);
		txtParams.put("numPerPage", this.numPerPage);
		// cityid is the cityid field when set, else the stored preference (591 when none is stored).
		txtParams.put("cityid", this.cityid != null ? this.cityid : AppPreference.getLong("cityid", 591l));
		// These filters are sent exactly as set, with no preference fallback, unlike cityid above.
		txtParams.put("categoryid", this.categoryid);
		txtParams.put("centerid", this.centerid);
		txtParams.put("areaid", this.areaid);
		txtParams.put("couponType", this.couponType);
		// The keys from here to the end of the method are the client context block: fromUser
		// defaults to a single space, currentVersion to 0, termSize to an empty string, and token
		// to null when none is stored.
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion",
				0l));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		// platform is always the literal "android".
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference
				.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		// provinceid falls back to 59 when no value is stored.
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid falls back to the stored cityid preference as text, or "591" when neither is
		// stored; it never reads this.cityid, so setCityid(100L) sends cityid 100 while countyid
		// still comes from the preferences.
		txtParams
				.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591l))));
		// channeltype falls back to 1 when no value is stored.
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}

	/**
	 * Any value passed in is discarded, because getTimestamp does not read a stored value.
	 */
	@Override
	public void setTimestamp(Long timestamp) {
	}

	@Override
	public Long getTimestamp() {
		// Reports the current clock time on every call, so two calls can return different values.
		return System.currentTimeMillis();
	}

	@Override
	public Class<CouponTablePageResponse> getResponseClass() {
		// Tells the caller which class to parse the server reply into.
		return CouponTablePageResponse.class;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(Integer numPerPage) {
		this.numPerPage = numPerPage;
	}

	public Long getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Long categoryid) {
		this.categoryid = categoryid;
	}

	public Long getAreaid() {
		return areaid;
	}

	public void setAreaid(Long areaid) {
		this.areaid = areaid;
	}

	public Long getCenterid() {
		return centerid;
	}

	public void setCenterid(Long centerid) {
		this.centerid = centerid;
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

}
