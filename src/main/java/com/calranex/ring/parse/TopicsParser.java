/*
 * Parses a paged topic listing into a RingFileBundle. It unwraps an optional "response" object,
 * then reads "paginator" through PaginatorParser into settings and "topics" through TopicParser
 * into files.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.RingFileBundle;
import com.calranex.ring.parse2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicsParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseTopics(json);
    }

    public RingFileBundle parseTopics(JSONObject json) throws JSONException {
        RingFileBundle result = new RingFileBundle();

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

        if (json.has("topics")) {
            Object value = json.get("topics");
            if (value instanceof JSONArray)
                result.files = new TopicParser().parseArray((JSONArray) value);
        }

        // Returns null whenever no topic list came out, so a response holding only a paginator
        // yields nothing.
        if (result.files == null)
            return null;

        return result;
    }
}
