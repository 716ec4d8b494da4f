/*
 * Category list request that can send its own city. When cityid is set, it replaces the saved city
 * in the parameters built by CategoryRequest.
 */
package com.welravia.network.request;

import java.util.Map;

/**
 * 便民服务的分类列表，与 CategoryRequest 相同，另带城市
 */
public class CategoryForConvinenceRequest extends CategoryRequest {

	private static final long serialVersionUID = 4487928235787954770L;
	private Long cityid;

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	@Override
	public Map<String, String> getTextParams() {
		Map<String, String> txtParams = super.getTextParams();
		// 设置了城市就发送它，否则发送保存的 cityid
		if (this.cityid != null) {
			// Overwrites the entry the parent put, while countyid is still derived from the saved
			// cityid.
			txtParams.put("cityid", String.valueOf(this.cityid));
		}
		return txtParams;
	}
}
