/*
 * Wraps the "sections" array of a response into a RingFileHolder, using SectionParser for the
 * elements after unwrapping an optional "response" object. Unlike the other list parsers, it reads
 * no paginator.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingFileHolder;
import com.calranex.ring.parse2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionsParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseSections(json);
    }

    public RingFileHolder parseSections(JSONObject json) throws JSONException {
        RingFileHolder result = new RingFileHolder();

        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        if (json.has("sections")) {
            Object value = json.get("sections");
            if (value instanceof JSONArray)
                result.files = new SectionParser().parseArray((JSONArray) value);
        }

        // Returns null when "sections" is missing, is not an array, or has no object elements.
        if (result.files == null)
            return null;

        return result;
    }
}
