/*
 * Serializable type with no fields of its own, only its version value.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 通知短信(本地列表项，query() 目前总是返回空表)
 */
public class NotifySmsBean implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
}
