/*
 * Parses section JSON into RingMeta objects, singly or from an array, and SectionsParser feeds it
 * the "sections" array. An entry is recognized by its "name" key rather than an id. parseArray
 * collects the parseSection result for each JSONObject element.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingMeta;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SectionParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseSection(json);
    }

    /**
     * Returns null for an empty array or one without JSONObject elements.
     */
    @Override
    public ResponseList parseArray(JSONArray json) throws JSONException {
        ResponseList result = new ResponseList();

        // Add each section to |result|.
        for (int i = 0, j = json.length(); i < j; i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject)
                result.add(parseSection((JSONObject) value));
        }

        if (result.isEmpty())
            return null;

        return result;
    }

    public RingMeta parseSection(JSONObject json) throws JSONException {
        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        // A section is only created when the json carries its name
        RingMeta result = null;
        if (json.has("name")) {
            result = new RingMeta();
            result.name = json.getString("name");
        }

        // Get the optional attributes of the section
        if (result != null) {
            // priority, topic_type and topic_id are read with getInt. A non-numeric value throws
            // JSONException, while a missing key leaves the field at its default.
            if (json.has("priority")) {
                result.priority = json.getInt("priority");
            }
            if (json.has("topic_type")) {
                result.topicType = json.getInt("topic_type");
            }
            if (json.has("topic_id")) {
                result.topicId = json.getInt("topic_id");
            }
        }

        return result;
    }
}
