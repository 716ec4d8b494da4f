/*
 * Builds a filtered, paged search over content records, sent under
 * "/contenttable/getPageByCondition" and read back as ContentTablePageResponse. Setters fill the
 * filter, paging and ordering fields. getTextParams() builds a new map on each call and leaves out
 * coordinates that are null or start with "0", as well as a null or zero category. It prefers a
 * set cityid over the stored one and appends client and region values from AppPreference. check()
 * accepts any state, and getTimestamp() reports the current time on every call.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.network.response.ContentTablePageResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

public class ContentTablePageRequest implements FFCSRequest<ContentTablePageResponse> {
    
    private static final long serialVersionUID = 4487928235787954769L;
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
    private String createtimeString;
    private String description;
    private String tag;
    private Integer pageNum;
    /**
     * Has no default, unlike the detail request's page size of 10.
     */
    private Integer numPerPage;
    private String orderField;
    private String orderDirection;
    private Long type;
    private Long categoryid;
    private Long centerid;
    /**
     * When set, this replaces the stored value for the cityid parameter only. The countyid
     * fallback still reads the stored cityid.
     */
    private Long cityid;
    private String alias;
    
    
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
    
    @Override
    public void check() throws ApiRuleException {
    	
    }
    
    @Override
    public String getApiMethodName() {
        return "/contenttable/getPageByCondition";
    }
    
    @Override
    public Long getTimestamp() {
    	return System.currentTimeMillis();
    }
    
    @Override
    public void setTimestamp(Long timestamp) {
    }
    
    @Override
    public Class<ContentTablePageResponse> getResponseClass() {
        return ContentTablePageResponse.class;
    }
    
    @Override
    public Map<String, String> getTextParams() {
        FFCSHashMap txtParams = new FFCSHashMap();
        txtParams.put("contentid", this.contentid);
        txtParams.put("contentname", this.contentname);
        txtParams.put("address", this.address);
        txtParams.put("alias", getAlias());
        // coordinates starting with "0" are treated as unset
        if(latitude !=null  && !latitude.startsWith("0")){
        	
        	// Reached only for non-null text not beginning with "0": "0.0" is omitted, while
        	// "26.1" and "-0.5" are sent. Longitude below follows the same rule.
        	txtParams.put("latitude", this.latitude);
        }
        if(longitude!=null && !longitude.startsWith("0")){
        	
        	txtParams.put("longitude", this.longitude);
        }
        txtParams.put("area", this.area);
        txtParams.put("radius", this.radius);
        txtParams.put("viewCount", this.viewCount);
        txtParams.put("phone", this.phone);
        txtParams.put("type", this.type);
        txtParams.put("companyid", this.companyid);
        txtParams.put("contentlevel", this.contentlevel);
        txtParams.put("CreatetimeString", this.createtimeString);
        txtParams.put("description", this.description);
        txtParams.put("tag", this.tag);
        // Blank ordering values are put first, then written again below under the same keys from
        // orderField and orderDirection.
        txtParams.put("orderField", "");
        txtParams.put("orderDirection", "");
        txtParams.put("pageNum", this.pageNum);
        txtParams.put("numPerPage", this.numPerPage);
        // categoryid is omitted when null or 0: 0L and null are skipped, while 12L is sent.
        if(categoryid!=null && !categoryid.equals(0l)){
        	
        	txtParams.put("categoryid", this.categoryid);
        }
        txtParams.put("orderField", this.orderField);
        txtParams.put("orderDirection", this.orderDirection);
        // The caller's cityid wins when set. Otherwise the stored cityid is used, falling back to
        // 591.
        txtParams.put("cityid",  this.cityid != null ? this.cityid : AppPreference.getLong("cityid", 591L));
        txtParams.put("centerid", this.centerid);
        txtParams.put("fromUser",  AppPreference.getString("sfromuser", " "));
        txtParams.put("currentVersion",  AppPreference.getLong("currentVersion", 0L));
        txtParams.put("termSize", AppPreference.getString("termSize", ""));
        txtParams.put("token", AppPreference.getString("token", null));
        txtParams.put("platform","android");
        txtParams.put("mobilemodel", AppPreference.getString("mobilemodel", ""));
        txtParams.put("platversion", AppPreference.getString("platversion", ""));
        //地区标识
        txtParams.put("provinceid",AppPreference.getLong("provinceid",59L));
        // The countyid fallback always uses the stored cityid, even when the cityid field overrode
        // the parameter above. With cityid set to 100 and nothing stored, cityid is 100 but
        // countyid is "591".
        String cityId = String.valueOf(AppPreference.getLong("cityid",591L));
        txtParams.put("countyid",AppPreference.getString("countyid",cityId));
        txtParams.put("channeltype",AppPreference.getLong("channeltype",1L));
        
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

	public Long getCenterid() {
		return centerid;
	}

	public void setCenterid(Long centerid) {
		this.centerid = centerid;
	}

	public String getOrderField() {
		return orderField;
	}

	public void setOrderField(String orderField) {
		this.orderField = orderField;
	}

	public String getOrderDirection() {
		return orderDirection;
	}

	public void setOrderDirection(String orderDirection) {
		this.orderDirection = orderDirection;
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
