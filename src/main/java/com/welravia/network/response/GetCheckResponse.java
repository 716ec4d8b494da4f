/*
 * Holds one string named checked; GetUrlResponse carries a similar value under the name check
 * instead.
 */
package com.welravia.network.response;

import com.welravia.android.api.FFCSResponse;

/**
 * check 值。
 */
public class GetCheckResponse extends FFCSResponse {

	private static final long serialVersionUID = 1L;

	private String checked;

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}
}
