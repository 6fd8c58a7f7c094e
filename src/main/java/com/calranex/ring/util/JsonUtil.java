/*
 * Parses a raw HTTP body into a Response by checking its response_header first and then delegating
 * to the given parser.
 */
package com.calranex.ring.util;

import com.calranex.ring.api.error.ApiException;
import com.calranex.ring.parse.ResponseHeaderParser;
import com.calranex.ring.objects.RingSegment;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	public static Response parseResponse(ResponseParser parser, String httpResponse) throws ApiException {
		LogUtil.logDebug("JSONUtils", "http response: " + httpResponse);
		Response response;
		try {
			JSONObject json = new JSONObject(httpResponse);
			// A body without response_header fails as an ApiException instead of reaching the
			// parser.
			if (json.has("response_header")) {
				Object httpHeader = json.get("response_header");
				RingSegment header = null;
				// A header that is not an object makes the method return null.
				if (httpHeader instanceof JSONObject) {
					header = new ResponseHeaderParser().parseResponseHeader((JSONObject) httpHeader);
					response = header;
				} else {
					header = null;
					response = null;
				}
				
				// Only index 0 reaches the parser, which receives the whole JSON object, not just
				// the header; any other index returns the header itself so the caller can read the
				// status.
				if (response != null && header.index == 0) {// index 为 0 表示状态正常
					response = parser.parse(json);
				}
				return response;
			} else {
				throw new ApiException("Error parsing JSON response, object had no single child key.");
			}
		} catch (JSONException e) {
			// JSON syntax errors are also rethrown as ApiException, so callers handle a single
			// exception type.
			throw new ApiException("Error parsing JSON response: " + e.getMessage());
		}
	}
	
}
