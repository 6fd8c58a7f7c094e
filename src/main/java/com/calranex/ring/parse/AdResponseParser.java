/*
 * Parses a paged ad listing into a RingBundle. It unwraps an optional "response" object, then
 * reads "paginator" through PaginatorParser into settings and "ads" through AdParser into files.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingBundle;
import com.calranex.ring.parse2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseAdResponse(json);
    }

    public RingBundle parseAdResponse(JSONObject json) throws JSONException {
        RingBundle result = new RingBundle();

        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        if (json.has("paginator")) {
            Object value = json.get("paginator");
            if (value instanceof JSONObject)
                result.settings = new PaginatorParser().parsePaginator((JSONObject) value);
        }

        if (json.has("ads")) {
            Object value = json.get("ads");
            if (value instanceof JSONArray)
                result.files = new AdParser().parseArray((JSONArray) value);
        }

        // The bundle is dropped when no ad list was produced, so a missing or non-array "ads", or
        // an array with no object elements, returns null even if a paginator was parsed.
        if (result.files == null)
            return null;

        return result;
    }
}
