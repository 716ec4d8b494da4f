/*
 * Holds a flat List of CategoryTable entries, the same field shape as CategoryResponse; the setter
 * keeps the caller's list reference rather than a copy.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.CategoryTable;

import java.util.List;

/**
 * 分类列表。
 */
public class GetCateryListResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<CategoryTable> categories;

	public List<CategoryTable> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoryTable> categories) {
		this.categories = categories;
	}
}
