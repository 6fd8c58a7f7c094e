/*
 * Parses topic JSON into Topic objects, singly or from an array, and TopicsParser uses it for the
 * "topics" array. parseTopic unwraps an optional "response" object and needs "topic_id" to create
 * a Topic. parseArray collects the result for each JSONObject element.
 */
package com.calranex.ring.parse;

import com.calranex.ring.objects.Topic;
import com.calranex.ring.parse2.Response;
import com.calranex.ring.parse2.ResponseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicParser extends BaseParser {

    @Override
    public Response parse(JSONObject json) throws JSONException {
        return parseTopic(json);
    }

    /**
     * An empty array, or one with only non-object elements, returns null.
     */
    @Override
    public ResponseList parseArray(JSONArray json) throws JSONException {
        ResponseList result = new ResponseList();

        // Add each topic to |result|.
        for (int i = 0, j = json.length(); i < j; i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject)
                result.add(parseTopic((JSONObject) value));
        }

        if (result.isEmpty())
            return null;

        return result;
    }

    /**
     * Returns null when "topic_id" is absent. "image_url" and "small_img_url" are read into
     * separate fields. The integer fields throw JSONException through getInt when their value is
     * not numeric.
     */
    public Topic parseTopic(JSONObject json) throws JSONException {
        if (json.has("response")) {
            Object value = json.get("response");
            if (value instanceof JSONObject)
                json = (JSONObject) value;
        }

        // A topic is only created when the json carries its id
        Topic result = null;
        if (json.has("topic_id")) {
            result = new Topic();
            result.id = json.getInt("topic_id");
        }

        // Get the optional attributes of the Topic
        if (result != null) {
            if (json.has("topic_type")) {
                result.type = json.getInt("topic_type");
            }
            if (json.has("name")) {
                result.title = json.getString("name");
            }
            if (json.has("image_url")) {
                result.imageUrl = json.getString("image_url");
            }
            if (json.has("small_img_url")) {
                result.imagePath = json.getString("small_img_url");
            }
            if (json.has("summary")) {
                result.description = json.getString("summary");
            }
            if (json.has("download_num")) {
                result.downloadCount = json.getInt("download_num");
            }
        }

        return result;
    }
}
