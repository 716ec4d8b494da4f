/*
 * Carries a plain List of IconLinkTable entries with no Page wrapper; the setter stores the given
 * list reference and the getter returns it, null until set.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;
import com.welravia.network.domain.IconLinkTable;

import java.util.List;

/**
 * 图标链接列表。
 */
public class TwoPageResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private List<IconLinkTable> iconlinktables;

	public List<IconLinkTable> getIconlinktables() {
		return iconlinktables;
	}

	public void setIconlinktables(List<IconLinkTable> iconlinktables) {
		this.iconlinktables = iconlinktables;
	}
}
