/*
 * Builds a lookup of one content record, sent under "/contenttable/getContentById" and read back
 * as ContentTableDetialResponse. Callers fill fields through setters. getTextParams() copies a
 * fixed set of them into a new map, together with paging values, blank ordering values, and client
 * and region values taken from AppPreference. check() accepts every state, so nothing is validated
 * on the client side. getTimestamp() reports the current time on each call.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.ContentTableDetialResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 底层请求，Request类添加新接口
 *
 */
public class ContentTableDetialRequest implements FFCSRequest<ContentTableDetialResponse> {
    
    private static final long serialVersionUID = 4487928235787954769L;
    private Long custid;
    private Long contentid;
    private String contentname;
    private String address;
    private String latitude;
    private String longitude;
    private Long area;
    private Long radius;
    private Long viewCount;
    private String phone;
    private Long companyid;
    private Long contentlevel;
    /**
     * Only createtimeString is put into the parameter map, under the key "CreatetimeString" with a
     * capital C. createtime is held for callers.
     */
    private String createtime;
	private String createtimeString;
    private String description;
    private String tag;
    private Integer pageNum;
    /**
     * Page size sent as numPerPage. It starts at 10, while pageNum stays null until set.
     */
    private Integer numPerPage = 10;
    private Long categoryid;
    private String pr11ice;
    private String alias;
    private String centerid;
    private String message;
    private String type;
    
    public  Long  getCustid(){
    	return custid;
    }
    
    public void setCustid(Long custid){
    	this.custid = custid;
    }
    
    
    public String getPr11ice() {
		return pr11ice;
	}

	public void setPr11ice(String pr11ice) {
		this.pr11ice = pr11ice;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getCenterid() {
		return centerid;
	}

	public void setCenterid(String centerid) {
		this.centerid = centerid;
	}

	public void setContentid(Long value) {
        this.contentid = value;
    }
    
    public Long getContentid() {
        return this.contentid;
    }
    public void setContentname(String value) {
        this.contentname = value;
    }
    
    public String getContentname() {
        return this.contentname;
    }
    public void setAddress(String value) {
        this.address = value;
    }
    
    public String getAddress() {
        return this.address;
    }
    public void setLatitude(String value) {
        this.latitude = value;
    }
    
    public String getLatitude() {
        return this.latitude;
    }
    public void setLongitude(String value) {
        this.longitude = value;
    }
    
    public String getLongitude() {
        return this.longitude;
    }
    public void setArea(Long value) {
        this.area = value;
    }
    
    public Long getArea() {
        return this.area;
    }
    public void setRadius(Long value) {
        this.radius = value;
    }
    
    public Long getRadius() {
        return this.radius;
    }
    public void setViewCount(Long value) {
        this.viewCount = value;
    }
    
    public Long getViewCount() {
        return this.viewCount;
    }
    public void setPhone(String value) {
        this.phone = value;
    }
    
    public String getPhone() {
        return this.phone;
    }
    public void setCompanyid(Long value) {
        this.companyid = value;
    }
    
    public Long getCompanyid() {
        return this.companyid;
    }
    public void setContentlevel(Long value) {
        this.contentlevel = value;
    }
    
    public Long getContentlevel() {
        return this.contentlevel;
    }
    public void setCreatetimeString(String value) {
        this.createtimeString = value;
    }
    
    public String getCreatetime() {
    	return createtime;
    }
    
    public void setCreatetime(String createtime) {
    	this.createtime = createtime;
	}

	public String getCreatetimeString() {
        return this.createtimeString;
    }
    public void setDescription(String value) {
        this.description = value;
    }
    
    public String getDescription() {
        return this.description;
    }
    public void setTag(String value) {
        this.tag = value;
    }
    
    public String getTag() {
        return this.tag;
    }
    
    /**
     * Performs no validation, so a request with a null contentid still reaches getTextParams().
     */
    @Override
    public void check() throws ApiRuleException {
    	
    }
    
    @Override
    public String getApiMethodName() {
        return "/contenttable/getContentById";
    }
    
    /**
     * Returns a fresh System.currentTimeMillis() on every call. setTimestamp() discards its
     * argument, so the value cannot be pinned by a caller.
     */
    @Override
    public Long getTimestamp() {
    	 return System.currentTimeMillis();
    }
    
    @Override
    public void setTimestamp(Long timestamp) {
    }
    
    @Override
    public Class<ContentTableDetialResponse> getResponseClass() {
        return ContentTableDetialResponse.class;
    }
    
    @Override
    public Map<String, String> getTextParams() {
        // A new map is built on each call, so setter changes made after one call appear in the
        // next.
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("contentid", this.contentid);
        txtParams.put("custid", this.custid);
        txtParams.put("contentname", this.contentname);
        txtParams.put("address", this.address);
        txtParams.put("latitude", this.latitude);
        txtParams.put("longitude", this.longitude);
        txtParams.put("area", this.area);
        txtParams.put("radius", this.radius);
        txtParams.put("viewCount", this.viewCount);
        txtParams.put("phone", this.phone);
        txtParams.put("companyid", this.companyid);
        txtParams.put("contentlevel", this.contentlevel);
        txtParams.put("CreatetimeString", this.createtimeString);
        txtParams.put("description", this.description);
        txtParams.put("tag", this.tag);
        // Ordering is always sent as empty strings, because this request has no fields that supply
        // it.
        txtParams.put("orderField", "");
        txtParams.put("orderDirection", "");
        txtParams.put("pageNum", this.pageNum);
        txtParams.put("numPerPage", this.numPerPage);
        txtParams.put("categoryid", this.categoryid);
        // cityid always comes from AppPreference, falling back to 591 when not stored, since this
        // class has no cityid field.
        txtParams.put("cityid", AppPreference.getLong("cityid", 591L));
        // fromUser falls back to a single space rather than an empty string. token falls back to
        // null when none is stored.
        txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform", "android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        // 地区标识
        txtParams.put("provinceid", AppPreference.getLong("provinceid", 59L));
        // countyid falls back to the stored cityid as text. With neither key stored it becomes
        // "591".
        String cityId = String.valueOf(AppPreference.getLong("cityid", 591L));
        txtParams.put("countyid", AppPreference.getString("countyid", cityId));
        txtParams.put("channeltype", AppPreference.getLong("channeltype", 1L));
        return txtParams;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
}
