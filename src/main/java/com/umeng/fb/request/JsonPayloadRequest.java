/*
 * Passes a JSON object to the parent u_2 and keeps its own reference to it for getJson.
 */
package com.umeng.fb.request;

import com.umeng.common.net.u_2;

import org.json.JSONObject;

public class JsonPayloadRequest extends u_2 {

	private JSONObject json;
	
	public JsonPayloadRequest(JSONObject j) {
		super(j);
		json = j;
	}
	
	public JSONObject getJson(){
		return json;
	}

}
