/*
 * Declares three private fields with no accessors, so nothing outside the class can set or read
 * them.
 */
package com.welravia.network.domain;

/**
 * 请求通行证后返回的结果
 * 
 * 
 */
public class AutoRegisterInfo {
	private String userId;
	private String userMdn;
	private Integer auth_result;
	
}
