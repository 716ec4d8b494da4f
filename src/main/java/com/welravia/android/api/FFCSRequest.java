package com.welravia.android.api;

import java.io.Serializable;
import java.util.Map;

/**
 * 所有接口请求的公共接口。
 * 
 * @param <T> 该请求对应的返回类型
 */
public interface FFCSRequest<T> extends Serializable {

	/**
	 * 接口方法名，放在 method 参数中发送
	 */
	public String getApiMethodName();

	/**
	 * 应用级参数
	 */
	public Map<String, String> getTextParams();

	public Long getTimestamp();

	public void setTimestamp(Long timestamp);

	/**
	 * 发送前的参数校验
	 */
	public void check() throws ApiRuleException;

	/**
	 * 返回结果的类型
	 */
	public Class<T> getResponseClass();
}
