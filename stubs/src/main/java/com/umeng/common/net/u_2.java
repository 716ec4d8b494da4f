/*
 * Stand-in for the Umeng common library's response base class com.umeng.common.net.u_2 (name as
 * shipped, obfuscated), not served by any registry. The in-tree JsonPayloadRequest extends it.
 * Holds the JSON it was built from.
 */
package com.umeng.common.net;

import org.json.JSONObject;

public class u_2 {

	protected JSONObject json;

	public u_2(JSONObject json) {
		this.json = json;
	}
}
