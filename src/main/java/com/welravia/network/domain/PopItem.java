/*
 * Serializable menu entry that pairs a display name with a boxed Long type; the type stays null
 * until set, and no values are checked.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 弹出菜单项(商家/商品)
 */
public class PopItem implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	private String name;
	private Long type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getType() {
		return type;
	}

	public void setType(Long type) {
		this.type = type;
	}
}
