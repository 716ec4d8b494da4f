/*
 * Describes a paged query on /areacfgtable/list, using filter fields (area id and name, cityid,
 * remark, coordinates) and page position as text parameters. Page size defaults to 10 per page.
 * cityid here comes from the request field, not from AppPreference, so it is null unless the
 * caller sets it. Sort fields are always sent empty, and each getTimestamp call returns the
 * current time.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.AreaCfgTablePageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class AreaCfgTablePageRequest implements FFCSRequest<AreaCfgTablePageResponse> {

	private static final long serialVersionUID = 4487928235787954769L;
	
	private Long areaid;
	private String areaname;
	private Long cityid;
	private String remark;
	private String longitude;
	private String latitude;
	
	private Integer pageNum;
	/**
	 * Default page size, used unless setNumPerPage replaces it.
	 */
	private Integer numPerPage = 10;

	public void setAreaid(Long areaid) {
		this.areaid = areaid;
	}

	public Long getAreaid() {
		return this.areaid;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getAreaname() {
		return this.areaname;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	public Long getCityid() {
		return this.cityid;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemark() {
		return this.remark;
	}
	
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLatitude() {
		return this.latitude;
	}
	
	/**
	 * Performs no validation, so any filter field may be left null.
	 */
	@Override
	public void check() throws ApiRuleException {

	}


	
	@Override
	public String getApiMethodName() {
		return "/areacfgtable/list";
	}

	@Override
	public Class<AreaCfgTablePageResponse> getResponseClass() {
		return AreaCfgTablePageResponse.class;
	}

	/**
	 * Unlike the other request classes, cityid is taken from the field and no cityid preference is
	 * added. The countyid fallback still reads the preference cityid, so with nothing stored it
	 * becomes "591" even when the field cityid differs.
	 */
	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		txtParams.put("areaid", areaid);
		txtParams.put("areaname", areaname);
		txtParams.put("cityid", cityid);
		txtParams.put("remark", remark);
		
		txtParams.put("longitude", longitude);
		txtParams.put("latitude", latitude);
		
		// Ordering is always sent with empty values, so callers cannot choose a sort through this
		// class.
		txtParams.put("orderField", "");
		txtParams.put("orderDirection", "");
		
		txtParams.put("pageNum", pageNum);
		txtParams.put("numPerPage", numPerPage);
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0l));
		
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		txtParams.put("countyid", AppPreference.getString("countyid",String.valueOf(AppPreference.getLong("cityid", 591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}
	
	/**
	 * Returns a new System.currentTimeMillis on every call, so two calls can differ. setTimestamp
	 * ignores its argument, so the caller cannot fix the value.
	 */
	@Override
	public Long getTimestamp() {
		return System.currentTimeMillis();
	}

	@Override
	public void setTimestamp(Long timestamp) {
		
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


}
