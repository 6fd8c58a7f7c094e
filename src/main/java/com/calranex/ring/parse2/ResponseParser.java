/*
 * Defines how a full JSON reply is turned into a Response.
 */
package com.calranex.ring.parse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析器接口。
 */
public interface ResponseParser {
	
	public Response parse(JSONObject jsonObj) throws JSONException;
	
}
