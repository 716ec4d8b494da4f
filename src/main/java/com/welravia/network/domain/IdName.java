/*
 * Serializable pair of a boxed Long id and a name, both null until set, with plain accessors and
 * no checks.
 */
package com.welravia.network.domain;

import java.io.Serializable;

/**
 * 编号和名称
 */
public class IdName implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;
	private Long id;
	private String name;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
