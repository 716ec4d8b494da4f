/*
 * Builds a paged content-table query from the fields set on the task, sends it through the
 * inherited client and keeps the response for the caller. Each optional field is copied into the
 * request only when it holds a value. Category id 999 switches to a branch that sends the
 * coordinates but leaves out tag, category and ordering. Callers set the fields and pageNum before
 * running the task; doInBackground returns 1 for return code "1" and 0 otherwise.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.ContentTablePageRequest;
import com.welravia.network.response.ContentTablePageResponse;

public class GetContentTableTask extends CommonAsyncTask{

	private ContentTablePageResponse response;
	private int pageNum;
	private Long centerId;
	private String longitude; // 经度
	private String latitude; // 纬度
	private String tag = null;
	private Long radius;
	private Long areaid;
	private Long categoryid;
	private String orderField;
	private String orderDirection;
	private Long yizhifu;
	private String alias;
	/**
	 * Zero means no city filter, because doInBackground sends cityid only when it differs from 0.
	 */
	private Long cityid = 0l;
	/**
	 * Page size sent with every request, 10 unless setNumPerPage changes it.
	 */
	private int numPerPage = 10;
	
	public GetContentTableTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		int ret = 0;
		
		ContentTablePageRequest request = new ContentTablePageRequest();
		if (cityid != 0l) {
			request.setCityid(cityid);
		}
		// yizhifu is sent as the request's type.
		if (yizhifu != null) {
			request.setType(yizhifu);
		}
		// An empty alias is treated like null and is not sent.
		if (alias != null && !alias.equals("")) {
			request.setAlias(alias);
		}
		if (centerId != null) {
			request.setCenterid(centerId);
		}
		if (areaid != null) {
			request.setArea(areaid);
		}
		if (radius != null) {
			request.setRadius(radius);
		}
		// For category 999, latitude and longitude are sent even when null, and tag, category id
		// and ordering are not sent. Example: category 999 with tag "x" sends no tag, while
		// category 5 with tag "x" sends both.
		if (categoryid != null && categoryid == 999) {
			request.setLatitude(latitude);
			request.setLongitude(longitude);
		} else {
			// Only longitude is checked here; latitude is sent alongside it as it is, even if
			// null.
			if (longitude != null) {
				request.setLatitude(latitude);
				request.setLongitude(longitude);
			}
			if (tag!=null&&!tag.equals("")) {
				request.setTag(tag);
			}
			// Category 0 is handled like null and is left out of the request.
			if (categoryid != null && categoryid != 0) {
				request.setCategoryid(categoryid);
			}
			if (orderField != null && !orderField.equals("")) {
				request.setOrderField(orderField);
			}
			if (orderDirection != null && !orderDirection.equals("")) {
				request.setOrderDirection(orderDirection);
			}
		}
		// pageNum is 0 unless setPageNum was called.
		request.setPageNum(getPageNum());
		request.setNumPerPage(numPerPage);
		try {
			response = client.execute(request);
			// If execute returns null, getBody throws here and the catch leaves ret at 0.
			System.out.println("result = " + response.getBody());
			if (response != null) {
				
				if (response.getReturnCode() != null) {
					if (response.getReturnCode().equals("1")) {//成功
						ret = 1;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	public ContentTablePageResponse getResponse() {
		return response;
	}

	public void setResponse(ContentTablePageResponse response) {
		this.response = response;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public Long getCenterId() {
		return centerId;
	}

	public void setCenterId(Long centerId) {
		this.centerId = centerId;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public Long getRadius() {
		return radius;
	}

	public void setRadius(Long radius) {
		this.radius = radius;
	}

	public Long getAreaid() {
		return areaid;
	}

	public void setAreaid(Long areaid) {
		this.areaid = areaid;
	}

	public Long getCategoryid() {
		return categoryid;
	}

	public void setCategoryid(Long categoryid) {
		this.categoryid = categoryid;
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

	public Long getYizhifu() {
		return yizhifu;
	}

	public void setYizhifu(Long yizhifu) {
		this.yizhifu = yizhifu;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public int getNumPerPage() {
		return numPerPage;
	}

	public void setNumPerPage(int numPerPage) {
		this.numPerPage = numPerPage;
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	
	
}
