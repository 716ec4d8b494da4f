/*
 * Builds a report against a piece of content. The caller sets the content id, reporting customer
 * id, message and level, and check runs RequestCheckUtils over all four. getTextParams sends them
 * to the report endpoint together with the shared device and region values from AppPreference, and
 * the reply is read as UserCommentResponse. Unlike most sibling requests here, it supplies no
 * timestamp.
 */
package com.welravia.network.request;

import com.welravia.android.api.ApiRuleException;
import com.welravia.android.api.FFCSRequest;
import com.welravia.android.api.internal.util.FFCSHashMap;
import com.welravia.android.api.internal.util.RequestCheckUtils;
import com.welravia.network.response.UserCommentResponse;
import com.welravia.quarterhour.util.AppPreference;

import java.util.Map;

/**
 * 用户举报内容
 *
 */
public class UserCommentRequest implements FFCSRequest<UserCommentResponse>{
	private static final long serialVersionUID = 448792823578795470L;
	private Long contentid;
	private Long custid;
	private String reportMsg;
	private Long reportLevel;


	@Override
	public void check() throws ApiRuleException {
		// Checks run in field order, so with both contentid and reportMsg unset the contentid
		// check is reached first; what counts as empty for a Long versus a String is decided by
		// RequestCheckUtils.
		RequestCheckUtils.checkNotEmpty(contentid, "contentid");
		RequestCheckUtils.checkNotEmpty(custid, "custid");
		RequestCheckUtils.checkNotEmpty(reportMsg, "reportMsg");
		RequestCheckUtils.checkNotEmpty(reportLevel, "reportLevel");

	}
	@Override
	public String getApiMethodName() {
		return  "/contentreporttable/report";
	}

	@Override
	public Class<UserCommentResponse> getResponseClass() {
		return UserCommentResponse.class;
	}

	@Override
	public Map<String, String> getTextParams() {
		FFCSHashMap txtParams = new FFCSHashMap();
		// Fields are read directly rather than through the getters, and the three numeric ones go
		// in as Long objects.
		txtParams.put("contentid", this.contentid);
		txtParams.put("custid", this.custid);
		txtParams.put("reportMsg", this.reportMsg);
		txtParams.put("reportLevel", this.reportLevel);
		// With no stored cityid this sends 591L.
		txtParams.put("cityid",AppPreference.getLong("cityid",591L));
		txtParams.put("fromUser", AppPreference.getString("sfromuser", " "));
		txtParams.put("currentVersion", AppPreference.getLong("currentVersion", 0L));
		txtParams.put("termSize", AppPreference.getString("termSize", ""));
		txtParams.put("token", AppPreference.getString("token", null));
		txtParams.put("platform", "android");
		txtParams.put("mobilemodel",AppPreference.getString("mobilemodel", ""));
		txtParams.put("platversion", AppPreference.getString("platversion", ""));
		txtParams.put("provinceid", AppPreference.getLong("provinceid", 59l));
		// countyid uses the stored cityid as text when no countyid is saved, e.g. cityid 123 gives
		// "123", and "591" when neither is saved.
		txtParams.put("countyid", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid",591l))));
		txtParams.put("channeltype", AppPreference.getLong("channeltype", 1l));
		return txtParams;
	}
	@Override
	public Long getTimestamp() {
		// Always null rather than a clock reading, and setTimestamp keeps nothing, so this request
		// carries no timestamp of its own.
		return null;
	}
	@Override
	public void setTimestamp(Long timestamp) { }
	public Long getContentid() {
		return contentid;
	}
	public void setContentid(Long contentid) {
		this.contentid = contentid;
	}
	public Long getCustid() {
		return custid;
	}
	public void setCustid(Long custid) {
		this.custid = custid;
	}
	public String getReportMsg() {
		return reportMsg;
	}
	public void setReportMsg(String reportMsg) {
		this.reportMsg = reportMsg;
	}
	public Long getReportLevel() {
		return reportLevel;
	}
	public void setReportLevel(Long reportLevel) {
		this.reportLevel = reportLevel;
	}


}
